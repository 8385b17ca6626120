/*
 * Thin static wrappers that pass permission questions and requests straight to the given Activity.
 * Any request's answer arrives in that activity's own permission-result callback.
 */
package com.talvavia.rhsdk.real.utils;

import android.app.Activity;

/**
 * 运行时权限申请
 */
public class PermissionHelper {

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
