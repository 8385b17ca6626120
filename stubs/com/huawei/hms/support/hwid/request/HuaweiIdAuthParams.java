package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for Huawei's account (HUAWEI ID) services: what sign-in is asked for. The stand-in page
 * always issues an id token and an access token, so nothing is kept in it.
 */
public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams();

    HuaweiIdAuthParams() {
    }
}
