/*
 * Hosts a web game inside an engine view behind a native loading screen, and connects it to the
 * ShBSDK account and payment SDK. onCreate sets up full-screen display, works out the screen
 * cutout as a fraction of screen height, starts an animated progress bar and initialises the SDK;
 * a successful init builds the engine and opens login. The page and the activity exchange JSON
 * messages keyed by "type" through MsgTool: the listener from setMsgtoolListener dispatches page
 * requests such as pay, account change, load progress and role reports, and replies go back
 * through sendMsgToWeb. User info reaches the page only once both login and resource loading have
 * finished, and game info only once the cutout is known and the page has asked, so either event of
 * each pair may come first. Lifecycle callbacks are forwarded to the SDK and, once isLoad is set,
 * to the engine.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ClipDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.utils.LogHelper;
import com.tencent.tmgp.xbdhd.R;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

import layaair.game.Market.GameEngine;

import luoxiang.MsgTool;
import luoxiang.Rom;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    public static final int AR_CHECK_UPDATE = 1;
    private GameEngine mPlugin = null;
    private RuntimeProxy mProxy = null;

    /**
     * Set only after initEngine has created mPlugin and attached its view; pause, resume and
     * destroy test it, so they never touch a null engine before SDK init succeeds.
     */
    boolean isLoad = false;
    boolean isExit = false;

    /**
     * Holds the JSON "user_info" message from the latest successful login. Being non-null also
     * marks that a login already happened, so the next login first sends "change_account". Only a
     * successful exit callback clears it.
     */
    private String mUserInfo;
    private RelativeLayout mRlTips;
    private RelativeLayout mRlPro;
    private RelativeLayout mRlDoubi;
    private ClipDrawable mClipDrawable;
    /**
     * Level range the progress bar moves through: from 382 up to 9617 (200 * 480882 / 10000 in
     * integer arithmetic). onLoading maps real progress onto the same range.
     */
    private int mClipStart;
    private int mClipEnd;
    private Timer mTimer;
    private boolean mReleased;
    private TextView mTips;
    /**
     * Becomes true once the page reports 100% resource progress; until then setUserInfo holds the
     * login data back.
     */
    private boolean mResLoaded;
    private RelativeLayout mLoadingView;
    private String mToken;
    private final String mLocalAPI = "http://192.168.31.148/alphago/public/index.php/v1";
    private final String mProAPI = "https://api.studio.example/v1";
    private boolean mIsOnline = true;
    private boolean mNoCDN = false;
    private boolean inited = false;
    private boolean mSDKInited = false;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long mPreTime = 0;
    /**
     * Set when the page sends get_game_info and never cleared, so each later request sends game
     * info again.
     */
    private boolean mGameInfoRequested = false;
    /**
     * Cutout height as a fraction of the real screen height. -1 means not yet known (P and later,
     * until the first insets dispatch), which keeps getGameInfo from replying.
     */
    private float mCutoutHeight = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("xxx", " ****** onCreate ****** ");
        // On P and later the window may lay out into the short-edge cutout area; both branches
        // hide the system bars in sticky immersive mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 允许内容延伸到挖孔/刘海区域
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            //设置全屏，可隐藏虚拟按键
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            //设置全屏，隐藏虚拟按键
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // 获取 cutout 的高度
        mCutoutHeight = 0;
        // Only O and O_MR1 probe for a notch through device-specific checks, tried in order; below
        // O the ratio stays 0. Each ratio divides pixels by the float screen height, so an 80 px
        // notch on a 2400 px screen gives about 0.033.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 稍后在 insets 回调中获取
            mCutoutHeight = -1;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isNotch()) {
                setDisplayInNotch(this);
                // When the notch_height dimen is absent getNotchHeight returns 0, so the ratio is
                // 0.
                mCutoutHeight = getNotchHeight(this) / getScreenHeight();
            } else if (hasNotch(this)) {
                // The value is parsed as "a:b,c" and c is taken as the pixel height. An empty
                // value, as returned when reflection fails, splits into a single part, so the
                // ratio stays 0.
                String screenValue = getScreenValue();
                String[] arr = screenValue.split(":");
                if (arr.length >= 2) {
                    String[] arr2 = arr[1].split(",");
                    if (arr2.length >= 2) {
                        mCutoutHeight = Float.valueOf(arr2[1]) / getScreenHeight();
                    }
                }
            } else if (vivoHasNotch()) {
                // No height is read here: a fixed 32 dp is converted to pixels, e.g. 96 px at
                // density 3, which gives 0.04 on a 2400 px screen.
                mCutoutHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()) / getScreenHeight();
            }
        }

        // The loading layout must be inflated before the view lookups below.
        setContentView(R.layout.lx_loading_view);
        // Registers the insets listener that fills mCutoutHeight on P and later; on older versions
        // it does nothing.
        getCutoutHeight();
        mTips = findViewById(R.id.textView);
        mClipDrawable = (ClipDrawable) ((ImageView)findViewById(R.id.lx_pb_progress)).getDrawable();
        // 进度条的起止 level
        mClipStart = 382;
        mClipEnd = 200 * 480882 / 10000;
        // 定义初始值
        mClipDrawable.setLevel(mClipStart);
        mTimer = new Timer();
        // Runs on the timer thread every 100 ms and posts each level change to the UI thread. The
        // level rises by 200 while it is at most 9617, then drops back to 382. Starting from 382,
        // the 47th tick reads 9582 and sets 9782, and the 48th resets it, so one loop takes about
        // 4.8 s.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                final int level = mClipDrawable.getLevel();
                if (mClipDrawable.getLevel() <= mClipEnd) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A tick posted before onLoading cancelled the timer is dropped.
                            if (mTimer != null) mClipDrawable.setLevel(level + 200);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTimer != null) mClipDrawable.setLevel(mClipStart);
                        }
                    });
                }
            }
        };
        // 每隔0.1秒推进一次
        mTimer.schedule(timerTask, 0, 100);
        mLoadingView = findViewById(R.id.rl_bg);
        mTips.setText(getString(R.string.init_sdk));
        mRlTips = findViewById(R.id.rl_tips);
        mRlPro = findViewById(R.id.rl_progressbar);
        mRlDoubi = findViewById(R.id.rl_doubi);
        // Tips and progress stay hidden until a login succeeds.
        mRlTips.setVisibility(View.INVISIBLE);
        mRlPro.setVisibility(View.INVISIBLE);
        resetLogo();

        ShBSDK.getInstance().onCreate(this);

        initSDK();
    }

    /**
     * Scales the logo images from a 1080 x 1920 design: portrait or square screens scale by width,
     * landscape ones by height. For example, a 720 x 1280 screen gives fac 0.667, so the icon
     * becomes 720 x 802 at y 80 and the second image 728 x 408 at y 500.
     */
    private void resetLogo() {
        // 适配 logo
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int baseWidth = 1080;
        int baseHeight = 1920;
        float fac;
        if ((float) height / (float) width >= 1) {
            fac = (float) width / baseWidth;
        } else {
            fac = (float) height / baseHeight;
        }

        ImageView icon = findViewById(R.id.icon);
        ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
        layoutParams.width = (int) (1080 * fac);
        layoutParams.height = (int) (1204 * fac);
        icon.setLayoutParams(layoutParams);
        icon.setY(fac * 120);

        ImageView imageView = findViewById(R.id.imageView);
        layoutParams = imageView.getLayoutParams();
        layoutParams.width = (int) (1092 * fac);
        layoutParams.height = (int) (613.2f * fac);
        imageView.setLayoutParams(layoutParams);
        imageView.setY(fac * 750);
    }

    /**
     * The inited flag keeps a repeated init callback from registering the listener again or
     * building a second engine. The listener is set before initEngine starts loading the page.
     */
    private void initGame() {
        if (inited) {
            return;
        }
        inited = true;

        setMsgtoolListener();// 设置与 web 交互的回调
        initEngine();// 加载 web
    }

    private void initSDK() {
        LogHelper.debug = true;

        // 登陆
        ShunbSdkListener.LoginListener loginListener = new ShunbSdkListener.LoginListener() {

            @Override
            public void onLoginCallback(LoginResult loginResult) {
                Log.d("xxx", " sb 登录 " + loginResult.toString());
                // On success, any previous user first gets a change_account message, then the new
                // user's info is built and the progress views are shown.
                if (loginResult.isSeccuss()) {
                    if (mUserInfo != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", "change_account");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        MsgTool.sendMsgToWeb(jsonObject.toString());
                    }
                    mRlPro.setVisibility(View.VISIBLE);
                    mRlTips.setVisibility(View.VISIBLE);
                    mRlDoubi.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "user_info");

                        JSONObject data = new JSONObject();
                        data.put("uid", loginResult.getUid());
                        data.put("avatar", loginResult.getAvatar());
                        data.put("nickname", loginResult.getNickName());
                        data.put("username", loginResult.getUserName());
                        data.put("channel_id", ShBSDK.getInstance().getChannelId(MainActivity.this));
                        data.put("token", mToken = loginResult.getToken());
                        data.put("bundle_id", "android");

                        jsonObject.put("data", data);
                        // The whole message is kept so onLoading can deliver it later; setUserInfo
                        // sends it now only if resources are already loaded.
                        mUserInfo = jsonObject.toString();
                        setUserInfo();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("xxx", " sb 登录 json 解析出错:" + e.toString());
                    }
                } else {
                    // A failed login reopens the login screen.
                    ShBSDK.getInstance().showLogin(MainActivity.this);
                }
            }
        };

        // 切换账号
        ShunbSdkListener.LogoutListener logoutListener = new ShunbSdkListener.LogoutListener() {

            // Returns true; showCustomDialog below shows a confirmation and calls onClickListener,
            // with a null view, only when the player confirms. Cancelling just dismisses the
            // dialog.
            @Override
            public boolean useCustomDialog() {
                return true;
            }

            @Override
            public void showCustomDialog(final View.OnClickListener onClickListener){
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onClickListener.onClick(null);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void onLogoutCallback(LogoutResult logoutResult) {
                Log.d("xxx", " sb 退成登录 " + logoutResult.toString());
                // A successful logout clears MsgTool's user info, brings the loading screen back
                // with its tips hidden, and sends change_account. mUserInfo stays set, so the next
                // login sends change_account again. Login reopens whether or not the logout
                // succeeded.
                if (logoutResult.isSeccuss()) {
                    MsgTool.resetUserInfo();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mRlPro.setVisibility(View.INVISIBLE);
                    mRlTips.setVisibility(View.INVISIBLE);
                    mRlDoubi.setVisibility(View.INVISIBLE);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "change_account");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MsgTool.sendMsgToWeb(jsonObject.toString());
                }
                // 重新弹出登录
                ShBSDK.getInstance().showLogin(MainActivity.this);
            }
        };

        // 退出
        ShunbSdkListener.ExitListener exitListener = new ShunbSdkListener.ExitListener() {

            @Override
            public boolean useCustomDialog() {
                return true;
            }

            @Override
            public void showCustomDialog(final View.OnClickListener onClickListener){
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                onClickListener.onClick(null);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }

            @Override
            public void onExitCallback(ExitResult exitResult) {
                Log.d("xxx", " 退出: " + exitResult.toString());
                // Only a successful exit clears mUserInfo, so the next login is not treated as an
                // account change.
                if (exitResult.isSeccuss()) {
                    mUserInfo = null;
                }
            }
        };

        // 初始化结果监听
        ShunbSdkListener.InitListener initListener = new ShunbSdkListener.InitListener() {
            @Override
            public void onInitCallback(InitResult initResult) {
                Log.d("xxx", "初始化: " + initResult.toString());
                // On success initGame runs before login opens. On failure the error is toasted and
                // the process ends.
                mSDKInited = initResult.isSeccuss();
                if (mSDKInited) {
                    initGame();
                    ShBSDK.getInstance().showLogin(MainActivity.this);
                } else {
                    Toast.makeText(MainActivity.this, initResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    System.exit(0);
                }
            }
        };

        // All three listeners are registered before initSdk, so they are in place when init
        // completes.
        ShBSDK.getInstance().setLoginListener(loginListener);
        ShBSDK.getInstance().setLogoutListener(logoutListener);
        ShBSDK.getInstance().setExitListener(exitListener);
        // 初始化
        ShBSDK.getInstance().initSdk(this, initListener);
    }

    /**
     * Builds the engine with the runtime proxy and picks the game URL from mIsOnline and mNoCDN;
     * with mNoCDN the gameUrl option is set a second time with the other address. It then attaches
     * the engine view to rl_egret and sets isLoad.
     */
    public void initEngine() {
        // 加载webview
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "false");

        if (mIsOnline) {
            mPlugin.game_plugin_set_option("gameUrl", "https://cdn.studio.example/games/xiaobao/zhs/index.html");
            if (mNoCDN) {
                mPlugin.game_plugin_set_option("gameUrl", "https://assets.studio.example/games/xiaobao/zhs/index.html");
            }
        } else {
            mPlugin.game_plugin_set_option("gameUrl", "http://192.168.31.231:8901/bin/index.html");
        }

        //添加VIEW
        mPlugin.game_plugin_init(3);
        View view = mPlugin.game_plugin_get_view();
        ((RelativeLayout) findViewById(R.id.rl_egret)).addView(view);
        isLoad = true;
    }

    /**
     * Sends user info only when resources are loaded and a login has produced mUserInfo. The login
     * callback and onLoading both call it, so whichever finishes last delivers the info.
     */
    private void setUserInfo() {
        if(mResLoaded && mUserInfo != null) {
            MsgTool.setUserInfo(mUserInfo);
        }
    }

    /**
     * All six keys must be readable with getString, or nothing is paid. The SDK pay call is posted
     * to the UI thread. Only success is shown to the player; a failure is just logged.
     */
    private void pay(JSONObject data) {
        final PayParams params = new PayParams();
        try {
            params.setOrder(data.getString("orderid"));
            params.setProductName(data.getString("name"));
            params.setPrice(data.getString("price"));
            params.setPaySign(data.getString("sign"));
            params.setExt(data.getString("ext"));
            params.setToken(data.getString("token"));
        } catch (JSONException e) {
            // An order missing any of these keys is not paid.
            e.printStackTrace();
            return;
        }
        Log.d("xxx", " pay = " + params.toString());
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // 支付,其中params是支付需要的商品参数
                ShBSDK.getInstance().pay(MainActivity.this, params, new ShunbSdkListener.PayListener() {

                    @Override
                    public void onPayCallback(PayResult payResult) {
                        Log.d("xxx", " sb 支付:" + payResult.toString());
                        if(payResult.isSeccuss()) {
                            Toast.makeText(MainActivity.this, R.string.pay_success, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 将activity的onActivityResult回调透传给SDK
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is not called; results go only to the SDK.
        ShBSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        ShBSDK.getInstance().onPause(this);
        super.onPause();
        // The engine is paused only once it exists; the SDK is told before the framework pause.
        if (isLoad) {
            mPlugin.game_plugin_onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go both to the framework and to the SDK.
        ShBSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        ShBSDK.getInstance().onResume(this);
        super.onResume();
        // The SDK resumes before the framework call, and the engine resumes only once it has been
        // built.
        if (isLoad) {
            mPlugin.game_plugin_onResume();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        ShBSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ShBSDK.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        ShBSDK.getInstance().onStop(this);
        super.onStop();
        Log.d("xxx", " ------- onStop ------ " + isFinishing());
        if (isFinishing()) {
            onDestroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ShBSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onDestroy() {
        // When the activity finishes, onStop calls this before the system does: the engine, the
        // page's listener, the SDK and the loading timer are released by the first call only.
        if (!mReleased) {
            mReleased = true;
            if (isLoad) {
                mPlugin.game_plugin_onDestory();
            }
            Log.d("xxx", " ------- onDestroy ------ ");
            MsgTool.destroy();
            ShBSDK.getInstance().onDestroy(this);
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
        super.onDestroy();
    }

    private void changeAccount() {
        // The page asks to switch account: the SDK logs out, and the logout listener shows login.
        runOnUiThread(() -> ShBSDK.getInstance().showLogout(MainActivity.this));
    }

    /**
     * A press more than 2000 ms after the last hint shows the hint and records its time. A press
     * within 2000 ms calls MsgTool.destroy and then sends "exit" to the page. For example, presses
     * at 0 and 1500 ms exit, while presses at 0 and 2500 ms only show the hint twice.
     */
    private void confirmExit() {
        // 双击退出游戏
        long curTime = System.currentTimeMillis();
        if (curTime - mPreTime > 2000) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.click_once_more_exit), Toast.LENGTH_SHORT).show();
                }
            });
            mPreTime = curTime;
        } else {
            MsgTool.destroy();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", "exit");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MsgTool.sendMsgToWeb(jsonObject.toString());
        }
    }

    private void setMsgtoolListener() {
        MsgTool.setWebMsgListener(new MsgTool.ReceiveDataListener() {
            // These fields belong to the listener. Both are cleared for each message, so a message
            // without "data" is dispatched with an empty object, never with an earlier message's.
            private String msgType;
            private JSONObject msgData;

            // Each message is a JSON object with a string "type" and an optional object "data".
            // Unparseable text or a missing type is dropped after logging, and unknown types fall
            // through the switch untouched.
            @Override
            public void onReceive(String msg) {
                msgType = null;
                msgData = new JSONObject();
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    msgType = jsonObject.getString("type");
                    if (jsonObject.has("data")) {
                        msgData = jsonObject.getJSONObject("data");
                    }
                } catch (JSONException e) {
                    Log.e("xxx", "msgToNative parse json error " + e.toString());
                    e.printStackTrace();
                }
                if (msgType == null) return;
                switch (msgType) {
                    case "pay":
                        pay(msgData);
                        break;
                    case "change_account":
                        changeAccount();
                        break;
                    case "update_res_progress":
                        onLoading(msgData);
                        break;
                    case "user_info":
                        onUserInfo(msgData);
                        break;
                    case "social":
                        onSocial(msgData);
                        break;
                    case "copy":
                        copy(msgData);
                        break;
                    case "back_click":
                        // Back handling and the invalid-login reopen are posted to the UI thread.
                        runOnUiThread(() -> onBackClick());
                        break;
                    case "show_game":
                        showGame();
                        break;
                    case "game_start":
                        MsgTool.setGameStart();
                        break;
                    case "invalid_login":
                        runOnUiThread(() -> ShBSDK.getInstance().showLogin(MainActivity.this));
                        break;
                    case "get_game_info":
                        // The flag is set before the call, so a cutout value that arrives later
                        // can still send the reply.
                        mGameInfoRequested = true;
                        getGameInfo();
                        break;
                }
            }
        });
    }

    private void getGameInfo() {
        // Replies only when the cutout ratio is known and the page has asked. The insets listener
        // and the get_game_info message both call here, so whichever comes second sends it.
        if (mCutoutHeight < 0 || !mGameInfoRequested) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "game_info");
            JSONObject data = new JSONObject();
            data.put("platform", "pulsdk");
            data.put("language_game", "zhs");
            data.put("language_pay", "zhs");
            data.put("language_sys", MsgTool.getLang());

            // 可选
            data.put("version", "");
            data.put("code", -1);
            // 刘海屏，挖孔屏高度占屏幕高度的比例
            if (Rom.isMiui() || Rom.isOppo() || Rom.isVivo()) {
                data.put("cutout", mCutoutHeight);
            }
            jsonObject.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MsgTool.sendMsgToWeb(jsonObject.toString());
    }

    private void getCutoutHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    // 获取cutout
                    DisplayCutout cutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                    if (cutout != null) {
                        // 顶部安全区高度占屏幕高度的比例
                        mCutoutHeight = cutout.getSafeInsetTop() / getScreenHeight();
                    } else {
                        // 没有 cutout 时为 0
                        mCutoutHeight = 0;
                    }
                    getGameInfo();
                    // The listener removes itself, so only the first insets dispatch sets the
                    // ratio.
                    getWindow().getDecorView().setOnApplyWindowInsetsListener(null);
                    // The insets still go through the view's default handling.
                    return view.onApplyWindowInsets(insets);
                }
            });
        }
    }

    private void onLoading(JSONObject data) {
        // Missing data, a missing key or a non-integer progress all count as 0.
        int progress = 0;
        if(data != null) {
            try {
                if (data.has("progress")) {
                    progress = data.getInt("progress");
                }
            } catch (JSONException e) {
                Log.e("xxx", "资源加载进度 JSON 解析出错");
                e.printStackTrace();
            }
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        // Maps real progress linearly onto the same range the timer used. For example, 50% gives
        // 382 + (int)(0.5 * 9235) = 4999 and 100% gives 9617. The timer is cancelled and cleared
        // first, so neither its next ticks nor one already posted overwrite this level.
        mClipDrawable.setLevel(mClipStart + (int)(progress / 100.0 * (mClipEnd - mClipStart)));

        int progressValue = progress;
        // The first message with progress of 100 or more shows the ready tip, sets mResLoaded and
        // sends any held user info. Any later message, even another 100, shows the loading text
        // with its percentage instead.
        runOnUiThread(() -> {
            if (progressValue >= 100 && ! mResLoaded) {
                mTips.setText(R.string.ready_start);
                mResLoaded = true;
                setUserInfo();

            } else {
                mTips.setText(getString(R.string.loading) + "(" + progressValue + "%)");
            }
        });
    }

    private void showGame() {
        // Hides the overlay 500 ms later on the UI thread. Only a successful logout shows it
        // again.
        mLoadingView.postDelayed(() -> mLoadingView.setVisibility(View.GONE), 500);
    }

    private void onBackClick() {
        Log.d("xxx", " on back click sdk inited = " + ShBSDK.getInstance().isLogin());
        // When the SDK reports a logged-in user, the SDK exit flow with the confirmation dialog
        // handles back; otherwise the double-press exit is used.
        if (ShBSDK.getInstance().isLogin()) {
            ShBSDK.getInstance().showExit(this);
        } else {
            confirmExit();
        }
    }

    /**
     * Every key read here must be present and convertible; otherwise JSONException is thrown and
     * nothing is reported. roleLevel and vip are cut to short, so 70000 becomes 4464. An unknown
     * type keeps CREATE, the age is always 20, and sex 0 or 1 maps to male or female, with any
     * other value mapping to NONE.
     */
    private void onUserInfo(JSONObject data) {
        final RoleData roleData = new RoleData();
        try {
            roleData.setRoleId(data.getLong("roleId"));
            roleData.setRoleName(data.getString("roleName"));
            roleData.setRoleLevel((short)data.getInt("roleLevel"));
            roleData.setZoneId(data.getInt("serverId"));
            roleData.setZoneName(data.getString("serverName"));
            roleData.setBalance(data.getInt("wing"));
            roleData.setVip((short)data.getInt("vip"));
            roleData.setPartyName(data.getString("allianceName"));
            roleData.setPartyId(data.getInt("allianceID"));
            roleData.setPower(data.getInt("power"));
            String type = data.getString("type");
            RoleData.UploadSceneType st = RoleData.UploadSceneType.CREATE;
            // createTime arrives as a string and is parsed as a long.
            roleData.setCreateRoleTime(Long.parseLong(data.getString("createTime")));
            switch (type) {
                case "create":
                    st = RoleData.UploadSceneType.CREATE;
                    break;
                case "enter":
                    st = RoleData.UploadSceneType.ENTER;
                    break;
                case "update":
                    st = RoleData.UploadSceneType.UPDATE;
                    break;
                case "exit":
                    st = RoleData.UploadSceneType.EXIT;
                    break;
            }
            roleData.setUploadSceneType(st);
            roleData.setAge((byte)20);
            int gender = data.getInt("sex");
            if (gender == 0) {
                roleData.setGender(RoleData.Gender.MALE);
            } else if (gender == 1) {
                roleData.setGender(RoleData.Gender.FEMALE);
            } else {
                roleData.setGender(RoleData.Gender.NONE);
            }
            roleData.addExtraData("roleLevelMTime", data.getString("upgradeTime"));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 上报角色信息
                    ShBSDK.getInstance().setRoleInfo(MainActivity.this, roleData);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onSocial(JSONObject data) {
        String type = null;
        // Returns without action when data is null or has no type.
        if (data != null) {
            try {
                type = data.getString("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (type == null) return;
        switch (type) {
            case "like":
                break;
            case "share":
                break;
            case "invite":
                break;
        }
    }

    private void copy(JSONObject data) {
        String text = null;
        try {
            text = data.getString("text");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is copied when text is missing or the clipboard service is unavailable; the clip
        // always carries the same fixed label.
        if (text == null) return;
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return;
        ClipData mClipData = ClipData.newPlainText("simple text copy", text);
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Uses real metrics, which include the system bar areas, and returns a float so the cutout
     * ratios keep their fractional part instead of being cut off by integer division.
     */
    private float getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Reads an int system property through the hidden SystemProperties class with default 0. Only
     * the value 1 counts, and any reflection failure yields false.
     */
    private static boolean isNotch() {
        boolean result = false;

        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method m = cls.getMethod("getInt", String.class, int.class);
            int isNotch = (int) m.invoke(null, "ro.miui.notch", 0);
            if (isNotch == 1) {
                result = true;
            } else {
                result = false;
            }
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Calls a Window method found by reflection with a combined flag value. If the method is
     * missing, the exception is swallowed and nothing changes.
     */
    public void setDisplayInNotch(Activity activity) {
        try {
            /**
             * 允许内容延伸到刘海区域
             */
            Method method = Window.class.getMethod("addExtraFlags", Integer.TYPE);
            method.invoke(activity.getWindow(), 0x00000100 | 0x00000200 | 0x00000400);
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a system dimen resource by name and returns 0 when it does not exist.
     */
    public static int getNotchHeight(Context context) {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Checks a system feature by name; any throwable leaves the result false.
     */
    public boolean hasNotch(Activity activity) {
        boolean result = false;
        String oppo_hasNotch_feature = "com.oppo.feature.screen.heteromorphism";

        try {
            PackageManager packageManager = activity.getPackageManager();
            result = packageManager.hasSystemFeature(oppo_hasNotch_feature);
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Reads a string system property by reflection and returns "" when anything fails, which
     * onCreate treats as no height.
     */
    private static String getScreenValue() {
        String result = "";
        try {
            Class<?> clzz = Class.forName("android.os.SystemProperties");
            Method getMethod = clzz.getMethod("get", new Class<?>[] { String.class });
            result = (String) getMethod.invoke(clzz.newInstance(), new Object[] { "ro.oppo.screen.heteromorphism" });
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Loads a class by name through the app class loader and invokes its static int-argument
     * method with a fixed feature value. Each failure is logged and the result stays false.
     */
    public boolean vivoHasNotch() {

        boolean hasCutout = false;
        try {
            ClassLoader classLoader = this.getClassLoader();
            Class ftFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            hasCutout = (boolean) method.invoke(ftFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        }
        return hasCutout;
    }
}
