package com.talvavia.rhsdk.real.http.common;

/**
 * Request methods; getValue() is the name given to HttpURLConnection.setRequestMethod.
 */
public enum HttpMethod {
    GET("GET"), POST("POST"), HEAD("HEAD"), PUT("PUT"), PATCH("PATCH"), DELETE("DELETE");

    private final String value;

    HttpMethod(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
