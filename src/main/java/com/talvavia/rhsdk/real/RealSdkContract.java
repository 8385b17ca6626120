/*
 * Defines the internal surface the SDK front end forwards to. It covers the same lifecycle, init,
 * login, logout, exit and pay calls the game makes, plus getters for the SDK's state and the
 * listeners it holds. Results enter through the dispatch* methods. Init completion is signalled on
 * its own by onInitFinished. Permission listeners are kept per request code, beside one
 * ResultListener slot.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;

import java.util.Map;

/**
 * The SDK's internal contract: RealShBSDK forwards it to RealSdkImpl. The channel (BaseT3Sdk)
 * reports its results through the dispatch* methods and onInitFinished.
 */
public interface RealSdkContract {
    /**
     * Config the payment flow reads the channel's attach from before it sends the pay params.
     */
    SDKConfig getSdkConfig();

    /**
     * Stores the result's effect on the SDK state, then calls the game's listener.
     */
    void dispatchExitResult(ExitResult exitResult);

    void dispatchInitResult(InitResult initResult);

    void dispatchLoginResult(LoginResult loginResult);

    void dispatchLogoutResult(LogoutResult logoutResult);

    /**
     * Clears the "init in progress" flag, so initSdk may run again.
     */
    void onInitFinished();

    /**
     * Listeners are keyed by request code. getRequestPermissionListener looks one up by that code,
     * and removeRequestPermissionListener takes it out and returns a listener, which lets a
     * permission result be matched to its requester.
     */
    void addRequestPermissionListener(int requestCode, RequestPermissionListener listener);

    InitResult getInitResult();

    ShunbSdkListener.LogoutListener getLogoutListener();

    ShunbSdkListener.ExitListener getExitListener();

    int getChannelId(Context context);

    LoginResult getLoginResult();

    String getMainActivity(Context context);

    RequestPermissionListener getRequestPermissionListener(int requestCode);

    ResultListener getResultListener();

    int getSubChannelId(Context context);

    void initSdk(Activity activity, ShunbSdkListener.InitListener initListener);

    boolean isLogin();

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onCustEvent(Activity activity, int id);

    void onDestroy(Activity activity);

    void onEvent(Activity activity, String eventId, Map<String, Object> eventDataMap);

    void onNewIntent(Intent intent);

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener payListener);

    RequestPermissionListener removeRequestPermissionListener(int requestCode);

    void setExitListener(ShunbSdkListener.ExitListener exitListener);

    void setLoginListener(ShunbSdkListener.LoginListener loginListener);

    void setLogoutListener(ShunbSdkListener.LogoutListener logoutListener);

    /**
     * ResultListener declares no callback, so this slot only holds whatever object is set here
     * until getResultListener reads it.
     */
    void setResultListener(ResultListener resultListener);

    void setRoleInfo(Activity activity, RoleData roleData);

    void showExit(Activity activity);

    void showLogin(Activity activity);

    void showLogout(Activity activity);

    void useSdkExit(boolean useSdkExit);
}
