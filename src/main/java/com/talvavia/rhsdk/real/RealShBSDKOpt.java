/*
 * Adapts the IShbSdkOpt interface onto the RealShBSDK singleton: each method forwards its
 * arguments unchanged to the matching RealSdkContract call and returns that call's result.
 * Activity lifecycle events, new intents, activity results and permission results from the host
 * are relayed the same way. The three on*Callback methods map onto dispatch*Result calls rather
 * than onto methods of the same name. The class keeps no state beyond the reference it takes at
 * construction and adds no checks of its own on call order.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.rhsdk.IShbSdkOpt;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.utils.LogHelper;

import java.util.Map;

public class RealShBSDKOpt implements IShbSdkOpt {
    /**
     * Typed as the RealSdkContract interface, so only the contract's methods are reachable here;
     * it is assigned once, in the constructor.
     */
    private RealSdkContract realShBSDK;

    /**
     * The singleton is fetched once per adapter, so every adapter instance drives the same shared
     * SDK object.
     */
    public RealShBSDKOpt() {
        realShBSDK = RealShBSDK.getInstance();
    }

    @Override
    public int getChannelId(Context context) {
        return realShBSDK.getChannelId(context);
    }

    @Override
    public LoginResult getLoginResult() {
        return realShBSDK.getLoginResult();
    }

    @Override
    public int getSubChannelId(Context context) {
        return realShBSDK.getSubChannelId(context);
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener callback) {
        realShBSDK.initSdk(activity, callback);
    }

    @Override
    public boolean isLogin() {
        return realShBSDK.isLogin();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        realShBSDK.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity activity) {
        // activity must be non-null here, since getClass is called on it before forwarding; the
        // log line records which host activity class was created.
        LogHelper.e("RealShBSDKOpt", "onCreate_" + activity.getClass().getName());
        realShBSDK.onCreate(activity);
    }

    @Override
    public void onCustEvent(Activity activity, int event) {
        realShBSDK.onCustEvent(activity, event);
    }

    @Override
    public void onDestroy(Activity activity) {
        realShBSDK.onDestroy(activity);
    }

    @Override
    public void onEvent(Activity activity, String event, Map<String, Object> params) {
        realShBSDK.onEvent(activity, event, params);
    }

    /**
     * Results pushed in by the host go to dispatch*Result, whereas the set*Listener methods below
     * only register the callbacks that receive them.
     */
    @Override
    public void onExitCallback(ExitResult result) {
        realShBSDK.dispatchExitResult(result);
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        realShBSDK.dispatchLoginResult(result);
    }

    @Override
    public void onLogoutCallback(LogoutResult result) {
        realShBSDK.dispatchLogoutResult(result);
    }

    @Override
    public void onNewIntent(Intent intent) {
        realShBSDK.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        realShBSDK.onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        realShBSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        realShBSDK.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        realShBSDK.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        realShBSDK.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        realShBSDK.onStop(activity);
    }

    /**
     * The pay callback is handed through as-is, so the singleton alone decides when and on which
     * thread it fires.
     */
    @Override
    public void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener callback) {
        realShBSDK.pay(activity, payParams, callback);
    }

    @Override
    public void setExitListener(ShunbSdkListener.ExitListener callback) {
        realShBSDK.setExitListener(callback);
    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener callback) {
        realShBSDK.setLoginListener(callback);
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener callback) {
        realShBSDK.setLogoutListener(callback);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData roleData) {
        realShBSDK.setRoleInfo(activity, roleData);
    }

    @Override
    public void showExit(Activity activity) {
        realShBSDK.showExit(activity);
    }

    @Override
    public void showLogin(Activity activity) {
            realShBSDK.showLogin(activity);
    }

    @Override
    public void showLogout(Activity activity) {
        realShBSDK.showLogout(activity);
    }

    @Override
    public void useSdkExit(boolean useSdkExit) {
        realShBSDK.useSdkExit(useSdkExit);
    }
}
