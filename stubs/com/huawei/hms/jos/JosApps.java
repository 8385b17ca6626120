package com.huawei.hms.jos;

import android.app.Activity;

/**
 * Stand-in for Huawei's JOS library: the entry that gives the app and update clients.
 */
public final class JosApps {

    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient();
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }
}
