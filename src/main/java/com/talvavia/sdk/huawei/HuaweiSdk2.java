/*
 * Connects the shared channel SDK base to the Huawei game services. It runs HMS game
 * initialisation, optionally behind a two-step consent flow, and handles Huawei ID sign-in, the
 * real-name and age lookup, server login, payment and sign-out, reporting each outcome through the
 * base class callbacks. initSdk must run first, because it creates the buoy and players clients,
 * the real-name dialog and the update check that later calls rely on. Sign-in runs from showLogin
 * through the host's onActivityResult into handleSignInResult, then the player lookup,
 * searchPlayerExtraInfo, toLoginRhsdk and the server login, and ends in a CheckOrderDialog before
 * the login result is delivered. The isRealName and isAdult flags set at login decide whether
 * mPlayerRun polls the server to stop a minor's play.
 */
package com.talvavia.sdk.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.BaseT3Sdk;
import com.talvavia.rhsdk.real.business.entity.params.LoginParams;
import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.ui.dialog.LogoutDialog;
import com.talvavia.rhsdk.real.ui.dialog.ProtocolDialog;
import com.talvavia.rhsdk.real.ui.dialog.RealNameTipsDialog;
import com.talvavia.rhsdk.real.ui.dialog.UserProtocolDialog;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Channel implementation driven by the host through the BaseT3Sdk overrides; results flow back
 * only through the inherited on...Callback methods, never as return values.
 */
public class HuaweiSdk2 extends BaseT3Sdk {
    public static final String ACTION_MAIN_ACTIVITY_CYCLE = "com.talvavia.sdk.huawei_main_activity";
    public static final String KEY_METHOD_NAME = "methodName";

    private String pay_pub_key = "";

    /**
     * Huawei float window client; it stays null until initSdk runs, so showFloatWindow and
     * hideFloatWindow only log when called before initialisation.
     */
    private BuoyClient mBuoyClient;
    /**
     * Players client created in initSdk; handleSignInResult uses it for the game player and
     * searchPlayerExtraInfo for real-name data, and searchPlayerExtraInfo returns without calling
     * its callback while it is null.
     */
    private PlayersClient mPlayersClient;

    /**
     * Set only while a payment dialog is open; every pay outcome resets it to null, which is what
     * stops onActivityResult from forwarding results to a finished dialog.
     */
    private HuaweiPayDialog payDialog;
    /**
     * Non-null only between a successful server login and the dialog's completion, so
     * onActivityResult forwards results to it only during that window.
     */
    private CheckOrderDialog checkOrderDialog;
    /**
     * Created once in initSdk and reused by mPlayerRun to show the server's stop-playing message;
     * its OK button ends the game through exitGame.
     */
    private RealNameTipsDialog realNameDialog;

    /**
     * Huawei ID meta-data version with its "hwid:" prefix removed; it is sent to the server as
     * accountVersion in the login ext JSON.
     */
    private String hwidVersion= "";
    private String iapVersion = "";

    /**
     * Field initializers such as handler and mPlayerRun run before this body in textual order, so
     * both exist before any method is called even though they are declared further down.
     */
    public HuaweiSdk2(Context context) {
        super(context);
        spf = context.getSharedPreferences("huawei_account", Context.MODE_PRIVATE);
        resNames = new ResNames(context);
    }




    /**
     * Private "huawei_account" preferences that hold the two consent flags and the stored login
     * result that is removed on sign-out.
     */
    private SharedPreferences spf;
    /**
     * Maps the resource names from ErrorUtil to ids; getErrorMsg depends on it being set here.
     */
    private ResNames resNames;

