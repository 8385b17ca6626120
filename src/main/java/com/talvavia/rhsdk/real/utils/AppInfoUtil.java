/*
 * Reads the app's identity. The SDK's ids, key and main activity name come from the application's
 * manifest meta-data, and the label and version name come from the package. Every meta-data read
 * goes through getMetaData, which fetches the ApplicationInfo again on each call.
 */
package com.talvavia.rhsdk.real.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 应用信息: the SDK ids come from the manifest meta-data, name and version from the package.
 */
public class AppInfoUtil {

    /**
     * The application's meta-data, or an empty Bundle when it has none or cannot be read, so a
     * missing key gives 0 or "".
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public static int getAppId(Context context) {
        // Bundle.getInt gives 0 both for a missing key and for a value stored as a String rather
        // than an int.
        return getMetaData(context).getInt("TALVAVIA_SDK_APP_ID");
    }

    public static int getChannelId(Context context) {
        return getMetaData(context).getInt("TALVAVIA_SDK_CHANNEL_ID");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context).getString("TALVAVIA_SDK_APP_KEY", "");
    }

    public static int getGameId(Context context) {
        return getMetaData(context).getInt("TALVAVIA_SDK_GAME_ID");
    }

    // 游戏主Activity的完整类名
    public static String getMainActivity(Context context) {
        return getMetaData(context).getString("TALVAVIA_SDK_MAINACTIVITY", "");
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            // versionName is null when the manifest declares none, so a null return is possible;
            // "" comes back only when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
