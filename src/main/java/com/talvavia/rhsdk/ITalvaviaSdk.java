package com.talvavia.rhsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;

import java.util.Map;

/**
 * Public SDK surface for the game. ShBSDK implements it by forwarding every call to ShBSDKImpl,
 * which uses the real implementation when it can be loaded and otherwise simulates login, logout,
 * pay and exit with dialogs.
 */
public interface ITalvaviaSdk {
    void setLoginListener(ShunbSdkListener.LoginListener listener);

    void setLogoutListener(ShunbSdkListener.LogoutListener listener);

    void setExitListener(ShunbSdkListener.ExitListener listener);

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

    void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener payCallback);

    /**
     * Through ShBSDK, callers receive the result of copy() on the delegate's result, not the
     * delegate's own object.
     */
    LoginResult getLoginResult();

    boolean isLogin();

    int getChannelId(Context context);

    int getSubChannelId(Context context);

    /**
     * Ignored in simulation mode; only forwarded when a real implementation was loaded.
     */
    void useSdkExit(boolean useSdkExit);

}
