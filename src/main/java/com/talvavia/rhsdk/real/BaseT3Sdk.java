/*
 * Shared base for per-channel SDK adapters: the constructor wires the app context, a main-thread
 * Handler, the RealShBSDK and ServerApi singletons and the analytics plugin objects. It then gives
 * subclasses lifecycle hooks that only log, lookups of resource strings, and wrappers around
 * server calls. Subclasses report outcomes through the onXxxCallback methods, which log and then
 * post delivery to the main thread, either to the singleton's dispatch methods or to the init and
 * pay listeners stored by initSdk and pay. Those listeners must be stored before a result arrives,
 * and delivery normally clears them. Role data flows from setRoleInfo through
 * toUploadRoleDataParams into uploadRoleData.
 */
package com.talvavia.rhsdk.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talvavia.rhsdk.IT3SDK;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.business.ServerApi;
import com.talvavia.rhsdk.real.business.entity.params.CheckLegalDayParams;
import com.talvavia.rhsdk.real.business.entity.params.UidParams;
import com.talvavia.rhsdk.real.business.entity.params.UploadRoleDataParams;
import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.business.entity.result.NormalResult;
import com.talvavia.rhsdk.real.business.entity.result.PlayTimeResult;
import com.talvavia.rhsdk.real.entity.CRPermission;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk;
import com.talvavia.rhsdk.real.plugins.talkingdatasdk.TalkingDataAdTrackingSdk;
import com.talvavia.rhsdk.real.plugins.talkingdatasdk.TalkingDataGameAnalyticsSdk;
import com.talvavia.rhsdk.real.plugins.trackingiosdk.TrackingioSdk;
import com.talvavia.rhsdk.real.utils.AppInfoUtil;
import com.talvavia.rhsdk.real.utils.ToastUtils;
import com.talvavia.rhsdk.utils.LogHelper;

import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方插件SDK接入
 */
public abstract class BaseT3Sdk implements IT3SDK {

    /**
     * Protected so subclasses can share these key strings for TalkingData game-analytics payloads.
     */
    protected final String TALKINGDATA_GAME_ANALYTICS_IAP_ID = "iapId";
    protected final String TALKINGDATA_GAME_ANALYTICS_VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";

    /**
     * App name, version and package, read once in the constructor and copied into every role-data
     * upload; they start empty before those reads.
     */
    private String gameName;
    private String gameVersion;
    private String packageName;

    protected Context context;
    /**
     * Bound to the main looper, so every result posted through it reaches listeners on the UI
     * thread whatever thread the subclass reported from.
     */
    protected Handler handler;
    protected RealSdkContract mShBSDK;
    protected ServerApi mServerApi;
    /**
     * Single-shot listener stored by pay and usually cleared after onPayCallback delivers a
     * result.
     */
    protected ShunbSdkListener.PayListener payListener;
    /**
     * Stored by initSdk and cleared after onSdkInitCallBack delivers, so an init result reaches it
     * at most once.
     */
    protected ShunbSdkListener.InitListener initListener;

    protected ResourceIdLookup mResNames;
    protected TrackingioSdk mTrackingioSdk;
    protected TalkingDataAdTrackingSdk mTalkingDataAdTrackingSdk;
    protected TalkingDataGameAnalyticsSdk mTalkingDataGameAnalyticsSdk;
    protected AligameadSdk mAligameadSdk;

    protected final String permissionTipNotAll = "您未完整授权所需权限";

    /**
     * Private, so subclasses in other files must go through the constructor that takes a Context.
     */
    private BaseT3Sdk() {
        gameName = "";
        gameVersion = "";
        packageName = "";
    }

    public BaseT3Sdk(Context context) {
        gameName = "";
        gameVersion = "";
        packageName = "";
        // A null context fails fast here, before any field derived from it is set.
        if (context == null) throw new NullPointerException("context is null");
        // The application context is kept, so the stored reference does not tie the adapter to any
        // one Activity.
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        // Both singletons are shared with the rest of the SDK, so state such as the login result
        // lives outside this object.
        mShBSDK = RealShBSDK.getInstance();
        mServerApi = ServerApi.getInstance();
        mResNames = new ResourceIdLookup(this.context);
        mTrackingioSdk = new TrackingioSdk();
        mTalkingDataAdTrackingSdk = new TalkingDataAdTrackingSdk();
        mTalkingDataGameAnalyticsSdk = new TalkingDataGameAnalyticsSdk();
        mAligameadSdk = new AligameadSdk();
        // The application context is assigned first, so these reads have a context to use.
        packageName = this.context.getPackageName();
        gameName = AppInfoUtil.getAppName(this.context);
        gameVersion = AppInfoUtil.getVersionName(this.context);
    }

