/*
 * Abstract base for HTTP request bodies: subclasses supply the media type and the encoded bytes.
 * This class holds a charset that callers may override, and getCharset falls back to utf-8 when
 * that value is blank.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.http.MediaType;
import com.talvavia.rhsdk.real.utils.StringUtils;

public abstract class BaseRequestBody {

    public final String tag = BaseRequestBody.class.getSimpleName();

    public final String defaultCharset = "utf-8";
    /**
     * 媒体类型
     */
    protected MediaType requestBodyType;
    /**
     * 数据类型
     */
    public final MediaType contentType = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    /**
     * 字符编码
     */
    public String charset = defaultCharset;

    /**
     * 获取数据类型
     */
    public abstract MediaType getContentType();

    /**
     * 设置字符编码
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }
    public abstract byte[] getBody();

    /**
     * Returns defaultCharset when charset was set to null, empty or whitespace, so a blank value
     * passed to setCharset is never handed back to callers.
     */
    public String getCharset() {
        if (StringUtils.isBlank(charset)) {
            return defaultCharset;
        } else {
            return charset;
        }
    }
}
