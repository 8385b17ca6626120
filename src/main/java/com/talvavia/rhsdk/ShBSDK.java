package com.talvavia.rhsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.utils.LogHelper;

import java.util.Map;

/**
 * Process-wide singleton wrapping ShBSDKImpl. Every method forwards to the delegate, so the
 * real-or-simulated behaviour is decided once, when the delegate is constructed.
 */
public class ShBSDK implements ITalvaviaSdk {
    private ITalvaviaSdk delegate;
    private ShBSDK() {
        delegate = new ShBSDKImpl();
    }

    public static ITalvaviaSdk getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call. The JVM's
     * class-initialisation guarantees make that creation happen once, even with concurrent
     * callers.
     */
    private static class InstanceHolder {
        public static ShBSDK INSTANCE = new ShBSDK();
    }

    @Override
    public int getChannelId(Context context) {
        return delegate.getChannelId(context);
    }

    @Override
    public LoginResult getLoginResult() {
        // The delegate must return a non-null result, since copy() is called on it. Changes made
        // by the caller to the returned object do not reach the delegate's stored result.
        return delegate.getLoginResult().copy();
    }

    @Override
    public int getSubChannelId(Context context) {
        return delegate.getSubChannelId(context);
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener initCallback) {
        delegate.initSdk(activity, initCallback);
    }

    @Override
    public boolean isLogin() {
        return delegate.isLogin();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity context) {
        // context must be non-null; it is dereferenced for logging here and again in the delegate.
        LogHelper.e(ShBSDK.class.getSimpleName(),"onCreate_"+context.getClass().getName());
        delegate.onCreate(context);
    }

    @Override
    public void onCustEvent(Activity activity, int eventId) {
        delegate.onCustEvent(activity, eventId);
    }

    @Override
    public void onDestroy(Activity context) {
        delegate.onDestroy(context);
    }

    @Override
    public void onEvent(Activity context, String eventId, Map<String, Object> eventAttr) {
        delegate.onEvent(context, eventId, eventAttr);
    }

    @Override
    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity context) {
        delegate.onPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        delegate.onRestart(activity);
    }

    @Override
    public void onResume(Activity context) {
        delegate.onResume(context);
    }

    @Override
    public void onStart(Activity context) {
        delegate.onStart(context);
    }

    @Override
    public void onStop(Activity context) {
        delegate.onStop(context);
    }

    @Override
    public void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener payCallback) {
        delegate.pay(activity, payParams, payCallback);
    }

    @Override
    public void setExitListener(ShunbSdkListener.ExitListener listener) {
        delegate.setExitListener(listener);
    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener listener) {
        delegate.setLoginListener(listener);
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener listener) {
        delegate.setLogoutListener(listener);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData role) {
        delegate.setRoleInfo(activity, role);
    }

    @Override
    public void showExit(Activity activity) {
        delegate.showExit(activity);
    }

    @Override
    public void showLogin(Activity activity) {
        delegate.showLogin(activity);
    }

    @Override
    public void showLogout(Activity activity) {
        delegate.showLogout(activity);
    }

    @Override
    public void useSdkExit(boolean useSdkExit) {
        delegate.useSdkExit(useSdkExit);
    }

}