    /**
     * Registers with the singleton, which later maps permission results for this request code back
     * to the listener.
     */
    protected void addRequestPermissionListener(int requestCode, RequestPermissionListener listener) {
        mShBSDK.addRequestPermissionListener(requestCode, listener);
    }

    protected void checkLegalDay(final HttpCallback<CheckLegalDayResult> resultCallback) {
        // Each server wrapper follows the same pattern: log the result, then pass it on only if
        // the caller supplied a callback, so null callbacks are allowed.
        mServerApi.checkLegalDay(new CheckLegalDayParams(), new HttpCallback<CheckLegalDayResult>() {
            @Override
            public void callback(CheckLegalDayResult result) {
                printInfo(result.toString());
                if (resultCallback != null) resultCallback.callback(result);
            }
        });
    }

    /**
     * Each message getter resolves a string resource by name through getStringByResName; the
     * message changes with the resources, not with the code.
     */
    protected String getExitGameFailMsg() {
        return getStringByResName("shunbsdk_exitGame_fail");
    }

    protected String getExitGameSuccessMsg() {
        return getStringByResName("shunbsdk_exitGame_success");
    }

    protected ShunbSdkListener.ExitListener getExitListener() {
        return mShBSDK.getExitListener();
    }

    protected String getInitFailMsg() {
        return getStringByResName("shunbsdk_init_fail");
    }

    protected String getInitNotMsg() {
        return getStringByResName("shunbsdk_init_not");
    }

    protected String getInitSuccessMsg() {
        return getStringByResName("shunbsdk_init_success");
    }

    protected String getLoginCancelMsg() {
        return getStringByResName("shunbsdk_login_cancel");
    }

    protected String getLoginFailMsg() {
        return getStringByResName("shunbsdk_login_fail");
    }

    /**
     * Returns the singleton's login result object; toLoginResult writes into this shared object.
     */
    protected LoginResult getLoginResult() {
        return mShBSDK.getLoginResult();
    }

    protected String getLoginSuccessMsg() {
        return getStringByResName("shunbsdk_login_success");
    }

    protected String getLogoutFailMsg() {
        return getStringByResName("shunbsdk_logout_fail");
    }

    protected ShunbSdkListener.LogoutListener getLogoutListener() {
        return mShBSDK.getLogoutListener();
    }

    protected String getLogoutSuccessMsg() {
        return getStringByResName("shunbsdk_logout_success");
    }

    protected String getPayCancelMsg() {
        return getStringByResName("shunbsdk_pay_cancel");
    }

    protected String getPayFailMsg() {
        return getStringByResName("shunbsdk_pay_fail");
    }

    protected String getPaySuccessMsg() {
        return getStringByResName("shunbsdk_pay_success");
    }

    protected void getPlayTime(String uid, final HttpCallback<PlayTimeResult> resultCallback) {
        // Wraps the uid in UidParams and hands the request to ServerApi, logging the reply before
        // forwarding it.
        mServerApi.getPlayTime(new UidParams().setUid(uid), new HttpCallback<PlayTimeResult>() {
            @Override
            public void callback(PlayTimeResult result) {
                printInfo(result.toString());
                if (resultCallback != null) resultCallback.callback(result);
            }
        });
    }

    protected String getReadConfigExceptionMsg() {
        return getStringByResName("shunbsdk_read_config_exception");
    }

    protected int getResId(String resName) {
        return mResNames.getResId(resName);
    }

    protected SDKConfig getSDKConfig() {
        return mShBSDK.getSdkConfig();
    }

    protected String getStringByResName(String resName) {
        // The constructor rejects a null context, so this empty-string fallback only matters if
        // context is later cleared.
        if (context == null) return "";
        // The name is turned into an id by ResourceIdLookup, then read with Context.getString.
        return context.getString(getResId(resName));
    }

