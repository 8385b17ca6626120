/*
 * Routes a game's SDK calls (init, login, logout, exit, pay, role info, events and activity
 * lifecycle) to a channel SDK. That SDK is created by reflection from the first default plugin
 * name; when none can be loaded, mock dialogs stand in for it. Results come back through the
 * dispatch methods, which update the stored init and login results and notify the registered
 * listeners. Login, logout, exit and pay check those stored results before reaching the channel.
 * initSdk must run first: it fills the SDK config, records the Application used by toasts and by
 * the Activity-less forwards, and blocks re-entry with initing until onInitFinished.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import com.talvavia.rhsdk.IT3SDK;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.business.ServerApi;
import com.talvavia.rhsdk.real.business.entity.params.PayOrderParams;
import com.talvavia.rhsdk.real.business.entity.result.ActionResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.utils.AppInfoUtil;
import com.talvavia.rhsdk.real.utils.PhoneUtil;
import com.talvavia.rhsdk.utils.LogHelper;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 标准SDK接口真实实现类
 */
public class RealSdkImpl implements RealSdkContract {
    /**
     * 请求权限监听器列表,key是请求码
     */
    private final Map<Integer, RequestPermissionListener> permissionListeners = new HashMap<>();
    /**
     * 结果监听器，只存放一份
     */
    private ResultListener resultListener;
    /**
     * 登录监听器，只存放一份
     */
    private ShunbSdkListener.LoginListener loginListener;
    /**
     * 登出监听器，只存放一份
     */
    private ShunbSdkListener.LogoutListener logoutListener;

    /**
     * 退出监听器，只存放一份
     */
    private ShunbSdkListener.ExitListener exitListener;
    /**
     * 退出成功后是否由sdk结束进程
     */
    private boolean useSdkExit = true;
    /**
     * 渠道sdk实例
     */
    private IT3SDK channelSdk;
    /**
     * 渠道sdk实现类名,默认为空
     */
    private String channelClassName = "";
    /**
     * 存放渠道标准sdk结果,初始化结果
     */
    private InitResult initResult;
    /**
     * 存放渠道标准sdk结果,登录结果
     */
    private LoginResult loginResult;

    /**
     * 是否正在初始化
     */
    private volatile boolean initing = false;

    /**
     * activity lifeCycle callback
     */
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
    /**
     * 全局上下文对象
     */
    private Application application;
    /**
     * sdk配置对象
     */
    private SDKConfig sdkConfig;
    /**
     * Source of the default plugin list; only the first entry's name is used, in the constructor.
     */
    private final PluginConfigReader configStore;

    /**
     * Starts with init status UNINIT and login status NONE, so the gated calls report "not
     * initialized" until a result is dispatched.
     */
    public RealSdkImpl() {
        logDebug("RealShBSDKImpl ");
        sdkConfig = new SDKConfig();
        initResult = new InitResult().setStatus(InitResult.Status.UNINIT).setErrorMsg("未初始化");
        loginResult = new LoginResult().setStatus(LoginResult.Status.NONE).setErrorMsg("未初始化");
        configStore = new PluginConfigReader();
        List<PluginConfigReader.PluginInfo> defaultPlugins = configStore.getDefaultPlugins();
        // An empty plugin list leaves the class name empty, so every channel lookup returns null
        // and the mock dialogs are used.
        if (defaultPlugins.size() != 0) {
            PluginConfigReader.PluginInfo pi = defaultPlugins.get(0);
            channelClassName = pi.getName();
        } else {
            channelClassName = "";
        }
        logDebug("RealShBSDKImpl " + channelClassName);
        // Runs once per construction and wraps whichever default handler is current at that
        // moment.
        installExceptionHandler();
    }

