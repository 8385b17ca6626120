/*
 * Holds the URL, method, headers, body and two timeouts of one HTTP call. Callers set these
 * through the nested builder, whose setters each return the builder so calls can be chained, and
 * then call build(). The builder parses the URL string as soon as it is constructed, starts with
 * POST and an empty header map, and leaves the body null until body() is called. build() copies
 * the builder's current fields into a new request by reference, so the request and the builder
 * share one header map.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.http.HttpUrl;
import com.talvavia.rhsdk.real.http.common.HttpMethod;
import com.talvavia.rhsdk.real.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    final HttpUrl url;
    final HttpMethod method;
    final Map<String, String> headers;
    final BaseRequestBody body;
    /**
     * 60 * 1000 is 60000 and 10 * 1000 is 10000; the constructor always overwrites both with the
     * builder's values, which start at the same numbers.
     */
    private int connectTimeout = 60 * 1000;
    private int readTimeout = 10 * 1000;

    private HttpRequest(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // This is the builder's own map, not a copy, so calling addHeader or removeHeader on the
        // builder after build() also changes this request's headers.
        this.headers = builder.headers;
        this.body = builder.body;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public HttpUrl getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public BaseRequestBody getBody() {
        return body;
    }


    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class HttpRequestBuilder {
        HttpUrl url;
        HttpMethod method;
        Map<String, String> headers;
        BaseRequestBody body;
        int connectTimeout = 60 * 1000;
        int readTimeout = 10 * 1000;

        /**
         * The URL is parsed here through HttpUrl.Builder, not at build(), so every request built
         * from this builder reuses the same parsed URL.
         */
        public HttpRequestBuilder(String url) {
            this.url = new HttpUrl.Builder(url).build();
            this.method = HttpMethod.POST;
            this.headers = new HashMap<>();
        }

        public HttpRequestBuilder get() {
            this.method = HttpMethod.GET;
            return this;
        }

        public HttpRequestBuilder connectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public HttpRequestBuilder body(BaseRequestBody body) {
            this.body = body;
            return this;
        }

        public HttpRequestBuilder removeHeader(String key) {
            this.headers.remove(key);
            return this;
        }

        public HttpRequestBuilder head() {
            this.method = HttpMethod.HEAD;
            return this;
        }

        public HttpRequestBuilder readTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public HttpRequestBuilder post() {
            this.method = HttpMethod.POST;
            return this;
        }

        public HttpRequestBuilder delete() {
            this.method = HttpMethod.DELETE;
            return this;
        }

        public HttpRequestBuilder put() {
            this.method = HttpMethod.PUT;
            return this;
        }

        public HttpRequestBuilder patch() {
            this.method = HttpMethod.PATCH;
            return this;
        }

        /**
         * Keys that StringUtils.isBlank rejects are dropped without notice; a repeated key
         * replaces its earlier value, because HashMap.put overwrites.
         */
        public HttpRequestBuilder addHeader(String key, String val) {
            if (StringUtils.isBlank(key)) return this;
            headers.put(key, val);
            return this;
        }

        /**
         * Each call makes a new request from the builder's current state, so several requests
         * built from one builder all share its single header map.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
