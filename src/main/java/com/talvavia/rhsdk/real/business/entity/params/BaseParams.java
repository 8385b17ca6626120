/*
 * Base for request parameter objects that turn their annotated fields into a signed key-value map
 * and then into a query string. toMap uses reflection to read each FieldAlias-annotated field of
 * the concrete class and of its direct superclass. It then adds a timestamp in seconds, signs the
 * whole map with getSign and stores the result under "sign". urlParams and urlParamsBytes call
 * toMap afresh each time, so every call gets a new timestamp and signature. The values read are
 * the raw fields, not what the subclasses' getters return.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.FieldAlias;
import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.SignDigest;
import com.talvavia.rhsdk.real.Signer;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseParams {

    /**
     * Charset name used both for URL-encoding values and for the byte form of the query string.
     */
    private final String UTF_8 = "utf-8";

    /**
     * Not annotated, so it never enters the map or the signature.
     */
    private boolean encode = false;

    /**
     * Sent as channel_id; setChannelId stores it trimmed, with null turned into an empty string.
     */
    @FieldAlias(name = "channel_id")
    private String channelId;


    @FieldAlias(name = "game_id")
    private String appId;

    // Puts the value of every annotated field into the map, keyed by its alias or field name
    private void getAllFields(Map<String, Object> result, Field[] fields) {
        if (fields == null) {
            return;
        }
        for (Field field : fields) {
            // Needed because the fields are private and belong to subclasses; without it field.get
            // would throw and every value would fall back to an empty string.
            field.setAccessible(true);
            FieldAlias fieldAlias = field.getAnnotation(FieldAlias.class);
            if (fieldAlias == null) {
                continue;
            }
            String key = fieldAlias.name();
            // A blank alias falls back to the Java field name, so an empty name on roleId would
            // give the key "roleId".
            if (key == null || key.trim().isEmpty()) {

                key = field.getName();
            }
            Object value;
            try {
                value = field.get(this);
            } catch (Exception e) {
                e.printStackTrace();
                value = "";
            }
            // A key already in the map is overwritten; toMap reads the subclass first, so a
            // superclass field with the same alias wins. Primitive fields arrive boxed, and null
            // fields stay null here.
            result.put(key, value);
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }

    protected String getSign() {
        // The map from toMap already holds the timestamp and a sign entry, and both become part of
        // what gets signed here.
        Map<String, Object> params = toMap();
        return getSign(params);
    }

    // Signs the key-sorted "key=value&..." string followed by the app key
    protected String getSign(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        List<String> keys = new ArrayList<>(params.keySet());
        // Plain String order, so uppercase sorts before lowercase and "channel_id" comes before
        // "game_id".
        Collections.sort(keys, new Comparator() {
            public int compareKeys(String key1, String key2) {
                return key1.compareTo(key2);
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareKeys((String) o1, (String) o2);
            }
        });
        for (String key : keys) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(key);
            builder.append("=");
            // Null values become empty, so a null field and an empty one sign the same.
            builder.append(params.get(key) == null ? "" : params.get(key).toString());
        }
        LogHelper.e("","sign_src "+builder.toString());
        // The app key is appended with no separator: {game_id=7, channel_id=3, timestamp=100}
        // gives "channel_id=3&game_id=7&timestamp=100" followed directly by the key.
        builder.append(RealShBSDK.getInstance().getSdkConfig().getAppKey());
        return new Signer(new SignDigest()).sign(builder.toString());
    }

    public boolean isEncode() {
        return encode;
    }

    public void setAppId(String appId) {
        this.appId = trim(appId);
    }

    public void setChannelId(String channelId) {
        this.channelId = trim(channelId);
    }

    public void setEncode(boolean encode) {
        this.encode = encode;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> params = new HashMap<>();
        // Only the concrete class and its direct superclass are scanned; fields of any class
        // further up are left out.
        Field[] currentFields = getClass().getDeclaredFields();
        getAllFields(params, currentFields);
        Class<?> superClass = getClass().getSuperclass();
        getAllFields(params, superClass == null ? null : superClass.getDeclaredFields());
        // Seconds since the epoch, added before signing so the signature covers it; sign itself is
        // put in afterwards and so is not covered.
        params.put("timestamp", (System.currentTimeMillis() / 1000L));
        String sign = getSign(params);
        params.put("sign", sign);
        return params;
    }

    @Override
    public String toString() {
        return toMap().toString();
    }

    /**
     * Maps null to an empty string, so appId and channelId are never null once their setters have
     * run.
     */
    protected String trim(String text) {
        return text == null ? "" : text.trim();
    }

    public String urlParams(boolean encoded) {
        Map<String, Object> source = toMap();
        if (source.size() == 0) {
            return "";
        }
        int length = source.size();
        StringBuilder args = new StringBuilder();

        int index = 0;
        LogHelper.e("urlParams", "======================================");
        // HashMap iteration order, so the pairs come out in hash order, which need not match the
        // sorted order used for signing.
        for (Map.Entry<String, Object> entry : source.entrySet()) {
            String value;
            if (entry.getValue() == null) {
                value = "";
            } else {
                value = entry.getValue().toString();
            }
            LogHelper.e("urlParams", entry.getKey() + " " + value);
            // Encoding happens after signing, so the signature covers the raw values; URLEncoder
            // turns a space into "+".
            if (encoded) {
                try {
                    value = URLEncoder.encode(value, UTF_8);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Pairs are joined with "&", with none after the last: three entries give
            // "a=1&b=2&c=3".
            if (length == 1) {
                return entry.getKey() + "=" + value;
            } else if (index == length - 1) {
                args.append(entry.getKey()).append("=").append(value);
            } else {
                args.append(entry.getKey()).append("=").append(value).append("&");
            }
            index++;
        }
        LogHelper.e("urlParams", "======================================");
        LogHelper.e("urlParams", "" + args.toString());


        return args.toString();
    }

    /**
     * Returns null if the charset is rejected, so a caller must handle a null result.
     */
    public byte[] urlParamsBytes(boolean encoded) {
        byte[] result;
        try {
            result = urlParams(encoded).getBytes(UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
