package com.talvavia.rhsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.rhsdk.entity.RoleData;

import java.util.Map;

import org.json.JSONObject;

/**
 * Parallel surface to ITalvaviaSdk without listener setters, login-state queries or getChannelId.
 * Its pay takes a JSONObject instead of PayParams.
 */
public interface IT3SDK {
    public static final String TAG = "[IT3SDK]";

    void initSdk(Activity activity, ShunbSdkListener.InitListener initCallback);

    void showLogin(Activity activity);

    void showLogout(Activity activity);

    void showExit(Activity activity);

    void onStart(Activity context);

    void onStop(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void onDestroy(Activity context);

    void onCreate(Activity context);

    void onCustEvent(Activity activity, int eventId);

    void onEvent(Activity context, String eventId, Map<String, Object> eventAttr);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onRestart(Activity activity);

    void setRoleInfo(Activity activity, RoleData role);

    /**
     * Payment parameters arrive as raw JSON here rather than as a PayParams object.
     */
    void pay(Activity activity, JSONObject json, ShunbSdkListener.PayListener payCallback);

    int getSubChannelId(Context context);
}
