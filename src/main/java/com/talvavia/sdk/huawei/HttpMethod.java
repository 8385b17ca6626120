/*
 * Lists the two HTTP request methods, GET and POST.
 */
package com.talvavia.sdk.huawei;

public enum HttpMethod {
    GET, POST
}
