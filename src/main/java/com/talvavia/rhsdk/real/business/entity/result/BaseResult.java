/*
 * Turns a raw response body into a typed result: parseResult reads code and msg from the JSON,
 * stops on a nonzero code, and checks the signature of the "data" object before parseData copies
 * its values into subclass fields. Subclasses mark fields with FieldKey; getResultKey finds them
 * by reflection and parseData assigns each one by its declared type. The seccuss flag, code and
 * msg carry the outcome, and every setter returns the concrete subclass so calls can chain.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.SignDigest;
import com.talvavia.rhsdk.real.Signer;
import com.talvavia.rhsdk.real.FieldKey;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseResult<T extends BaseResult> {

    private final String TAG = "[ABResult]";

    protected boolean seccuss;//是否成功
    /**
     * Starts at -1; parseResult sets the server code, replaces it with 200 after a passed
     * signature check, or resets it to -1 on an exception.
     */
    protected int code = -1;
    protected String msg;
    protected String data;

    /**
     * Set before any parsing, so the bytes are kept even when parsing fails.
     */
    protected byte[] byteDatas;

    public T setSeccuss() {
        seccuss = true;
        return (T) this;
    }

    public T setFail() {
        seccuss = false;
        return (T) this;
    }

    /**
     * 解析入口
     */
    public T parseResult(byte[] bytes) {

        //保留原始数据
        byteDatas = bytes;

        try {

            // Decodes with the platform default charset; malformed JSON throws into the catch
            // below, giving code -1.
            JSONObject jsonObject = new JSONObject(new String(bytes));

            //解析 code 和 msg
            code = jsonObject.optInt("code");
            setMsg(jsonObject.optString("msg"));



            // A nonzero code ends parsing as a failure with the server's code and msg; an absent
            // "code" key reads as 0 and continues.
            if (code != 0) {
                //不返回data时，解析结束

                setFail();
                return (T) this;
            }

            // optString yields "" for an absent key, and new JSONObject("") then throws into the
            // catch.
            data = jsonObject.optString("data");

            //验签
            if (!verifySign(new JSONObject(data))) {
                setFail();
                setMsg("验签失败");

                return (T) this;
            }
            // The server code 0 becomes 200 here, and msg is set to the raw data string before
            // parseData may overwrite annotated fields.
            setCode(200).setSeccuss();
            setMsg(data);

            //入口解析
            if (isSeccuss()) {
                parseData();
            }

        } catch (Exception e) {
            e.printStackTrace();
            setCode(-1).setFail().setMsg(e);
        }

        return (T) this;

    }

    /**
     * 验证 data 中的数据 是否合法
     * 验签不通过，不做 parseData 操作
     *
     * @param jsonObject data 的值
     */
    private boolean verifySign(JSONObject jsonObject) {

        if (jsonObject == null) {
            return false;
        }

        // The digest input is every key but "sign", sorted and joined as key=value with "&",
        // followed by the app key; e.g. {"b":2,"a":1,"sign":s} gives "a=1&b=2" plus the app key,
        // and the check passes only if Signer's output equals s.
        String sign = jsonObject.optString("sign");

        List<String> listKey = new ArrayList<>();

        Iterator<String> stringIterator = jsonObject.keys();
        while (stringIterator.hasNext()) {
            String key = stringIterator.next();

            if ("sign".equals(key)) {
                //忽略 签名
                // sign 不参与摘要
                continue;
            }

            listKey.add(key);
        }


        // Sorting makes the digest independent of the JSONObject's key iteration order.
        Collections.sort(listKey, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return compareNullSafe(o1, o2);
            }

            public int compareNullSafe(String o1, String o2) {

                if (o1 == null) {
                    return 0;
                }

                return o1.compareTo(o2);
            }
        });

        StringBuilder stringBuilder = new StringBuilder();

        String splitStr = "&";
        for (int i = 0; i < listKey.size(); i++) {
            String key = listKey.get(i);
            // The "&" goes before every pair but the first, so the string has no leading or
            // trailing separator; nested values contribute their toString text.
            String str = (i == 0 ? new StringBuilder() : new StringBuilder().append(splitStr))
                    .append(key)
                    .append("=")
                    .append(jsonObject.opt(key))
                    .toString();
            stringBuilder.append(str);
        }

        //摘要
        SignDigest signDigest = new SignDigest();
        // Needs the SDK singleton's config to be in place, since the app key is read from it.
        String apiSignStr = new Signer(signDigest).sign(stringBuilder.toString() + RealShBSDK.getInstance().getSdkConfig().getAppKey());

        boolean result = apiSignStr.equals(sign);

        LogHelper.e(TAG, "验签结果:" + result);

        return result;
    }

    /**
     * 解析 data，按字段注解给字段赋值
     */
    protected T parseData() {

        try {

            Map<String, HashMap<String, Object>> resultKey = getResultKey();
            // Result types without FieldKey fields, such as the plain subclasses, and empty data
            // need no work.
            if (resultKey.size() == 0 || data == null || data.trim().isEmpty()) {
                //没有注解字段或没有 data 时无需处理
                return (T) this;
            }

            JSONObject jsonObject = new JSONObject(data);

            Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = resultKey.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, HashMap<String, Object>> next = iterator.next();

                // The map key is the JSON key; "fn" is the Java field name and "fc" its declared
                // type, as built by getResultKey.
                String fieldName = String.valueOf(next.getValue().get("fn"));
                Object fieldType = next.getValue().get("fc");


                // Looks only at the concrete class, matching getResultKey, which reads only that
                // class's declared fields.
                Field field = this.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);

                // A failure on one field is logged and skipped, so the remaining fields are still
                // assigned.
                try {
                    // Absent keys still assign: numbers become 0, doubles NaN and booleans false,
                    // overwriting field defaults. Field.set takes the boxed value, so boxed and
                    // primitive fields both receive it.
                    if (fieldType.equals(Long.class) || fieldType.equals(long.class)) {
                        field.set(this, jsonObject.optLong(next.getKey()));
                    } else if (fieldType.equals(Integer.class) || fieldType.equals(int.class)) {
                        field.set(this, jsonObject.optInt(next.getKey()));
                    } else if (fieldType.equals(Double.class) || fieldType.equals(double.class)) {
                        field.set(this, jsonObject.optDouble(next.getKey()));
                    } else if (fieldType.equals(Float.class) || fieldType.equals(float.class)) {
                        field.set(this, (float) jsonObject.optDouble(next.getKey()));
                    } else if (fieldType.equals(Short.class) || fieldType.equals(short.class)) {
                        field.set(this, (short) jsonObject.optInt(next.getKey()));
                    } else if (fieldType.equals(Boolean.class) || fieldType.equals(boolean.class)) {
                        field.set(this, jsonObject.optBoolean(next.getKey()));
                    } else if (fieldType.equals(Byte.class) || fieldType.equals(byte.class)) {
                        // The cast keeps only the low bits, so an int 300 becomes byte 44.
                        field.set(this, (byte) jsonObject.optInt(next.getKey()));
                    } else if (fieldType.equals(char.class)) {
                        String item = jsonObject.optString(next.getKey());
                        // Only the first character is kept; an absent key or an empty string gives
                        // a space.
                        field.setChar(this, item == null || item.length() == 0 ? ' ' : item.charAt(0));
                    } else {
                        // Other types take the raw JSON value, which is null for an absent key; a
                        // type mismatch throws into the catch and leaves the field unchanged.
                        field.set(this, jsonObject.opt(next.getKey()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
            // Reached when data is not valid JSON, turning an already verified result back into a
            // failure.
            setCode(-1).setFail();
            setMsg(e);
        }

        return (T) this;
    }

    /**
     * Keys are the annotation's name, or the field name when that is blank; two fields with the
     * same key leave a single entry.
     */
    protected Map<String, HashMap<String, Object>> getResultKey() {

        Map<String, HashMap<String, Object>> resultKey = new HashMap<>();

        Field[] fields = this.getClass().getDeclaredFields();
        if (fields != null) {
            for (Field field : fields) {


                field.setAccessible(true);
                FieldKey fieldKey = field.getAnnotation(FieldKey.class);
                if (fieldKey != null) {
                    String fn = fieldKey.name();
                    //如果注解没有赋值，就使用字段名
                    if (fn == null || fn.trim().isEmpty()) {
                        fn = field.getName();
                    }

                    Class fc = null;

                    try {
                        fc = field.getType();
                    } catch (Exception e) {
                        e.printStackTrace();
                        fc = Object.class;
                    }

                    HashMap<String, Object> fcs = new HashMap<>();
                    fcs.put("fn", field.getName());
                    fcs.put("fc", fc);

                    resultKey.put(fn, fcs);
                }
            }
        }

        return resultKey;
    }

    public byte[] getByteDatas() {
        return byteDatas;
    }

    /**
     * 下面是常见getter setter
     */
    public boolean isSeccuss() {
        return seccuss;
    }

    public T setSeccuss(boolean seccuss) {
        this.seccuss = seccuss;
        return (T) this;
    }

    public int getCode() {
        return code;
    }

    public T setCode(int code) {
        this.code = code;
        return (T) this;
    }

    public String getMsg() {
        return msg;
    }

    public T setMsg(String msg) {
        this.msg = msg;
        return (T) this;
    }

    public T setMsg(Exception e) {
        this.msg = e == null ? "Exception" : e.toString();

        return (T) this;
    }

    public String getData() {
        return data;
    }

    public T setData(String data) {
        this.data = data;
        return (T) this;
    }

    public T setByteDatas(byte[] byteDatas) {
        this.byteDatas = byteDatas;
        return (T) this;
    }

    @Override
    public String toString() {
        return " {" +
                "seccuss=" + seccuss +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
