/*
 * Sends one JSON string, encoded with the inherited charset, under a fixed application/json
 * content type with a utf-8 charset.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.http.MediaType;
import com.talvavia.rhsdk.real.utils.StringUtils;

public class JsonRequestBody extends BaseRequestBody {
    private String content;

    public JsonRequestBody(String content) {
        this.content = content;
        this.requestBodyType = MediaType.parse("application/json;charset=utf-8");
    }

    @Override
    public MediaType getContentType() {
        return this.requestBodyType;
    }

    public void setBody(String content) {
        this.content = content;
    }

    public String getContent(){
        return content;
    }
    @Override
    public byte[] getBody() {

        try {
            // Blank content gives an empty array. An encoding failure is printed and also gives an
            // empty array, so callers cannot tell it apart from an empty body.
            return StringUtils.isBlank(content) ? new byte[0] : content.getBytes(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }


    }
}
