/*
 * Holds a URL string and the scheme taken from its start, built only through Builder; defaultPort
 * gives 80 for "http", 443 for "https" and -1 for anything else.
 */
package com.talvavia.rhsdk.real.http;

import com.talvavia.rhsdk.real.utils.StringUtils;

public final class HttpUrl {

    private final String url;
    final String scheme;


    private HttpUrl(Builder builder) {

        this.url = builder.url;
        this.scheme = builder.scheme;
    }


    public static class Builder {

        private final String url;
        final String scheme;

        public Builder(String url) {

            if (StringUtils.isBlank(url)) {
                throw new NullPointerException("url is empty");
            }
            this.url = url;

            // "https" is tested first because every https URL also starts with "http"; the prefix
            // test is case-sensitive.
            if (url.startsWith("https")) {
                scheme = "https";
            } else if (url.startsWith("http")) {
                scheme = "http";
            } else {
                scheme = url.substring(0, url.indexOf(":"));
            }
        }

        public HttpUrl build() {
            return new HttpUrl(this);
        }
    }

    public static int defaultPort(String scheme) {
        if (scheme.equals("http")) {
            return 80;
        }

        if (scheme.equals("https")) {
            return 443;
        }
        return -1;
    }

    public String getUrl() {
        return url;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isHttps() {
        return scheme.equals("https");
    }
}
