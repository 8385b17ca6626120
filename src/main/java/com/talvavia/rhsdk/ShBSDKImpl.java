package com.talvavia.rhsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.utils.LogHelper;

import java.util.Map;

/**
 * Delegates to the real SDK implementation when present, otherwise simulates the SDK with dialogs.
 */
public class ShBSDKImpl implements ITalvaviaSdk {
    /**
     * Null means simulation mode. It is set at most once, in the constructor via createRealOpt,
     * and every public method branches on it.
     */
    private IShbSdkOpt optImpl;
    private ShunbSdkListener.LoginListener loginListener;
    private ShunbSdkListener.LogoutListener logoutListener;
    private ShunbSdkListener.ExitListener exitListener;
    private InitResult initResult;
    private LoginResult loginResult;


    public ShBSDKImpl() {
        // createRealOpt runs first, so optImpl is settled before any other call. The two results
        // below are used only in simulation mode.
        createRealOpt();
        initResult = new InitResult().setStatus(InitResult.Status.UNINIT).setErrorMsg("未初始化");
        loginResult = new LoginResult().setStatus(LoginResult.Status.NONE).setErrorMsg("未登录");
    }

    private void showToast(Context context, String errorMsg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * With a real implementation, results go to optImpl and the local listener is skipped. The
     * local listeners are stored only when optImpl is null, as the setters show.
     */
    private void notifyExit(ExitResult data) {
        if (optImpl != null) {
            optImpl.onExitCallback(data);
        } else {
            if (exitListener != null) {
                exitListener.onExitCallback(data);
            }
        }

    }

    private void notifyLogin(LoginResult data) {
        if (optImpl != null) {
            optImpl.onLoginCallback(data);
        } else {
            loginResult = data.copy();
            if (loginListener != null) {
                loginListener.onLoginCallback(data);
            }
        }

    }

    private void notifyLogout(LogoutResult data) {
        if (optImpl != null) {
            optImpl.onLogoutCallback(data);
        } else {
            if (data.isSeccuss()) loginResult.setStatus(LoginResult.Status.NONE).setErrorMsg(data.getErrorMsg());
            if (logoutListener != null) {
                logoutListener.onLogoutCallback(data);
            }
        }

    }

    private void logMessage(String msg) {
        LogHelper.e("[ShBSDKImpl]", msg);

    }

    private void logMessageWithTag(String tagName, String msg) {
        LogHelper.e("[ShBSDKImpl]_" + tagName, msg);

    }

    private static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();

    }

    /**
     * Returns null when the class is absent, which is the normal signal to fall back to
     * simulation.
     */
    private Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(getClass().getSimpleName(), "======NotFound " + className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Guards the UI entry points (init, pay, dialogs, events, role info). Calling one from another
     * thread throws instead of running.
     */
    private void assertMainThread() {
        if (!isMainThread()) {
            throw new RuntimeException("该方法只能在主线程调用");
        }
    }

    private void createRealOpt() {
        // The real implementation is found by name at runtime. It needs a no-argument constructor
        // and must implement IShbSdkOpt. Otherwise optImpl stays null and the SDK runs in
        // simulation mode.
        Class clzz = loadClassByName("com.talvavia.rhsdk.real.RealShBSDKOpt");
        if (clzz != null) {
            try {
                Object object = clzz.getDeclaredConstructor().newInstance();
                if (object instanceof IShbSdkOpt) {
                    optImpl = (IShbSdkOpt) object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns 0 for a null context, a missing meta-data bundle or any lookup error. Bundle.getInt
     * also yields 0 when the key "TALVAVIA_SDK_CHANNEL_ID" is absent.
     */
    @Override
    public int getChannelId(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt("TALVAVIA_SDK_CHANNEL_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public LoginResult getLoginResult() {
        if (optImpl == null) {
            return loginResult;
        }
        return optImpl.getLoginResult();
    }

    @Override
    public int getSubChannelId(Context context) {
        // Always 0 in simulation mode, because the sub-channel only comes from the real
        // implementation.
        if (context == null || optImpl == null) {
            return 0;
        }
        return optImpl.getSubChannelId(context);
    }

    @Override
    public void initSdk(Activity activity, ShunbSdkListener.InitListener initCallback) {
        assertMainThread();
        logMessage("initSdk");
        if (activity == null) {
            throw new RuntimeException("this activity is null ");
        }
        // Throws unless the app's Application is ShunBSDKApplication or a subclass. This check
        // runs even in simulation mode.
        boolean isApplication = activity.getApplication() instanceof ShunBSDKApplication;
        if (!isApplication) {
            throw new RuntimeException("你的程序Application 必须继承 ShunBSDKApplication," +
                    "如果没有则用默认值ShunBSDKApplication ");
        }
        if (optImpl == null) {
            // A repeated simulated init returns early, without invoking the callback or showing a
            // toast.
            if (initResult.isSeccuss()) {
                logMessage("模拟已初始化");
                return;
            }
            initResult.setSeccuss().setErrorMsg("模拟初始化成功");
            if (initCallback != null) {
                // The callback gets a copy, so it cannot change the stored initResult. With no
                // callback, the message is shown as a toast instead.
                initCallback.onInitCallback(initResult.copy());
            } else {
                showToast(activity, initResult.getErrorMsg());
            }
            return;
        }

        optImpl.initSdk(activity, initCallback);
    }

    @Override
    public boolean isLogin() {
        // In simulation mode, isLogin stays false until the simulated init has succeeded, whatever
        // loginResult holds.
        if (optImpl == null) {
            if (!initResult.isSeccuss()) {
                return false;
            }
            return loginResult.isSeccuss();
        }
        return optImpl.isLogin();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (optImpl == null) {
            return;
        }
        optImpl.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Activity context) {
        // context must be non-null because it is logged before the simulation check.
        LogHelper.e(ShBSDKImpl.class.getSimpleName(),"onCreate_"+context.getClass().getName());
        if (optImpl == null) {
            return;
        }
        optImpl.onCreate(context);
    }

    @Override
    public void onCustEvent(Activity activity, int eventId) {
        assertMainThread();
        if (optImpl == null) {
            return;
        }
        optImpl.onCustEvent(activity, eventId);
    }

    @Override
    public void onDestroy(Activity context) {
        if (optImpl == null) {
            return;
        }
        optImpl.onDestroy(context);
    }

    @Override
    public void onEvent(Activity context, String eventId, Map<String, Object> eventAttr) {
        assertMainThread();
        if (optImpl == null) {
            return;
        }
        optImpl.onEvent(context, eventId, eventAttr);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (optImpl == null) {
            return;
        }
        optImpl.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity context) {
        if (optImpl == null) {
            return;
        }
        optImpl.onPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (optImpl == null) {
            return;
        }
        optImpl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        if (optImpl == null) {
            return;
        }
        optImpl.onRestart(activity);
    }

    @Override
    public void onResume(Activity context) {
        if (optImpl == null) {
            return;
        }
        optImpl.onResume(context);
    }

    @Override
    public void onStart(Activity context) {
        if (optImpl == null) {
            return;
        }
        optImpl.onStart(context);
    }

    @Override
    public void onStop(Activity context) {
        if (optImpl == null) {
            return;
        }
        optImpl.onStop(context);
    }

    @Override
    public void pay(Activity activity, PayParams payParams, final ShunbSdkListener.PayListener payCallback) {
        assertMainThread();
        logMessage("pay");
        if (optImpl == null) {
            // Simulation dialog: the positive button reports failure and the negative button
            // reports success. payParams are not used on this path.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模拟支付")
                    .setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (null != payCallback) {
                                PayResult pay = new PayResult();
                                pay.setFail();
                                pay.setErrorMsg("支付失败");
                                payCallback.onPayCallback(pay);
                            }
                        }
                    }).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (null != payCallback) {
                        PayResult pay = new PayResult();
                        pay.setSeccuss();
                        pay.setErrorMsg("支付成功");
                        payCallback.onPayCallback(pay);
                    }
                }
            });
            builder.create().show();
            return;
        }
        optImpl.pay(activity, payParams, payCallback);
    }

