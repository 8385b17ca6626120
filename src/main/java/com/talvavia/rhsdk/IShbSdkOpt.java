/*
 * Declares what the game-facing SDK front end can ask of a working implementation: Activity
 * lifecycle hooks, init, login, logout, exit, payment, role info and analytics events. Results
 * travel in two ways. Calls such as initSdk and pay take their listener per call, while login,
 * logout and exit report to listeners registered earlier. The on*Callback methods run the other
 * way: a finished result is handed in rather than requested. Channel ids take a Context.
 */
package com.talvavia.rhsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;

import java.util.Map;

/**
 * What ShBSDKImpl drives when the real implementation (RealShBSDKOpt, loaded by name) is present.
 * The on*Callback methods push a finished result into the SDK.
 */
public interface IShbSdkOpt {
    int getChannelId(Context context);

    LoginResult getLoginResult();

    int getSubChannelId(Context context);

    /**
     * The init result goes to initCallback given here. Login, logout and exit results have no
     * per-call listener and go to the ones passed to the set*Listener methods.
     */
    void initSdk(Activity activity, ShunbSdkListener.InitListener initCallback);

    boolean isLogin();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onCustEvent(Activity activity, int eventId);

    void onDestroy(Activity activity);

    void onEvent(Activity activity, String eventId, Map<String, Object> eventAttr);

    void onExitCallback(ExitResult result);

    void onLoginCallback(LoginResult result);

    void onLogoutCallback(LogoutResult result);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener payCallback);

    void setExitListener(ShunbSdkListener.ExitListener listener);

    void setLoginListener(ShunbSdkListener.LoginListener listener);

    void setLogoutListener(ShunbSdkListener.LogoutListener listener);

    void setRoleInfo(Activity activity, RoleData role);

    void showExit(Activity activity);

    void showLogin(Activity activity);

    void showLogout(Activity activity);

    void useSdkExit(boolean useSdkExit);
}
