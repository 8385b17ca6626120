package com.huawei.hms.api;

import android.app.Application;

/**
 * Stand-in for Huawei's mobile services base library: it only keeps the application it is given.
 */
public final class HuaweiMobileServicesUtil {
    private static Application application;

    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
