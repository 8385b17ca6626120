package com.huawei.hms.support.hwid.request;

/**
 * Stand-in for Huawei's account (HUAWEI ID) services: builds sign-in params. Both tokens are
 * always issued by the stand-in page, so asking for them changes nothing.
 */
public class HuaweiIdAuthParamsHelper {

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams();
    }
}
