package com.huawei.hms.iap;

import android.app.Activity;

/**
 * Stand-in for Huawei's in-app purchase library: the entry that gives a purchase client.
 */
public final class Iap {

    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