    /**
     * 添加APP崩溃异常处理类
     */
    private void installExceptionHandler() {
        // With no earlier handler, an uncaught exception is only printed and logged by the handler
        // installed here.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            logDebug("DefaultUncaughtExceptionHandler 未设置");
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable ex) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    logDebug(ex == null ? "ex is null " : ex.toString());
                }
            });
        } else {
            logDebug("DefaultUncaughtExceptionHandler 已设置");
            // The earlier handler is captured in a final local so that the wrapper can still
            // delegate to it after logging.
            final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable ex) {
                    if (ex != null) {
                        ex.printStackTrace();
                    }
                    logDebug(ex == null ? "ex is null " : ex.toString());
                    // Delegation comes last so that the log line is written before the earlier
                    // handler runs.
                    handler.uncaughtException(t, ex);
                }
            });
        }
    }


    /**
     * 调用支付<br/>
     * 隐藏细节
     *
     * @param activity
     * @param payParams
     * @param listener
     */
    private void doPay(final Activity activity, final PayParams payParams, final ShunbSdkListener.PayListener listener) {

        // The dialog is shown before the request and dismissed first thing in the callback,
        // whatever the outcome.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("请稍候...");
        progressDialog.show();

        // Copies the order fields onto the server request, with price going into fee. attach must
        // already hold the channel value, which pay sets just before calling here.
        PayOrderParams params = new PayOrderParams();
        params.setOrder(payParams.getOrder());
        params.setToken(payParams.getToken());
        params.setProductName(payParams.getProductName());
        params.setFee(payParams.getPrice());
        params.setExt(payParams.getExt());
        params.setPaySign(payParams.getPaySign());
        params.setAttach(payParams.getAttach());

        // The server reply picks the path. A failed request reports its message to the listener; a
        // successful one carries a JSON string in getData that is extended and handed to the
        // channel's pay.
        ServerApi.getInstance().getPayParams(params, new HttpCallback<ActionResult>() {
            @Override
            public void callback(ActionResult result) {
                onPayResult(result);
            }

            public void onPayResult(ActionResult result) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                //请求失败
                if (!result.isSeccuss()) {
                    PayResult payResult = new PayResult().setFail().setErrorMsg(result.getMsg());
                    if (listener != null) {
                        listener.onPayCallback(payResult);
                    }
                } else {
                    //请求成功
                    try {
                        // The server data gains iapId and virtualCurrencyAmount from the caller's
                        // PayParams, so the channel receives server and client fields in one
                        // object.
                        JSONObject object = new JSONObject(result.getData());
                        object.put("iapId",payParams.getIapId());
                        object.put("virtualCurrencyAmount",payParams.getVirtualAmount());
                        getChannelSdk(activity).pay(activity, object, listener);
                    } catch (Exception e) {
                        e.printStackTrace();
                        PayResult payResult = new PayResult().setFail().setErrorMsg("解析json异常");
                        if (listener != null) {
                            listener.onPayCallback(payResult);
                        }
                    }
                }
            }
        });
    }

    /**
     * 通过类名动态加载sdk
     *
     * @param context
     * @param channelSdkClassName
     */
    private void loadChannelSdk(Context context, String channelSdkClassName) {
        try {
            // Requires a constructor taking a single Context. It receives the application context
            // rather than the context passed in.
            Constructor<?> constructor = Class.forName(channelSdkClassName)
                    .getDeclaredConstructor(Context.class);
            Object channel = constructor.newInstance(context.getApplicationContext());
            // An object that is not an IT3SDK is dropped and channelSdk keeps its old value. A
            // missing class or a constructor failure is printed and also leaves it unchanged.
            if (channel != null && channel instanceof IT3SDK) {
                channelSdk = (IT3SDK) channel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志输出调试
     *
     * @param text
     */
    private void logDebug(String text) {
        LogHelper.e("[RealShBSDKImpl]", text);
    }

    /**
     * 带标签日志输出调试
     *
     * @param tag
     * @param text
     */
    private void logTagged(String tag, String text) {
        LogHelper.e("[RealShBSDKImpl]_" + tag, text);

    }

    /**
     * 判断当前渠道接口类是否为空
     *
     * @param context
     * @return true为空, false 不为空
     */
    private boolean isChannelSdkMissing(Context context) {
        // Not a passive check: through getChannelSdk it may attempt a reflective load.
        return getChannelSdk(context) == null;
    }

    /**
     * 获取渠道sdk接口对象
     *
     * @param context
     * @return
     */
    private IT3SDK getChannelSdk(Context context) {
        // Loaded lazily and cached once non-null. While loading keeps failing, each call repeats
        // the reflective attempt. With a null context or an empty class name it just returns the
        // current value, which may be null.
        if (channelSdk != null) {
            return channelSdk;
        } else {
            if (context != null && channelClassName != null && channelClassName
                    .trim().length() > 0) {
                loadChannelSdk(context, channelClassName);
            }
            return channelSdk;
        }
    }

    /**
     * 显示短暂吐司
     *
     * @param msg
     */
    private void showToast(String msg) {
        // application is set only by initSdk, so toasts requested before initialization are
        // skipped.
        if (application == null) {
            return;
        }
        Toast.makeText(application, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 退出进程
     */
    private void exitApp() {
        logDebug("exitApp");
        // Kills the current process by its own pid, so the caller should not rely on anything
        // after this call.
        Process.killProcess(Process.myPid());
    }

    /**
     * 是否为主线程
     *
     * @return
     */
    private static boolean isMainThread() {
        // True when the calling thread is the one that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 如果不是主线程会抛出异常
     */
    private void checkMainThread() {
        // Guard used by initSdk, pay, setRoleInfo, onEvent, onCustEvent and the three show
        // methods; off the main thread they throw instead of continuing.
        if (!isMainThread()) {
            throw new RuntimeException("该方法只能在主线程调用");
        }


    }

    /**
     * 获取sdk配置对象
     *
     * @return
     */
    @Override
    public SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * 调用退出结果
     *
     * @param exit
     */
    @Override
    public void dispatchExitResult(ExitResult exit) {
        // A successful exit resets init to a failed status, not UNINIT, and login to NONE.
        // Afterwards isLogin is false, initSdk runs its full path again, and the gated show
        // methods take their init-failed branch with the message set here.
        if (exit.isSeccuss()) {
            initResult = new InitResult().setFail().setErrorMsg("未初始化");
            loginResult = new LoginResult().setStatus(LoginResult.Status.NONE).setErrorMsg("未初始化");
        }
        logDebug("exit " + exit.isSeccuss() + " useSdkExit " + useSdkExit + " mExitListener!=null " + (exitListener != null));

        // The listener is notified before the process can be killed, so it receives every result,
        // including a final successful one.
        if (exitListener != null) {
            exitListener.onExitCallback(exit);
        }
        // The process ends only when the exit succeeded and useSdkExit is still true, which is its
        // default; after useSdkExit(false) the process keeps running.
        if (exit.isSeccuss() && useSdkExit) {
            exitApp();
        }
    }

    /**
     * 调用初始化结果
     *
     * @param init
     */
    @Override
    public void dispatchInitResult(InitResult init) {
        // Updates the existing init object in place. It does not clear initing; only
        // onInitFinished does that.
        initResult.setStatus(init.getStatus())
                .setCode(init.getCode())
                .setErrorMsg(init.getErrorMsg());
    }


    /**
     * 调用登录结果
     *
     * @param loginResult
     */
    @Override
    public void dispatchLoginResult(LoginResult loginResult) {
        // The stored value is what copy() returns, while the listener receives the passed object
        // itself. pay, setRoleInfo, isLogin and the show methods read this stored value.
        this.loginResult = loginResult.copy();
        if (this.loginListener != null) {
            this.loginListener.onLoginCallback(loginResult);
        }

    }


    /**
     * 调用登出结果<br/>
     * 调用showLogout
     *
     * @param logoutResult
     */
    @Override
    public void dispatchLogoutResult(LogoutResult logoutResult) {
        // Only a successful logout changes state: the stored login result is modified in place to
        // NONE, the status it starts with, and takes the logout message. A failed logout keeps the
        // login.
        if (logoutResult.isSeccuss()) {
            loginResult.setStatus(LoginResult.Status.NONE).setErrorMsg(logoutResult.getErrorMsg());
        }
        if (this.logoutListener != null) {
            this.logoutListener.onLogoutCallback(logoutResult);
        }
    }

    /**
     * 将请求权限监听器加入到集合中<br/>
     * 请求权限监听器列表,key是请求码
     *
     * @param requestCode
     * @param listener
     */
    @Override
    public void addRequestPermissionListener(int requestCode, RequestPermissionListener listener) {
        // One listener per request code: a new registration replaces the earlier one, and a null
        // listener is stored like any other.
        if (permissionListeners.containsKey(requestCode)) {
            permissionListeners.remove(requestCode);
        }
        permissionListeners.put(requestCode, listener);
    }

    /**
     * 获取初始化结果
     *
     * @return
     */
    @Override
    public InitResult getInitResult() {
        // Returns the stored object itself, whereas initSdk hands its listener a copy().
        return initResult;
    }

    /**
     * 获取登出监听器
     *
     * @return
     */
    @Override
    public ShunbSdkListener.LogoutListener getLogoutListener() {

        return logoutListener;
    }

    /**
     * 获取退出监听器
     *
     * @return
     */
    @Override
    public ShunbSdkListener.ExitListener getExitListener() {
        return exitListener;
    }

    /**
     * 重新设置初始化标志
     */
    @Override
    synchronized public void onInitFinished() {
        // Synchronized like initSdk, so the flag cannot be cleared while initSdk holds the lock;
        // the volatile field serves readers outside the lock.
        initing = false;
    }

    /**
     * 从meta-data读取渠道号
     *
     * @return
     */
    @Override
    public int getChannelId(Context context) {
        // Returns 0 for a null context, for a missing meta-data bundle (the resulting exception is
        // caught), or for a missing key, since Bundle.getInt defaults to 0.
        int channelId = 0;
        try {
            if (context == null) {
                return channelId;
            }
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            channelId = bundle.getInt("TALVAVIA_SDK_CHANNEL_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelId;
    }

    /**
     * 获取登录结果
     *
     * @return
     */
    @Override
    public LoginResult getLoginResult() {
        // Returns the stored object itself, which dispatchLogoutResult may modify in place.
        return loginResult;
    }

    /**
     * 获取主Activity 这里可能会返回空 需要调用方检测
     *
     * @param context
     * @return
     */
    @Override
    public String getMainActivity(Context context) {
        return AppInfoUtil.getMainActivity(context);
    }

    /**
     * 获取当前的请求权限监听器
     *
     * @param requestCode
     * @return
     */
    @Override
    public RequestPermissionListener getRequestPermissionListener(int requestCode) {
        // Returns null when no listener is registered for requestCode.
        return permissionListeners.get(requestCode);
    }

    /**
     * 获取当前的结果监听器
     *
     * @return
     */
    @Override
    public ResultListener getResultListener() {
        return resultListener;
    }

    /**
     * 从渠道sdk获取子渠道号,渠道sdk不存在时返回0
     *
     * @param context
     * @return
     */
    @Override
    public int getSubChannelId(Context context) {
        if(!isChannelSdkMissing(context)){
            return getChannelSdk(context).getSubChannelId(context);
        }
        return 0;
    }

    /**
     * 初始化SDK
     *
     * @param activity
     * @param listener
     */
    @Override
    synchronized public void initSdk(final Activity activity, final ShunbSdkListener.InitListener listener) {
        // Order matters: main-thread check, null activity, already initialized, then already in
        // progress.
        checkMainThread();
        this.logDebug("initSdk " + initResult.toString());

        if (activity == null) {
            throw new RuntimeException("this activity is null ");
        }
        // A repeat call after success does no setup and answers at once with a copy of the stored
        // result.
        if (initResult.isSeccuss()) {
            if (listener != null) {
                listener.onInitCallback(initResult.copy());
            }
            this.logDebug("已初始化");
            return;
        }
        //初始化进行中则直接返回
        if (initing) {
            // The dropped call's listener is never invoked by this call.
            logDebug("初始化中...");
            return;
        }
        // Cleared below only when the channel is missing. On the channel path, it stays set until
        // onInitFinished is called.
        this.initing = true;
        // The Application saved here backs showToast, onNewIntent and onRequestPermissionsResult,
        // which have no Activity of their own.
        PhoneUtil.init(activity.getApplication());
        application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        // The load uses the application context. If it fails, isChannelSdkMissing below tries once
        // more through getChannelSdk.
        if (channelClassName != null && channelClassName
                .trim().length() > 0) {
            loadChannelSdk(application, channelClassName);
        }
        // The ids and key come from AppInfoUtil. The channel map is read from an asset properties
        // file and is empty when that file is absent or unreadable.
        sdkConfig.setAppId(AppInfoUtil.getAppId(application));
        sdkConfig.setChannelId(AppInfoUtil.getChannelId(application));
        sdkConfig.setAppKey(AppInfoUtil.getAppKey(application));
        String assetConfig = "shbsdk_config.properties";
        Map<String, String> channelConfig = AssetUtil.loadAssetProperties(application, assetConfig);
        sdkConfig.setChannelConfigMap(channelConfig);
        logDebug("rhAppId      =====>>" + sdkConfig.getAppId());
        // 不输出appKey明文
        logDebug("rhAppKey     =====>>" + (sdkConfig.getAppKey() == null ? "null" : "***"));
        logDebug("rhChannelId  =====>>" + sdkConfig.getChannelId());
        // Without a channel SDK, init fails at once and initing is cleared, so a later initSdk
        // tries again. With no listener, the error appears as a toast, which works because
        // application was just set.
        if (isChannelSdkMissing(activity)) {
            initResult.setFail().setErrorMsg("未找到渠道sdk");
            onInitFinished();
            if (listener != null) {
                listener.onInitCallback(initResult.copy());
                logDebug(initResult.toString());
            } else {
                showToast(initResult.getErrorMsg());
            }
        } else {
            // The listener goes to the channel SDK, and initResult is not changed by this call.
            getChannelSdk(activity).initSdk(activity, listener);
        }
    }

    /**
     * 是否已初始化并登录
     *
     * @return
     */
    @Override
    public boolean isLogin() {
        // True only when both stored results report success.
        if (initResult.isSeccuss()) {
            return loginResult.isSeccuss();
        }
        return false;
    }

    /**
     * 转发onActivityResult给渠道sdk
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle forward does nothing when no channel SDK can be loaded, and each check
        // may trigger a load attempt using the activity.
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    @Override
    public void onCreate(Activity activity) {
        // activity must be non-null, since its class name is read before any check.
        LogHelper.e("RealShBSDKImpl", "onCreate_" + activity.getClass().getName());
        if (!isChannelSdkMissing(activity)) {
            LogHelper.e("RealShBSDKImpl", "onCreate_isNullCurrentRealOptObj false");
            getChannelSdk(activity).onCreate(activity);
        } else {
            LogHelper.e("RealShBSDKImpl", "onCreate_isNullCurrentRealOptObj true");
        }
    }

    /**
     * 调用游戏自定义事件
     *
     * @param activity
     * @param eventType
     */
    @Override
    public void onCustEvent(Activity activity, int eventType) {
        // Unlike the lifecycle forwards, event calls require the main thread.
        checkMainThread();
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onCustEvent(activity, eventType);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onDestroy(activity);
        }
    }

    /**
     * 调用游戏事件
     *
     * @param activity
     * @param eventId
     * @param tagArgs
     */
    @Override
    public void onEvent(Activity activity, String eventId, Map<String, Object> tagArgs) {
        checkMainThread();
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onEvent(activity, eventId, tagArgs);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Uses the stored application. Before initSdk it is null, so no load is attempted and the
        // intent is forwarded only if a channel SDK was already loaded.
        if(!isChannelSdkMissing(application)){
            getChannelSdk(application).onNewIntent(intent);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onPause(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same rule as onNewIntent: before initSdk the result is forwarded only to a channel SDK
        // that was already loaded.
        if(!isChannelSdkMissing(application)){
            getChannelSdk(application).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onResume(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onStart(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(!isChannelSdkMissing(activity)){
            getChannelSdk(activity).onStop(activity);
        }
    }

    /**
     * 调起支付页面<br/>
     * 提交订单放在SDK内部完成。
     *
     * @param activity
     * @param data     下订单参数
     * @param listener 支付结果监听
     */
    @Override
    public void pay(final Activity activity, final PayParams data, final ShunbSdkListener.PayListener listener) {

        checkMainThread();
        this.logDebug("pay");
        // Without a channel SDK, a mock dialog lets the tester pick the outcome: the positive
        // button reports failure and the negative button success. No login check happens on this
        // path.
        if (isChannelSdkMissing(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模拟支付")
                    .setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null) {
                                PayResult payResult = new PayResult();
                                payResult.setFail();
                                payResult.setErrorMsg("支付失败");
                                listener.onPayCallback(payResult);
                            }
                        }
                    }).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        PayResult payResult = new PayResult();
                        payResult.setSeccuss();
                        payResult.setErrorMsg("支付成功");
                        listener.onPayCallback(payResult);
                    }
                }
            });
            builder.create().show();

        } else {
            // With a channel SDK, payment requires a successful stored login. Otherwise the
            // listener gets a failure, or a toast is shown when there is no listener.
            if (!loginResult.isSeccuss()) {
                PayResult payResult = new PayResult();
                payResult.setFail();
                payResult.setErrorMsg("未登录不能做支付操作");
                if (listener != null) {
                    listener.onPayCallback(payResult);
                    logDebug(payResult.getErrorMsg());
                } else {
                    showToast(payResult.getErrorMsg());
                }
                return;
            } else {
                //将渠道附加信息提交给服务器
                data.setAttach(getSdkConfig().getChannelAttach());
                // The caller's PayParams has been modified: its attach is replaced by the channel
                // attach from the SDK config before doPay copies it into the server request.
                doPay(activity, data, listener);
            }
        }
    }

    /**
     * 将请求权限监听器从集合中移除<br/>
     * 请求权限监听器列表,key是请求码
     *
     * @param requestCode
     * @return
     */
    @Override
    public RequestPermissionListener removeRequestPermissionListener(int requestCode) {
        // Returns the removed listener, or null when the code had none.
        if (permissionListeners.containsKey(requestCode)) {
            return permissionListeners.remove(requestCode);
        }
        return null;
    }

    /**
     * 设置退出监听器<br/>
     *
     * @param listener
     */
    @Override
    public void setExitListener(ShunbSdkListener.ExitListener listener) {
        this.exitListener = listener;
    }

    /**
     * 设置登录监听器
     *
     * @param listener
     */
    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener listener) {
        this.loginListener = listener;

    }

    /**
     * 设置登出监听器
     *
     * @param listener
     */
    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener listener) {

        this.logoutListener = listener;
    }

    /**
     * 设置结果监听器
     *
     * @param listener
     */
    @Override
    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 用户数据提交,仅在已登录时转发给渠道sdk
     *
     * @param activity
     * @param data
     */

    @Override
    public void setRoleInfo(Activity activity, RoleData data) {
        // Role data is dropped without notice unless the stored login succeeded and a channel SDK
        // is available. Null data is logged as an empty string.
        checkMainThread();
        this.logTagged("RoleInfo", (data == null ? "" : data.toString()));
        if (loginResult.isSeccuss()) {
            if(!isChannelSdkMissing(activity)){
                getChannelSdk(activity).setRoleInfo(activity, data);
            }

        }
    }

    /**
     * 显示退出界面<br/>
     * 渠道sdk不存在时弹出模拟退出对话框
     *
     * @param activity
     */
    @Override
    public void showExit(final Activity activity) {
        checkMainThread();
        this.logDebug("showExit");
        // In the mock exit dialog, confirm dispatches a successful exit, which resets state and,
        // with useSdkExit true, kills the process. Cancel dispatches a result built with
        // setChannel().
        if (isChannelSdkMissing(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模拟退出游戏")
                    .setMessage("你真的要退出游戏吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ExitResult exit = new ExitResult();
                            exit.setSeccuss().setErrorMsg("确定退出");
                            dispatchExitResult(exit);

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ExitResult exit = new ExitResult();
                    exit.setChannel().setErrorMsg("取消退出");
                    dispatchExitResult(exit);
                }
            });
            builder.create().show();
        } else {
            // Checks run in order: never initialized, then init failed, then not logged in. Each
            // one reports through dispatchExitResult, so the exit listener is called.
            if (initResult.getStatus() == InitResult.Status.UNINIT) {
                //未初始化
                dispatchExitResult(new ExitResult().setFail().setErrorMsg(InitResult.Status.UNINIT.getRemark()));
                logDebug("退出失败 未初始化");
            } else if (!initResult.isSeccuss()) {
                //初始化失败
                dispatchExitResult(new ExitResult().setFail().setErrorMsg(initResult.getErrorMsg()));
                logDebug("退出失败 初始化失败");
            } else if (!loginResult.isSeccuss()) {
                //未登录
                dispatchExitResult(new ExitResult().setFail().setErrorMsg("未登录不能做退出操作"));
                logDebug("未登录不能做退出操作");
            } else {
                // Reached only after all three checks pass. The channel SDK is already known to be
                // loaded from the check at the top.
                getChannelSdk(activity).showExit(activity);
            }
        }


    }

    /**
     * 显示登录<br/>
     * 渠道sdk不存在时弹出模拟登录对话框
     *
     * @param activity
     */

    @Override
    public void showLogin(final Activity activity) {
        checkMainThread();
        this.logDebug("showLogin");
        // Mock success uses a fixed uid and token. Both mock buttons go through
        // dispatchLoginResult, so the stored state and the login listener behave as they would
        // with a real channel.
        if (isChannelSdkMissing(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模拟登录")
                    .setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dispatchLoginResult(new LoginResult().setFail());
                        }
                    }).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // This local shadows the loginResult field; the field is updated only inside
                    // dispatchLoginResult.
                    LoginResult loginResult = new LoginResult();
                    loginResult.setSeccuss();
                    loginResult.setErrorMsg("登录成功");
                    loginResult.setUid("1000000");
                    loginResult.setToken("token_data");
                    dispatchLoginResult(loginResult);
                }
            });
            builder.create().show();

        } else {
            // UNINIT is checked apart from other init failures so that the message comes from the
            // status remark rather than from the stored error message.
            if (initResult.getStatus() == InitResult.Status.UNINIT) {
                //未初始化
                dispatchLoginResult(new LoginResult().setFail().setErrorMsg(InitResult.Status.UNINIT.getRemark()));
                logDebug("登录失败 未初始化");
            } else if (!initResult.isSeccuss()) {
                //初始化失败
                dispatchLoginResult(new LoginResult().setFail().setErrorMsg(initResult.getErrorMsg()));
                logDebug("登录失败 初始化失败");
            } else {
                // A second login while already logged in does not reach the channel; the listener
                // receives a copy of the stored result instead.
                if (loginResult.isSeccuss()) {
                    //重复登录
                    dispatchLoginResult(loginResult.copy());
                    logDebug(loginResult.toString());
                } else {
                    getChannelSdk(activity).showLogin(activity);
                }
            }
        }


    }

    /**
     * 显示登出界面<br/>
     * 登出需要已初始化并已登录
     *
     * @param activity
     */
    @Override
    public void showLogout(final Activity activity) {
        checkMainThread();
        this.logDebug("showLogout");
        // Mock success clears the login through dispatchLogoutResult; mock failure leaves it in
        // place.
        if (isChannelSdkMissing(activity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模拟登出")
                    .setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dispatchLogoutResult(new LogoutResult().setFail().setErrorMsg("登出失败"));
                        }
                    }).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dispatchLogoutResult(new LogoutResult().setSeccuss().setErrorMsg("登出成功"));
                }
            });
            builder.create().show();
        } else {
            if (initResult.getStatus() == InitResult.Status.UNINIT) {
                //未初始化
                dispatchLogoutResult(new LogoutResult().setFail().setErrorMsg(InitResult.Status.UNINIT.getRemark()));
                logDebug("登出失败 未初始化");
            } else if (!initResult.isSeccuss()) {
                //初始化失败
                dispatchLogoutResult(new LogoutResult().setFail().setErrorMsg(initResult.getErrorMsg()));
                logDebug("登出失败 初始化失败");
            } else {
                // Logout needs init success and a successful stored login, and every refusal still
                // notifies the logout listener through dispatchLogoutResult.
                if (!loginResult.isSeccuss()) {
                    //未登录
                    dispatchLogoutResult(new LogoutResult().setFail().setErrorMsg("未登录不能做登出操作"));
                    logDebug("未登录不能做登出操作");
                } else {
                    getChannelSdk(activity).showLogout(activity);
                }
            }
        }

    }

    /**
     * 设置退出成功后是否由sdk结束进程
     *
     * @param useSdkExit
     */
    @Override
    public void useSdkExit(boolean useSdkExit) {
        // Read only by dispatchExitResult on a successful exit, so it can be changed at any time
        // before that.
        this.useSdkExit = useSdkExit;

    }
}