    @Override
    public void setExitListener(ShunbSdkListener.ExitListener listener) {
        if (optImpl == null) {
            exitListener = listener;
            return;
        }
        optImpl.setExitListener(listener);
    }

    @Override
    public void setLoginListener(ShunbSdkListener.LoginListener listener) {
        if (optImpl == null) {
            loginListener = listener;
            return;
        }
        optImpl.setLoginListener(listener);
    }

    @Override
    public void setLogoutListener(ShunbSdkListener.LogoutListener listener) {
        if (optImpl == null) {
            logoutListener = listener;
            return;
        }
        optImpl.setLogoutListener(listener);
    }

    @Override
    public void setRoleInfo(Activity activity, RoleData role) {
        assertMainThread();
        // A null role is logged as an empty string and still passed on to the real implementation.
        logMessageWithTag("RoleInfo", role == null ? "" : role.toString());
        if (optImpl == null) {
            return;
        }
        optImpl.setRoleInfo(activity, role);
    }

    @Override
    public void showExit(final Activity activity) {
        assertMainThread();
        logMessage("showExit");
        if (optImpl == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模拟退出游戏")
                    .setMessage("你真的要退出游戏吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ExitResult data = new ExitResult();
                            data.setSeccuss().setErrorMsg("确定退出");
                            notifyExit(data);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ExitResult data = new ExitResult();
                    // Cancelling reports setChannel() on the result; confirming reports
                    // setSeccuss().
                    data.setChannel().setErrorMsg("取消退出");
                    notifyExit(data);

                }
            });
            builder.create().show();
            return;
        }
        optImpl.showExit(activity);
    }

    @Override
    public void showLogin(Activity activity) {
        assertMainThread();
        logMessage("showLogin");
        if (optImpl == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("模拟登录")
                    .setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            notifyLogin(new LoginResult().setFail());
                        }
                    }).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // A successful simulated login always carries uid "1000000" and token
                    // "token_data".
                    LoginResult result = new LoginResult();
                    result.setSeccuss();
                    result.setErrorMsg("登录成功");
                    result.setUid("1000000");
                    result.setToken("token_data");
                    notifyLogin(result);
                }
            });
            builder.create().show();
            return;
        }
        optImpl.showLogin(activity);

    }

    @Override
    public void showLogout(Activity activity) {
        assertMainThread();
        logMessage("showLogout");
        if (optImpl == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Same button layout as the pay dialog: positive means failure, negative means
            // success.
            builder.setTitle("模拟登出")
                    .setPositiveButton("模拟失败", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            notifyLogout(new LogoutResult().setFail().setErrorMsg("登出失败"));
                        }
                    }).setNegativeButton("模拟成功", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    notifyLogout(new LogoutResult().setSeccuss().setErrorMsg("登出成功"));
                }
            });
            builder.create().show();
            return;
        }
        optImpl.showLogout(activity);
    }

    @Override
    public void useSdkExit(boolean useSdkExit) {
        // In simulation mode this call does nothing.
        if (optImpl == null) {
            return;
        }
        optImpl.useSdkExit(useSdkExit);
    }

}
