package com.talvavia.rhsdk.real.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Activity 工具
 */
public class ActivityUtil {

    /**
     * The fully qualified class name of the app's launcher activity, or "" when it has none.
     */
    public static String getLauncherActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null || intent.getComponent() == null) {
            return "";
        }
        return intent.getComponent().getClassName();
    }
}
