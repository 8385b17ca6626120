/*
 * Process-wide entry point of the real SDK: a lazily built singleton that implements
 * RealSdkContract by forwarding each call unchanged to one RealSdkImpl it owns. BaseT3Sdk and
 * other callers reach the shared init, login, exit, logout and permission state only through
 * getInstance, so every adapter sees the same delegate. Of the forwarding methods, only onCreate
 * adds behaviour of its own, a log line.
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
import com.talvavia.rhsdk.utils.LogHelper;

import java.util.Map;

public class RealShBSDK implements RealSdkContract {

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, creating
     * exactly one RealShBSDK under the class-initialization lock, so no explicit synchronization
     * is needed.
     */
    private static class InstanceHolder {
        public static RealSdkContract instance = new RealShBSDK();
    }

    /**
     * Returns the interface type, so callers depend only on RealSdkContract and never on this
     * class.
     */
    public static RealSdkContract getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so the holder's field is the only instance.
     */
    private RealShBSDK() {
    }

    /**
     * Created together with the singleton and never reassigned, so all state behind the contract
     * lives in this one RealSdkImpl for the life of the process.
     */
    private RealSdkContract delegate = new RealSdkImpl();

    @Override
    public SDKConfig getSdkConfig() {
        return delegate.getSdkConfig();
    }

    @Override
    public void dispatchExitResult(ExitResult exitResult) {
        delegate.dispatchExitResult(exitResult);
    }

    @Override
    public void dispatchInitResult(InitResult initResult) {
        delegate.dispatchInitResult(initResult);
    }

    @Override
    public void dispatchLoginResult(LoginResult loginResult) {
        delegate.dispatchLoginResult(loginResult);
    }

    @Override
    public void dispatchLogoutResult(LogoutResult logoutResult) {
        delegate.dispatchLogoutResult(logoutResult);
    }

    @Override
    public void addRequestPermissionListener(int requestCode, RequestPermissionListener listener) {
        delegate.addRequestPermissionListener(requestCode, listener);
    }

    @Override
    public InitResult getInitResult() {
        return delegate.getInitResult();
    }

    @Override
    public ShunbSdkListener.LogoutListener getLogoutListener() {
        return delegate.getLogoutListener();
    }

    @Override
    public ShunbSdkListener.ExitListener getExitListener() {
        return delegate.getExitListener();
    }

    @Override
    public void onInitFinished() {
        delegate.onInitFinished();
    }

    @Override
    public int getChannelId(Context context) {
        return delegate.getChannelId(context);
    }

    @Override
    public LoginResult getLoginResult() {
        return delegate.getLoginResult();
    }

    @Override
    public String getMainActivity(Context context) {
        return delegate.getMainActivity(context);
    }

    @Override
    public RequestPermissionListener getRequestPermissionListener(int requestCode) {
        return delegate.getRequestPermissionListener(requestCode);
    }

    @Override
    public ResultListener getResultListener() {
        return delegate.getResultListener();
    }

    @Override
    public int getSubChannelId(Context context) {
        return delegate.getSubChannelId(context);
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener initListener) {
        delegate.initSdk(activity, initListener);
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
    public void onCreate(Activity activity) {
        // Logs before forwarding, so the trace shows the activity even if the delegate throws.
        LogHelper.e("RealShBSDK", "onCreate_" + activity.getClass().getName());
        delegate.onCreate(activity);
    }

    @Override
    public void onCustEvent(Activity activity, int id) {
        delegate.onCustEvent(activity, id);
    }

    @Override
    public void onDestroy(Activity activity) {
        delegate.onDestroy(activity);
    }

    @Override
    public void onEvent(Activity activity, String eventId, Map<String, Object> eventDataMap) {
        delegate.onEvent(activity, eventId, eventDataMap);
    }

    @Override
    public void onNewIntent(Intent intent) {
        delegate.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        delegate.onPause(activity);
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
    public void onResume(Activity activity) {
        delegate.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        delegate.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        delegate.onStop(activity);
    }

    /**
     * Takes PayParams, unlike the JSONObject form of pay in BaseT3Sdk; the delegate receives it as
     * given.
     */
    @Override
    public void pay(Activity activity, PayParams payParams, ShunbSdkListener.PayListener payListener) {
        delegate.pay(activity, payParams, payListener);
    }

    /**
     * Returns whatever listener the delegate removed for that request code.
     */
    @Override
    public RequestPermissionListener removeRequestPermissionListener(int requestCode) {
        return delegate.removeRequestPermissionListener(requestCode);
    }

    @Override
    public void setExitListener(ShunbSdkListener.ExitListener exitListener) {
        delegate.setExitListener(exitListener);
    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener loginListener) {
        delegate.setLoginListener(loginListener);
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener logoutListener) {
        delegate.setLogoutListener(logoutListener);
    }

    @Override
    public void setResultListener(ResultListener mResultListener) {
        delegate.setResultListener(mResultListener);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData roleData) {
        delegate.setRoleInfo(activity, roleData);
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