    /**
     * Order matters here: the dialog and clients are built before the protocol check, so they
     * exist by the time initJosApps can report success and the game can call login or pay.
     */
    @Override
    public void initSdk(final Activity activity, ShunbSdkListener.InitListener initListener) {
        // The base class must see the listener first so the onSdkInitCallBack calls made later
        // from initJosApps reach it.
        super.initSdk(activity, initListener);

        {
            // Built during init so the polling runnable can show it later without needing an
            // Activity of its own.
            realNameDialog = new RealNameTipsDialog(activity);
            realNameDialog.setBtnOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitGame();
                }
            });
        }

        // Read now so toLoginRhsdk can put it into the login ext JSON without reading the manifest
        // again.
        hwidVersion = getHwidVersion(activity);
        mBuoyClient = Games.getBuoyClient(activity);
        mPlayersClient = Games.getPlayersClient(activity);
        showFloatWindow(activity);
        // Only iapVersion goes into this JSON; if reading it fails, the empty object "{}" is still
        // stored as the channel attachment.
        JSONObject json = new JSONObject();
        try{
            json.put("iapVersion" , getIapVersion(activity));
        }catch(Exception e){
            e.printStackTrace();
        }
        {
            // Puts the iapVersion JSON on the shared SDK config for other parts of the SDK to
            // read.
            getSDKConfig().setChannelAttach(json.toString());
        }

        // Wraps the process-wide default handler: uncaught exceptions on any thread are printed and
        // logged here, then handed on to the handler that was set before.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if(e != null) {
                    e.printStackTrace();
                }
                printInfo("uncaughtException ");
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });

        // A zero delay still defers the update check to a later turn of the main looper, so it
        // starts after initSdk has returned and the protocol or init path below has begun.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUpdateClient client = JosApps.getAppUpdateClient(activity);
                client.checkAppUpdate(activity, new CheckUpdateCallBack() {
                    @Override
                    public void onUpdateInfo(Intent intent) {
                        if(intent != null) {
                            // 55555 is only the fallback logged when the intent has no such extra;
                            // it is not checked anywhere.
                            int status = intent.getIntExtra("status", 55555);
                            int failCode = intent.getIntExtra("failcause", 55555);
                            String failMessage = intent.getStringExtra("failreason");
                            printInfo("status= " + status + " failCode= " + failCode + " failMessage= " + failMessage);
                            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                            // An update dialog is shown only when the intent carries an
                            // ApkUpgradeInfo; a missing extra or another type just logs a
                            // separator line.
                            if (info != null && info instanceof ApkUpgradeInfo) {
                                // to update app
                                printInfo("to update app");
                                AppUpdateClient client = JosApps.getAppUpdateClient(activity);
                                // 强制升级
                                client.showUpdateDialog(activity, (ApkUpgradeInfo) info, true);
                            } else {
                                printInfo("====================");
                            }
                        }else{
                            printInfo("onUpdateInfo intent is null");
                        }
                    }

                    @Override
                    public void onMarketInstallInfo(Intent intent) {
                        printInfo("onMarketInstallInfo check update failed");
                    }

                    @Override
                    public void onMarketStoreError(int responseCode) {
                        printInfo("onMarketStoreError check update failed " + responseCode);
                    }

                    @Override
                    public void onUpdateStoreError(int responseCode) {
                        printInfo("onUpdateStoreError check update failed " + responseCode);
                    }
                });

            }
        }, 0);

        // The manifest flag decides the path: without it HMS init starts at once, with it the
        // stored consent is checked first and dialogs may be shown before init.
        if(!showProtocol(activity)){
            initJosApps(activity);
        }else{
            showProtocolDialog(activity);
        }
    }

    /**
     * Starts HMS game initialisation with the default game auth parameters and reports the result
     * once through onSdkInitCallBack; the one exception is the missing-HMS case, where the user's
     * answer decides between a retry and a failure report.
     */
    private void initJosApps(final Activity activity){
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient(activity);
        // The anti-addiction callback can fire at any time after init; when a user is logged in it
        // is turned into a successful logout callback, so the game goes back to its login state
        // without a real Huawei sign-out.
        Task<Void> task = appsClient.init(new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                //防沉迷防范提示信息
                if(getLoginResult().isSeccuss()) {
                    //模拟登出
                    LogoutResult logoutResult = new LogoutResult().setSeccuss().setErrorMsg("未成年人防沉迷控制退出");
                    // This logout does not stop mPlayerRun or clear the stored login result as
                    // showLogout does; it only reports the logout to the game.
                    onLogoutCallback(logoutResult);
                }else{
                    printInfo("appsClient.init 还未登录 onExit");
                }
            }
        }));

        // Success and failure listeners are chained on the same task, so exactly one of them
        // reports the init result per attempt.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                printInfo("onSuccess init");
                InitResult initResult = new InitResult();
                initResult.setSeccuss().setErrorMsg(getInitSuccessMsg());
                onSdkInitCallBack(initResult);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A fail result is prepared first; each ApiException branch below returns after
                // its own callback, so only non-ApiException failures reach the generic message at
                // the end.
                InitResult initResult = new InitResult().setFail();
                if(e != null && e instanceof  ApiException){
                    ApiException ae = (ApiException)e;
                    String errorMsg = "";
                    int statusCode = ae.getStatusCode();
                    // Each special status code gets its own fixed message and returns early; for
                    // example, 7401 never reaches the generic "error code: 7401" text further
                    // down.
                    if(statusCode == 7401){
                        errorMsg = "未同意华为联运隐私协议";
                        initResult.setErrorMsg(errorMsg);
                        onSdkInitCallBack(initResult);
                        return;
                    }
                    // For this status no init result is sent yet: a modal dialog that cannot be
                    // cancelled by touch or back asks the user to act, and the button handler
                    // decides whether to retry or fail.
                    if(statusCode == 907135003){
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("需要安装华为移动服务(HMS Core)后才可进入游戏")
                                .setCancelable(false)
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                // The retry depends only on whether the Huawei app
                                                // market package is installed; if it is, initJosApps
                                                // runs again and can land back in this same branch.
                                                if(checkHuaweiAppMarketInstalled(activity)) {
                                                    initJosApps(activity);
                                                }else {
                                                    Toast.makeText(activity, "退出游戏", Toast.LENGTH_SHORT).show();
                                                    InitResult failResult = new InitResult().setFail().setErrorMsg("请先安装华为移动服务(HMS Core)");
                                                    onSdkInitCallBack(failResult);
                                                    // The process is killed one second later through the
                                                    // main-thread handler, after the failure callback
                                                    // has already been delivered to the game.
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Process.killProcess(Process.myPid());
                                                        }
                                                    }, 1000);
                                                }
                                            }
                                        });
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        return;
                    }

                    // This branch builds a new fail result instead of reusing the one above; the
                    // result is the same fail status with its own message.
                    if(statusCode == 907135702){
                        errorMsg = "指纹证书配置错误";
                        initResult = new InitResult().setFail();
                        initResult.setErrorMsg(errorMsg);
                        onSdkInitCallBack(initResult);
                        return;
                    }

                    // Any other ApiException reports its raw status code, for example 12345
                    // becomes "error code: 12345".
                    errorMsg = "error code: " + statusCode;
                    initResult.setErrorMsg(errorMsg) ;
                    onSdkInitCallBack(initResult);
                    return;
                }
                // Non-API failures use the exception's text, or the base class's default init-fail
                // message when no exception is given.
                initResult.setErrorMsg(e == null ? getInitFailMsg() : e.toString());
                onSdkInitCallBack(initResult);
            }
        });
    }

    @Override
    public void onCustEvent(Activity activity, int eventType) {
        super.onCustEvent(activity, eventType);
    }

    @Override
    public void onEvent(Activity activity, String eventId, Map<String, Object> params) {
        super.onEvent(activity, eventId, params);
    }

    /**
     * Starts the Huawei ID sign-in screen; the result comes back only through the host forwarding
     * onActivityResult, so the host Activity must pass that call through.
     */
    @Override
    public void showLogin(Activity activity) {
        super.showLogin(activity);
        // Kept so the CheckOrderDialog shown after a server login can be attached to the Activity
        // that started the login.
        mLoginActivity = activity;
        // The id token and access token are requested here because toLoginRhsdk later puts both
        // into the login ext JSON.
        HuaweiIdAuthParams mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .createParams();
        HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(activity, mAuthParam);

        // onActivityResult checks for this request code to take the sign-in result.
        activity.startActivityForResult(mAuthManager.getSignInIntent(), Constants.REQUEST_CODE_LOGIN);
    }

    /**
     * Signs out of Huawei ID with the same parameters used for sign-in; the logout result reaches
     * the game through one of the two listeners below.
     */
    @Override
    public void showLogout(Activity activity) {
        super.showLogout(activity);
        HuaweiIdAuthParams mAuthParam = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setIdToken()
                .setAccessToken()
                .createParams();
        HuaweiIdAuthService mAuthManager = HuaweiIdAuthManager.getService(activity, mAuthParam);
        Task<Void> task = mAuthManager.signOut();
        // This listener runs on every completion of the sign-out task; only a successful one stops
        // the minors' polling, clears the stored login result and reports the logout. A failure is
        // reported by the listener below.
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (!task.isSuccessful()) return;
                handler.removeCallbacks(mPlayerRun);
                printInfo("登出华为了" );
                LogoutResult logoutResult = new LogoutResult().setSeccuss().setErrorMsg("登出华为了");
                onLogoutCallback(logoutResult);
                clearHuaweiLoginResult();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only an IapApiException status code goes through the localized table in
                // getErrorMsg; any other exception is reported by its toString text.
                LogoutResult logoutResult = new LogoutResult().setFail();
                printInfo("登出失败");
                if (e instanceof IapApiException) {
                    IapApiException ae = (IapApiException)e;
                    logoutResult.setErrorMsg(getErrorMsg(ae.getStatusCode()));
                } else {
                    logoutResult.setErrorMsg(e == null ? "Exception is null" : e.toString());
                }
                onLogoutCallback(logoutResult);
            }
        });
    }

    /**
     * Shows an exit confirmation and reports a successful exit to the game when confirmed; ending
     * the process is left to the game's exit listener.
     */
    @Override
    public void showExit(Activity activity) {
        super.showExit(activity);

        ShunbSdkListener.ExitListener  exitListener = getExitListener();
        LogHelper.e("","showExit " + (exitListener == null ? "exitListener is null" : "" + exitListener.useCustomDialog()));
        // A game that opts into its own dialog gets a click listener to wire to its confirm
        // button; otherwise the built-in LogoutDialog is used.
        if(exitListener != null && exitListener.useCustomDialog()){
            exitListener.showCustomDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitGame();
                }
            });
        }else {
            // The switch-account button is hidden so the only action this dialog offers is the
            // confirm that leads to exitGame.
            LogoutDialog logoutDialog = new LogoutDialog(activity);
            logoutDialog.setBtnSwitchAccountShow(false);
            logoutDialog.setBtnOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitGame();
                }
            });
            logoutDialog.show();
        }
    }

    /**
     * Shared by the exit dialogs, the real-name stop dialog and both protocol cancel buttons; it
     * only sends a success ExitResult and closes nothing itself.
     */
    private void exitGame(){
        ExitResult exitResult = new ExitResult().setSeccuss().setErrorMsg(getExitGameSuccessMsg());
        onExitCallback(exitResult);
    }

    /**
     * Payment is gated on a fresh real-name lookup; only after it succeeds is the Huawei payment
     * dialog opened, and each outcome of that dialog maps to one PayResult.
     */
    @Override
    public void pay(final Activity activity, final JSONObject json, ShunbSdkListener.PayListener payListener) {
        super.pay(activity, json, payListener);
        // The lookup runs on every pay call, so a player who is not real-named is refused even if
        // login status has changed.
        searchPlayerExtraInfo(new IRealNameCallback() {
            @Override
            public void onCallback(boolean isRealName, boolean isAdult, int playerDuration) {
                if(!isRealName){
                    PayResult payResult = new PayResult().setFail().setErrorMsg("未实名认证玩家不能使用支付功能");
                    onPayCallback(payResult);
                    return;
                }

                // productType defaults to -1 when the JSON lacks it, and the two strings default
                // to the empty string through optString.
                payDialog = new HuaweiPayDialog(activity,json.optString("productId"), json.optInt("productType",-1),
                        json.optString("orderId"));
                payDialog.setPayCallBack(new HuaweiPayDialog.PayCallBack() {
                    @Override
                    public void onSuccess(float money) {
                        // Clearing the field first means any later onActivityResult is no longer
                        // forwarded to this finished dialog.
                        payDialog = null;
                        PayResult payResult = new PayResult().setSeccuss().setErrorMsg(getPaySuccessMsg()).setMoney(money);
                        onPayCallback(payResult);
                    }

                    @Override
                    public void onCancel() {
                        payDialog = null;
                        // A cancelled payment is marked with setChannel, as a cancelled login is
                        // in handleSignInResult, not with setFail.
                        PayResult payResult = new PayResult().setChannel().setErrorMsg("取消支付");
                        onPayCallback(payResult);
                    }

                    @Override
                    public void onError(String errMsg) {
                        payDialog = null;
                        PayResult payResult = new PayResult().setFail().setErrorMsg(errMsg);
                        onPayCallback(payResult);
                    }
                });
                payDialog.show();
            }

            @Override
            public void onErrorCallback(String errMsg) {
                PayResult payResult = new PayResult().setFail().setErrorMsg(errMsg);
                onPayCallback(payResult);
            }
        });
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData roleData) {
        super.setRoleInfo(activity, roleData);
    }

    /**
     * This channel has no sub-channels, so the id is always 0.
     */
    @Override
    public int getSubChannelId(Context context) {
        return 0;
    }

    //--------------------------------------------------------------
    // Activity cycle
    @Override
    public void onResume(Activity activity) {
        // The float window is shown on every resume and hidden on every pause, so it appears only
        // while the game Activity is in the foreground.
        showFloatWindow(activity);
    }

    @Override
    public void onPause(Activity activity) {
        hideFloatWindow(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Every activity result is passed on: the login code goes to handleSignInResult, and the open
     * pay or check-order dialog also gets the call whatever the request code is.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(requestCode == Constants.REQUEST_CODE_LOGIN){
            handleSignInResult(data);
        }
        // Both dialogs are null when not in use, so this forwarding happens only during a payment
        // or during the check after server login.
        if(payDialog != null) {
            payDialog.onActivityResult(requestCode, resultCode, data);
        }
        if(checkOrderDialog != null){
            checkOrderDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The Activity argument is used only for the log line naming which screen showed the window.
     */
    private void showFloatWindow(Activity activity){
        if(mBuoyClient != null) {
            mBuoyClient.showFloatWindow();
            printInfo("BuoyClient.showFloatWindow " + activity.getClass().getSimpleName());
        }else{
            printInfo("BuoyClient is null");
        }
    }
    private void hideFloatWindow(Activity activity){
        if(mBuoyClient != null) {
            mBuoyClient.hideFloatWindow();
            printInfo("BuoyClient.hideFloatWindow " + activity.getClass().getSimpleName());
        }else{
            printInfo("BuoyClient is null");
        }
    }

    /**
     * Removes the stored Huawei login result after a successful sign-out; commit writes
     * synchronously, and a null preferences object makes this a no-op.
     */
    private void clearHuaweiLoginResult(){
        if(spf == null)return;
        spf.edit().remove("huawei_login_result").commit();
    }
    private void saveHuaweiLoginResult(HuaweiLoginResult huaweiLoginResult)
    {
        if(spf == null || huaweiLoginResult == null)return;
        spf.edit().putString("huawei_login_result", huaweiLoginResult.toJson()).commit();
    }
    // Polls the server every 30s while a real-named minor is playing
    private Runnable mPlayerRun = new Runnable() {
        // 30 * 1000 gives 30000 ms, the gap between successive runs of this runnable.
        private final long delayMillis = 30 * 1000;
        @Override
        public void run() {
            // When the player is not real-named or is an adult, the runnable keeps rescheduling
            // itself without asking the server, so the chain stays alive but does no work.
            if((!isRealName) || isAdult){
                handler.postDelayed(this,  delayMillis);
                return;
            }


            // Asks the server whether the minor may keep playing; the chain continues only through
            // the reschedules inside this callback.
            checkLegalDay(new HttpCallback<CheckLegalDayResult>() {
                @Override
                public void callback(CheckLegalDayResult result) {
                    // A server error does not stop play; the next check is simply 30 seconds
                    // later.
                    if(!result.isSeccuss()){
                        printInfo("code= " + result.getCode() + " msg= " + result.getMsg());
                        handler.postDelayed(mPlayerRun,  delayMillis);
                        return;
                    }
                    try{
                        // Only a successful response that says play is not allowed ends the chain:
                        // the dialog shows the server message and nothing is scheduled again.
                        if(!result.canPlay()){
                            realNameDialog.setTitle("温馨提示");
                            realNameDialog.setContent(result.getMsg());
                            realNameDialog.show();
                            return;
                        }
                        // Rescheduling uses the field rather than this, which is the same runnable
                        // because the callback runs inside it.
                        handler.postDelayed(mPlayerRun,  delayMillis);
                    }catch(Exception e){
                        e.printStackTrace();
                        printInfo(e.toString());
                        handler.postDelayed(mPlayerRun,  delayMillis);
                    }
                }
            });
        }
    };

    private long startTime = System.currentTimeMillis();
    private final String event_game_begin = "GAMEBEGIN";
    private final String event_game_end = "GAMEEND";
    /**
     * Bound to the main looper, so the update check, the delayed process kill and every mPlayerRun
     * run happen on the UI thread, where the dialogs they show can be built.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Turns the sign-in intent into a login result: HMS status 0 leads on to the player, real-name
     * lookup and server login, while other codes map to a cancel, a "logging in" toast or a
     * failure.
     */
    private void handleSignInResult(Intent signInIntent) {
        // A null intent occurs when the sign-in Activity returns no data, for example after being
        // dismissed; it is reported as a login failure.
        if (signInIntent == null) {
            onLoginFailCallback("signIntntent is null");
            return;
        }
        // The status is read from the raw JSON extra first; the AuthAccount itself is parsed from
        // the same intent only when that status is 0.
        String jsonSignInResult = signInIntent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
        if (jsonSignInResult == null || jsonSignInResult.trim().isEmpty()) {
            onLoginFailCallback("SignIn result is empty");
            return;
        }
        try {
            // Any parse or runtime error from here on falls through to the catch at the end and
            // becomes a login failure with the exception text.
            HuaweiIdAuthResult result = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
            int code = result.getStatus().getStatusCode();
            String msg = getErrorMsg(code);

            printInfo( "code= " + code + " msg= " + msg);
            // Code 0 is the only status that continues with login; every other code is handled in
            // the else branch below.
            if (code == 0) {
                printInfo("Sign in result: " + result.toJson());
                // Parsing from the intent gives a task that is already complete, so isSuccessful
                // can be checked directly without a listener.
                Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(signInIntent);

                if (authAccountTask.isSuccessful()) {
                    final AuthAccount authAccount = authAccountTask.getResult();
                    printInfo("=====================authAccount=======================");
                    printInfo("uid= " + authAccount.getUid());
                    printInfo("unionId= " + authAccount.getUnionId());
                    printInfo("displayName= " + authAccount.getDisplayName());
                    printInfo("openId= " + authAccount.getOpenId());
                    // Tokens and the authorization code are logged only as "null" or "***", so
                    // their values never reach the log.
                    printInfo("accessToken= " + (authAccount.getAccessToken() == null ? "null" : "***"));
                    printInfo("authorizationCode= " + (authAccount.getAuthorizationCode() == null ? "null" : "***"));
                    printInfo("avatar= " + authAccount.getAvatarUriString());
                    printInfo("email= " + authAccount.getEmail());
                    printInfo("accountFlag= " + authAccount.getAccountFlag());
                    printInfo("idToken= " + (authAccount.getIdToken() == null ? "null" : "***"));
                    printInfo("==================================================");
                    // Passing true to getGamePlayer asks for the current game player; its playerId
                    // becomes the uid sent to the login server.
                    Task<Player> task = mPlayersClient.getGamePlayer(true);
                    task.addOnSuccessListener(new OnSuccessListener<Player>() {
                        @Override
                        public void onSuccess(final Player player) {
                            printInfo("=====================Player=======================");
                            printInfo("unionId= " + player.getUnionId());
                            printInfo("displayName= " + player.getDisplayName());
                            printInfo("openId= " + player.getOpenId());
                            printInfo("openIdSign= " + player.getOpenIdSign());
                            printInfo("playerId= " + player.getPlayerId());
                            printInfo("playerSign= " + player.getPlayerSign());
                            printInfo("accessToken= " + (player.getAccessToken() == null ? "null" : "***"));
                            printInfo("signTs= " + player.getSignTs());
                            printInfo("==================================================");

                            // A second lookup, after the player, fills the flags that pay,
                            // mPlayerRun and toLoginRhsdk read.
                            searchPlayerExtraInfo(new IRealNameCallback() {
                                @Override
                                public void onCallback(boolean isRealName, boolean isAdult, int playerDuration) {
                                    HuaweiSdk2.this.isRealName = isRealName;
                                    HuaweiSdk2.this.isAdult = isAdult;
                                    // A negative duration is clamped to 0, so -5 is stored as 0
                                    // and 120 stays 120.
                                    HuaweiSdk2.this.playerDuration = playerDuration < 0? 0 : playerDuration;
                                    printInfo("playerDuration " + HuaweiSdk2.this.playerDuration);
                                    // Only real-named players go on to the server login; others
                                    // get a login failure and no server call is made.
                                    if(HuaweiSdk2.this.isRealName) {
                                        toLoginRhsdk(authAccount, player.getPlayerId());
                                    }else{
                                        onLoginFailCallback("未实名认证不能登录");
                                    }
                                }

                                @Override
                                public void onErrorCallback(String errMsg) {
                                    onLoginFailCallback(errMsg);
                                }
                            });
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // Status 7025 from the player lookup kills the process at once with no
                            // callback to the game; any other API status is mapped through
                            // getErrorMsg.
                            if(e instanceof ApiException) {
                                ApiException ae = (ApiException)e;
                                if(ae.getStatusCode() == 7025){
                                    Process.killProcess(Process.myPid());
                                }
                                else {
                                    onLoginFailCallback(getErrorMsg(ae.getStatusCode()));
                                }
                            }else{
                                onLoginFailCallback(e);
                            }

                        }
                    });
                } else {
                    // An AuthAccount parse failure reports the API status and message when there
                    // is one, and otherwise the exception itself.
                    authAccountTask.getException().printStackTrace();
                    if (authAccountTask.getException() instanceof ApiException) {
                        ApiException ae = (ApiException) authAccountTask.getException();

                        onLoginFailCallback("登录失败 " +ae.getStatusCode() + " " + ae.getMessage());
                    } else {
                        onLoginFailCallback(authAccountTask.getException());
                    }
                }
            }else {
                // Status 2012 is reported as a cancelled login marked with setChannel, not as a
                // failure.
                if (2012 == code) {
                    LoginResult loginResult = new LoginResult().setChannel().setErrorMsg(getLoginCancelMsg());
                    printInfo( loginResult.getErrorMsg());
                    onLoginCallback(loginResult);
                } else if (2013 == code) {
                    // Status 2013 only shows a toast and sends no login callback, so the game
                    // keeps waiting for a later result.
                    showMsg("正在登录中...");
                } else {
                    // Every other non-zero code becomes a failure message from getErrorMsg.
                    onLoginFailCallback(msg);
                }
            }

        } catch (Exception e) {
            // A malformed result JSON or an unexpected null ends up here and becomes a failure
            // built from the exception text.
            e.printStackTrace();
            onLoginFailCallback(e);
        }
    }

    private String launcherActivityName = "";


    private Activity mLoginActivity;
    /**
     * Both flags start true, so before any login mPlayerRun treats the user as an adult and skips
     * the server check; searchPlayerExtraInfo overwrites them at login.
     */
    private boolean isRealName = true;
    private boolean isAdult = true;
    private int playerDuration = 0;
    /**
     * A null exception is reported as "Exception is null" so the game always gets a non-null
     * message.
     */
    private void onLoginFailCallback(Exception e) {
        LoginResult loginResult = new LoginResult().setFail().setErrorMsg(e == null ? "Exception is null" : e.toString());
        printInfo(loginResult.getErrorMsg());
        onLoginCallback(loginResult);
    }

    /**
     * String variant used for mapped status codes and fixed messages; it logs the message before
     * sending the failure result.
     */
    private void onLoginFailCallback(String errMsg) {
        LoginResult loginResult = new LoginResult().setFail().setErrorMsg(errMsg);
        printInfo("onLoginFailCallback " +loginResult.getErrorMsg());
        onLoginCallback(loginResult);
    }


    /**
     * Reads the Huawei ID version from manifest meta-data, trims it and strips "hwid:", so
     * "hwid:abc" becomes "abc"; a missing entry gives the empty string.
     */
    private String getHwidVersion(Activity activity){
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // If the app has no meta-data bundle, metaData is null; the exception is caught below,
            // a toast is shown and the empty string is returned.
            hwidVersion = appInfo.metaData.getString("com.huawei.hms.client.service.name:hwid");
            hwidVersion = hwidVersion == null ? "" : hwidVersion.trim();
            // The assignment both updates the field and returns the stripped value.
            return hwidVersion = hwidVersion.replace("hwid:", "");
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("读取配置异常");
            hwidVersion = "";
        }
        // Reached only after the catch, so the caller then gets the empty string.
        return "";
    }


    /**
     * Works like getHwidVersion but for the IAP entry with its "iap:" prefix, so "iap:xyz" becomes
     * "xyz"; the value goes only into the channel attachment JSON.
     */
    private String getIapVersion(Activity activity){
        try {
            ApplicationInfo appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            iapVersion = appInfo.metaData.getString("com.huawei.hms.client.service.name:iap");
            iapVersion = iapVersion == null ? "" : iapVersion.trim();
            // replace removes every "iap:" in the string, not just a leading one.
            return iapVersion = iapVersion.replace("iap:", "");
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("读取配置异常");
            iapVersion = "";
        }
        return "";
    }

    /**
     * Turns an HMS status code into text: codes listed in ErrorUtil use a localized string
     * resource found by name, and any other code, say 123, becomes "code: 123".
     */
    private String getErrorMsg(int code){
        if(ErrorUtil.hasKey(code)) {
            if( context != null){
                // A listed code still falls back to the raw form when the base context is null.
                return context.getString(resNames.getResId( ErrorUtil.getResStrId(code)));
            }
        }
        return "code: "+ code;
    }

    /**
     * Preference keys for the two consent steps; the first marks the protocol dialog as accepted
     * and the second the user protocol dialog.
     */
    private final String KEY_USER_AGREED = "isUserAgreed";
    private final String KEY_USER_PROTOCOL_AGREED = "isUserAgreed2";
    private ProtocolDialog protocolDialog;
    private UserProtocolDialog userProtocolDialog;

    /**
     * Sends the Huawei account to the game server as a login; the playerId becomes the uid and the
     * account tokens travel in a URL-encoded ext string with a fixed prefix.
     */
    private void toLoginRhsdk(AuthAccount authAccount, String playerId ){
        String userName = authAccount.getDisplayName();
        String nickName = "";
        String avatar = authAccount.getAvatarUriString();

        // A failing put leaves the JSON partly filled, and it is still sent.
        JSONObject extJson = new JSONObject();
        try{
            // 扩展参数
            extJson.put("uid", authAccount.getOpenId());
            // The ext JSON carries the openId twice, as uid and as openId, plus the unionId, both
            // tokens, the account flag and the Huawei ID version.
            extJson.put("unionId", authAccount.getUnionId());
            extJson.put("openId", authAccount.getOpenId());
            extJson.put("accessToken", authAccount.getAccessToken());
            extJson.put("idToken", authAccount.getIdToken());
            extJson.put("accountFlag", authAccount.getAccountFlag());
            extJson.put("accountVersion", hwidVersion);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The lengths before and after encoding are logged, since URL encoding can make the string
        // much longer.
        String ext = extJson.toString();
        printInfo("ext1==>> length " + ext.length());
        try{
            // URL encoding escapes the JSON punctuation, so {"uid":"a"} becomes
            // %7B%22uid%22%3A%22a%22%7D before the fixed prefix is added.
            ext = "20230804_huawei_" + URLEncoder.encode(ext,"UTF-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        printInfo("ext2==>> length " + ext.length());
        LoginParams params = new LoginParams();
        // pf and nickName are sent as empty strings; the display name fills userName.
        params.setUid(playerId)
                .setExt(ext)
                .setUserName(userName)
                .setPf("")
                .setNickName(nickName)
                .setAvatar(avatar);

        // The server result is passed on unchanged as the login result, but a success is held back
        // until the check-order dialog completes.
        mServerApi.login(params, new HttpCallback<ServerLoginResult>() {
            @Override
            public void callback(final ServerLoginResult result) {
                // Only a successful login shows the check-order dialog, which is created on the
                // Activity saved in showLogin.
                if(result.isSeccuss()) {
                    checkOrderDialog = new CheckOrderDialog(mLoginActivity);
                    checkOrderDialog.setCheckOrderCallBack(new CheckOrderDialog.CheckOrderCallBack() {
                        @Override
                        public void onComplete() {
                            // The game receives its successful login only here, after the order
                            // check, so purchases can be settled before play resumes.
                            onLoginCallback(result);
                            checkOrderDialog = null;
                            // Minors start the 30-second polling chain from now; removing earlier
                            // posts first keeps a repeated login from running two chains at once.
                            if(!isAdult){
                                startTime = System.currentTimeMillis();
                                handler.removeCallbacks(mPlayerRun);
                                handler.post(mPlayerRun);
                            }
                        }
                    });
                    checkOrderDialog.show();
                }else{
                    onLoginCallback(result);
                }
            }
        });
    }

    /**
     * Result of the real-name lookup: exactly one of these is called per successful or failed
     * task, in both cases on the listener's thread.
     */
    private interface IRealNameCallback{
        void onCallback(boolean isRealName, boolean isAdult, int playerDuration);
        void onErrorCallback(String errMsg);
    }

    /**
     * Looks up real-name, adult and play-duration data for the signed-in player, and turns some
     * failure codes into a default of a real-named adult so play is not blocked.
     */
    private void searchPlayerExtraInfo(final IRealNameCallback callback){
        // Without a players client the method returns and neither callback runs, so the caller
        // gets no result at all.
        if(mPlayersClient == null)return;
        Task<PlayerExtraInfo> task = mPlayersClient.getPlayerExtraInfo(null);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo extraInfo) {
                if(extraInfo == null){
                    printInfo("searchPlayerExtraInfo extra info is empty.");
                }else {
                    printInfo("searchPlayerExtraInfo IsRealName: " + extraInfo.getIsRealName()
                            + ", IsAdult: " + extraInfo.getIsAdult()
                            + ", PlayerId: " + extraInfo.getOpenId()
                            + ", PlayerDuration: " + extraInfo.getPlayerDuration());
                }
                // A successful task with a null PlayerExtraInfo is reported as an error, not as a
                // default.
                if(extraInfo != null && callback != null) {
                    callback.onCallback(extraInfo.getIsRealName(), extraInfo.getIsAdult(), extraInfo.getPlayerDuration());
                }else {
                    if(callback != null)
                    callback.onErrorCallback("extra info is empty");
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (e instanceof ApiException) {
                    ApiException ae = (ApiException) e;
                    int code = ae.getStatusCode();
                    String errMsg = "rtnCode:" + code + " " + ae.getMessage();
                    if(callback != null) {
                        // Status 7006, or 7002 while a network is connected, is treated as a
                        // real-named adult with duration 0, so login and pay go on and mPlayerRun
                        // skips the server check.
                        if((code == 7006) || ((code == 7002) && isNetworkConnected())){
                            callback.onCallback(true, true, 0);
                            return;
                        }
                        // 7023 gets a fixed message; every other code is reported as "rtnCode:"
                        // plus the code and the exception message.
                        callback.onErrorCallback(code == 7023 ? "getPlayerExtraInfo api 频繁调用" : errMsg);
                    }
                } else {
                    if(callback != null)
                        callback.onErrorCallback(e == null ? "Exception is null" : e.toString());
                }
            }
        });
    }

    /**
     * Reports whether the active network exists and is connected, using the base context; no
     * context or no active network both give false.
     */
    private boolean isNetworkConnected(){
        if(context == null)return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the TALVAVIA_SDK_HUAWEI_SHOW_PROTOCOL int from manifest meta-data; only the value 1
     * turns the consent dialogs on, and a missing entry, any other value or a read error leaves
     * them off.
     */
    private boolean showProtocol(Context context){
        if(context == null)return false;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            int show = appInfo.metaData.getInt("TALVAVIA_SDK_HUAWEI_SHOW_PROTOCOL", 0);
            return show == 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Two-step consent: each accepted step is saved in preferences, so later launches skip to the
     * first step not yet accepted, and initJosApps runs only after both are accepted.
     */
    private void showProtocolDialog(final Activity activity){
        // With both flags saved, init starts at once; with only the first saved, only the second
        // dialog is shown.
        if(spf.getBoolean(KEY_USER_AGREED, false)){
            if(spf.getBoolean(KEY_USER_PROTOCOL_AGREED, false)){
                initJosApps(activity);
            }else{
                showUserProtocolDialog(activity);
            }
            return;
        }

        // The dialog is built once and reused while it is pending; each button clears the field,
        // so a later call builds a new one.
        if(protocolDialog == null) {
            protocolDialog = new ProtocolDialog(activity);
            protocolDialog.setBtnOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    protocolDialog = null;
                    // Saving the first consent before showing the second means that quitting
                    // during the second dialog still skips the first one next time.
                    spf.edit().putBoolean(KEY_USER_AGREED, true).commit();
                    showUserProtocolDialog(activity);
                }
            }).setBtnCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    protocolDialog = null;
                    userProtocolDialog = null;
                    exitGame();
                }
            });
        }
        protocolDialog.show();
    }

    /**
     * Second consent step; OK saves its flag and starts initJosApps, while cancel ends the game
     * through exitGame without running init.
     */
    private void showUserProtocolDialog(final Activity activity){
        if(userProtocolDialog == null) {
            userProtocolDialog = new UserProtocolDialog(activity);
            userProtocolDialog.setBtnOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userProtocolDialog = null;
                    protocolDialog = null;
                    // Both dialog fields are cleared before init so that a later
                    // showProtocolDialog call does not reuse finished dialogs.
                    spf.edit().putBoolean(KEY_USER_PROTOCOL_AGREED, true).commit();
                    initJosApps(activity);
                }
            }).setBtnCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userProtocolDialog = null;
                    protocolDialog = null;
                    exitGame();
                }
            });
        }
        userProtocolDialog.show();
    }


    /**
     * Tells whether the Huawei app market package is installed; unlike the other helpers it throws
     * on a null context instead of returning false.
     */
    private boolean checkHuaweiAppMarketInstalled(Context context){
        if(context == null)throw new NullPointerException("context is null");
        PackageInfo packageInfo = null;
        try{
            // getPackageInfo throws when the package is not installed; the exception is caught, so
            // packageInfo stays null.
            packageInfo = context.getPackageManager().getPackageInfo("com.huawei.appmarket", 0);
        }catch(Exception e){
            e.printStackTrace();
        }
        // Non-null package info means the package is installed, which lets the missing-HMS dialog
        // retry init.
        return packageInfo != null;
    }

}