    @Override
    public int getSubChannelId(Context context) {
        if (context == null) return 0;
        try {
            // Reads the integer meta-data entry from the manifest; Bundle.getInt gives 0 when the
            // key is absent, and a missing metaData bundle throws inside the try, so both cases
            // end in 0.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("TALVAVIA_SDK_CHANNEL_ID");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener listener) {
        // Only stores the listener; subclasses perform the real init and later call
        // onSdkInitCallBack, which uses and clears it.
        this.initListener = listener;
    }

    protected boolean isGrantAllPermission(CRPermission[] requestPermissions) {
        // Null or empty input counts as not granted rather than vacuously granted.
        if (requestPermissions == null || requestPermissions.length == 0) return false;
        boolean result = true;
        boolean isFirst = true;
        for (CRPermission permission : requestPermissions) {
            // code 0 means the permission was granted
            if (isFirst) {
                isFirst = false;
                // The first entry sets result directly and every later entry is ANDed in; for
                // codes [0, -1, 0] the second entry makes result false and the loop stops there.
                result = permission.getCode() == PackageManager.PERMISSION_GRANTED;
            } else {
                result = result && permission.getCode() == PackageManager.PERMISSION_GRANTED;
            }
            if (!result) break;
        }
        return result;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The lifecycle hooks below only log the activity class; callers must pass a non-null
        // activity because getClass is called on it.
        printInfo("onActivityResult_" + activity.getClass().getName() + " " + requestCode + " " + resultCode);
    }

    @Override
    public void onCreate(Activity activity) {
        printInfo("onCreate_" + activity.getClass().getName());
    }

    @Override
    public void onCustEvent(Activity activity, int id) {
        printInfo("onCustEvent id= " + id);
    }

    @Override
    public void onDestroy(Activity activity) {
        printInfo("onDestroy_" + activity.getClass().getName());
    }

    @Override
    public void onEvent(Activity activity, String eventId, Map<String, Object> eventDataMap) {
        printInfo("onEvent============ " + eventId + " ===========");
        // Each entry is logged on its own line, and a null value prints as an empty string instead
        // of throwing.
        if (eventDataMap != null) {
            for (Map.Entry<String, Object> entry : eventDataMap.entrySet()) {
                printInfo("=====>> " + entry.getKey() + " : " + (entry.getValue() == null ? "" : entry.getValue().toString()));
            }
        }
        printInfo("==================================");
    }

    protected void onExitCallback(final ExitResult result) {
        printInfo("onExitCallback " + result.toString());
        // Posting defers delivery to the main thread, so the caller returns before listeners run.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mShBSDK.dispatchExitResult(result);
            }
        });
    }

    protected void onLoginCallback(final LoginResult result) {
        printInfo("onLoginCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mShBSDK.dispatchLoginResult(result);
            }
        });
    }

    protected void onLoginCallback(ServerLoginResult result) {
        printInfo("onLoginCallback " + result.toString());
        // Converts the server reply into the shared login result, then reuses the posting overload
        // above.
        onLoginCallback(toLoginResult(result));
    }

    protected LoginResult toLoginResult(ServerLoginResult result) {
        // Writes every field of the server reply into the singleton's login result, so other code
        // reading getLoginResult sees the new session; the status becomes SECCUSS or FAIL from
        // isSeccuss.
        getLoginResult().setStatus(result.isSeccuss() ? LoginResult.Status.SECCUSS : LoginResult.Status.FAIL)
                .setErrorMsg(result.getMsg()).setCode(result.getCode()).setUid(result.getUid()).setUserName(result.getUserName())
                .setNickName(result.getNickName()).setAvatar(result.getAvatar()).setToken(result.getToken())
                .setTimestamp(result.getTimestamp()).setSign(result.getSign()).setAttestation(result.isAttestation()).setAdult(result.isAdult());
        // Callers receive what copy() produces from the shared object rather than the shared
        // object itself.
        return getLoginResult().copy();
    }

    protected void onLogoutCallback(final LogoutResult result) {
        printInfo("onLogoutCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mShBSDK.dispatchLogoutResult(result);
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        printInfo("onNewIntent_");
    }

    @Override
    public void onPause(Activity activity) {
        printInfo("onPause_" + activity.getClass().getName());
    }

    protected void onPayCallback(final PayResult result) {
        printInfo("onPayCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing after delivery means a second result for the same payment finds no
                // listener and is dropped.
                if (payListener != null) payListener.onPayCallback(result);
                payListener = null;
            }
        });
    }

    protected void onPayCallback(final PayResult result, final boolean isClear) {
        printInfo("onPayCallback " + result.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (payListener != null) payListener.onPayCallback(result);
                // With isClear false the listener stays set, so one pay call can receive several
                // results; the last of them should pass true.
                if (isClear) payListener = null;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        printInfo("onRequestPermissionsResult_");
    }

    @Override
    public void onRestart(Activity activity) {
        printInfo("onRestart_" + activity.getClass().getName());
    }

    @Override
    public void onResume(Activity activity) {
        printInfo("onResume_" + activity.getClass().getName());
    }

    protected void onSdkInitCallBack(final InitResult result) {
        printInfo("onSdkInitCallBack " + result.toString());
        // Runs synchronously on the caller's thread, before the posted dispatch, so the singleton
        // knows init has ended before any listener hears of it.
        mShBSDK.onInitFinished();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The singleton's dispatch runs first, then the listener from initSdk, which is
                // then cleared so it fires only once.
                mShBSDK.dispatchInitResult(result);
                if (initListener != null) initListener.onInitCallback(result);
                initListener = null;
            }
        });
    }

    @Override
    public void onStart(Activity activity) {
        printInfo("onStart_" + activity.getClass().getName());
    }

    @Override
    public void onStop(Activity activity) {
        printInfo("onStop_" + activity.getClass().getName());
    }

    @Override
    public void pay(Activity activity, JSONObject json, ShunbSdkListener.PayListener listener) {
        // The listener is stored before the json check, so a subclass that goes on to pay can
        // report through onPayCallback; a null json only shows a toast and never calls the
        // listener.
        this.payListener = listener;
        printInfo(json == null ? "json is null" : json.toString());
        if (json == null) showMsg("json is null");
    }

    protected void printInfo(String s) {
        // Both overloads log at error level, so the trace shows even when lower log levels are
        // filtered.
        LogHelper.e("[IT3SDK]", s);
    }

    protected void printInfo(String tag, String s) {
        LogHelper.e(tag, s);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData roleData) {
        printInfo(roleData == null ? "roleInfoJson is null" : roleData.toString());
        // Passes no callback, so the upload result is only logged; the scene type comes from
        // roleData itself.
        toUploadRoleDataParams(roleData, roleData == null ? null : roleData.getUploadSceneType(), null);
    }

    @Override
    public void showExit(Activity activity) {
        printInfo("showExit InitResult" + mShBSDK.getInitResult().toString() + " ");
        printInfo("showExit LoginResult" + getLoginResult().toString() + " ");
    }

    @Override
    public void showLogin(Activity activity) {
        printInfo("showLogin " + mShBSDK.getInitResult().toString());
    }

    @Override
    public void showLogout(Activity activity) {
        printInfo("showLogout InitResult" + mShBSDK.getInitResult().toString() + " ");
        printInfo("showLogout LoginResult" + getLoginResult().toString() + " ");
    }

    protected void showMsg(String s) {
        ToastUtils.showTextToast(context, s);
    }

    protected void toUploadRoleDataParams(RoleData roleData, RoleData.UploadSceneType uploadSceneType, HttpCallback<NormalResult> resultCallback) {
        // A null roleData ends the upload silently apart from a console line.
        if (roleData == null) {
            System.out.println("roleData is null");
            return;
        }
        UploadRoleDataParams params = new UploadRoleDataParams();
        params.setPackageName(packageName);
        params.setGameName(gameName);
        params.setGameVersion(gameVersion);
        // data type: 1 create, 2 enter, 3 update, 4 exit
        params.setDataType(2);
        // Any scene type not matched below, including null, keeps the default type 2.
        if (uploadSceneType == RoleData.UploadSceneType.CREATE) {
            params.setDataType(1);
        } else if (uploadSceneType == RoleData.UploadSceneType.UPDATE) {
            params.setDataType(3);
        } else if (uploadSceneType == RoleData.UploadSceneType.ENTER) {
            params.setDataType(2);
        } else if (uploadSceneType == RoleData.UploadSceneType.EXIT) {
            params.setDataType(4);
        }
        // Zone fields of RoleData map to the server fields on the params.
        params.setServerId(roleData.getZoneId());
        params.setServerName(roleData.getZoneName());
        params.setRoleId(roleData.getRoleId());
        params.setRoleName(roleData.getRoleName());
        params.setRoleLevel(roleData.getRoleLevel());
        params.setRoleBalance(roleData.getBalance());
        params.setRoleProfessionName(roleData.getProfessionName());
        params.setRoleCreateTime(roleData.getCreateRoleTime());
        params.setRoleVip(roleData.getVip());
        params.setExt(roleData.getExtraDataJson());
        // The timestamp follows the scene type stored on roleData, not the uploadSceneType
        // argument, and is in whole seconds: 5000 ms becomes 5.
        if (roleData.getUploadSceneType() == RoleData.UploadSceneType.UPDATE) {
            params.setRoleLevelUpdateTime(System.currentTimeMillis() / 1000);
        }
        uploadRoleData(params, resultCallback);
    }

    protected void uploadPlayEvent(String uid, final HttpCallback<NormalResult> resultCallback) {
        mServerApi.uploadPlayEvent(new UidParams().setUid(uid), new HttpCallback<NormalResult>() {
            @Override
            public void callback(NormalResult result) {
                printInfo(result.toString());
                if (resultCallback != null) resultCallback.callback(result);
            }
        });
    }

    protected void uploadRoleData(UploadRoleDataParams params, final HttpCallback<NormalResult> resultCallback) {
        mServerApi.uploadRoleData(params, new HttpCallback<NormalResult>() {
            @Override
            public void callback(NormalResult result) {
                printInfo(result.toString());
                if (resultCallback != null) resultCallback.callback(result);
            }
        });
    }

}
