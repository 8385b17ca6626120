package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.http.MediaType;
import com.talvavia.rhsdk.real.utils.StringUtils;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 类似Post表单请求
 */
public class FormRequestBody extends BaseRequestBody {


    /**
     * A HashMap, so body pairs do not follow insertion order, and a repeated key keeps only the
     * last value.
     */
    private Map<String, Object> params = new HashMap<>();

    public FormRequestBody() {
        requestBodyType = contentType;
    }

    @Override
    public MediaType getContentType() {
        return requestBodyType;
    }

    /**
     * 添加int类型参数
     * @param key 参数名
     * @param value 参数int值
     */
    public FormRequestBody putInt(String key, int value) {
        // Blank keys are dropped without notice.
        if (StringUtils.isBlank(key)) {
            return this;
        }
        params.put(key, value);
        return this;
    }

    /**
     * 添加long类型参数
     *
     * @param key 参数名
     * @param value 参数long值
     */
    public FormRequestBody putLong(String key, long value) {
        if (StringUtils.isBlank(key)) {
            return this;
        }
        params.put(key, value);
        return this;
    }


    /**
     * 添加String类型参数
     *
     * @param key 参数名
     * @param value 参数String值
     */
    public FormRequestBody putString(String key, String value) {
        if (StringUtils.isBlank(key)) {
            return this;
        }
        // A null value is kept and written as "null" in the body.
        params.put(key, value);
        return this;
    }

    /**
     * 获取参数
     *
     * @return Map<String, Object> 参数Map
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * 获取请求Body内容
     *
     * @return byte[]
     */
    @Override
    public byte[] getBody() {
        // Values are URL-encoded in the charset. For example, a=1 and b="x y" give a=1&b=x+y. An
        // empty map gives an empty body, and each pair is logged at error level.
        ByteArrayOutputStream output = new ByteArrayOutputStream() ;
        Map<String, Object> params = getParams();
        try {
            boolean firstParam = true;
            Iterator it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
                if (firstParam) {
                    output.write((entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), charset)).getBytes(charset));
                    firstParam = false;
                } else {
                    output.write(("&" + entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), charset)).getBytes(charset));
                }

                LogHelper.e(tag, entry.getKey() + " : " + entry.getValue());
            }

        } catch (Exception e) {
            // On an encoding failure, the bytes written so far are still returned.
            e.printStackTrace();
        }
        return output.toByteArray();
    }



}
