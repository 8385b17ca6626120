/*
 * Opens the SDK's consent, exit and real-name dialogs under the channel configuration and works
 * them by clicks and the back key. The helper start builds fresh SDK singletons, attaches them to
 * a bare activity, sets the exit listener and calls initSdk, then idles the main looper so dialogs
 * and callbacks have run. Init outcomes and exit results go into results as strings, in order.
 * Stored consent lives in shared preferences, which freshSdk leaves alone, so a second start
 * within one test behaves like a later launch. Declining a consent reports an exit and kills the
 * process, which ShadowProcess records.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.ShunbSdkListener;
import com.talvavia.rhsdk.entity.ExitResult;
import com.tencent.tmgp.xbdhd.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import demo.AppDriver;

/** The SDK's own dialogs as the Huawei channel (channel 7, protocol dialogs on) opens them. */
@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {
    /**
     * Compared as a string, so it depends on the exact toString format of ExitResult.
     */
    private static final String EXITED = "ExitResult{status=Status{code=1, remark='退出成功'}, errorMsg='退出游戏成功'}";
    private final List<String> results = new ArrayList<>();

    /** A game with no exit dialog of its own. */
    private final ShunbSdkListener.ExitListener exitListener = new ShunbSdkListener.ExitListener() {
        @Override
        public void onExitCallback(ExitResult result) {
            results.add(result.toString());
        }

        @Override
        public boolean useCustomDialog() {
            return false;
        }

        @Override
        public void showCustomDialog(View.OnClickListener onClickListener) {
            results.add("custom dialog");
        }
    };

    /**
     * startServer builds the server only while its static field is null, so all test classes in
     * one JVM share it. It also sets the base URL the SDK's requests use.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // The kill record is cleared so that wasKilled in one test cannot carry over from another.
        AppDriver.freshSdk();
        ShadowProcess.clearKilledProcesses();
    }

    /** Starts the SDK as the game's main activity does, as after a new process start. */
    private void start() {
        // Resetting again here lets one test call start twice, like a process restart, while the
        // consent preferences stay.
        AppDriver.freshSdk();
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShBSDK.getInstance().onCreate(activity);
        ShBSDK.getInstance().setExitListener(exitListener);
        ShBSDK.getInstance().initSdk(activity, r -> results.add("init " + r.isSeccuss()));
        // Idling runs what initSdk posted, so any consent dialog is already showing when start
        // returns.
        idle();
    }

    private static void idle() {
        // idle() runs the tasks due at the current clock time without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click lets posted follow-ups, such as the next dialog or the init callback,
     * happen before the caller asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptingBothConsentsGoesOnToInitAndIsRemembered() {
        start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertEquals(ProtocolDialog.class, privacy.getClass());
        assertEquals("隐私协议", text(privacy, R.id.shunbsdk_dialog_protocol_tview_title));
        // The back key is ignored, so the consent dialog cannot be dismissed without a choice.
        privacy.onBackPressed();
        assertTrue(privacy.isShowing());
        String url = shadowOf((android.webkit.WebView) privacy.findViewById(R.id.shunbsdk_dialog_protocol_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("site/privacy?game_id=2001&channel_id=7"));
        click(privacy, R.id.shunbsdk_dialog_protocol_btn_ok);

        Dialog terms = ShadowDialog.getLatestDialog();
        assertEquals(UserProtocolDialog.class, terms.getClass());
        assertFalse(privacy.isShowing());
        assertEquals("用户协议", text(terms, R.id.shunbsdk_dialog_protocol_tview_title));
        // Accepting the privacy terms alone does not start init; the user terms come next.
        assertTrue(results.isEmpty());
        click(terms, R.id.shunbsdk_dialog_protocol_btn_ok);
        assertFalse(terms.isShowing());
        assertEquals(List.of("init true"), results);

        // On the second start both consents are stored, so no new dialog opens (the latest is
        // still the old terms dialog) and init reports straight away.
        start();
        assertSame(terms, ShadowDialog.getLatestDialog());
        assertEquals(List.of("init true", "init true"), results);
    }

    @Test
    public void decliningEitherConsentExitsWithoutInit() {
        start();
        // Declining the first consent reports a successful exit to the listener and kills the
        // process, with init never reported.
        click(ShadowDialog.getLatestDialog(), R.id.shunbsdk_dialog_protocol_btn_cancel);
        assertEquals(List.of(EXITED), results);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        results.clear();
        ShadowProcess.clearKilledProcesses();
        start();
        // Accepting the first consent stores it before the second is declined, which is why the
        // later start asks only for the second.
        click(ShadowDialog.getLatestDialog(), R.id.shunbsdk_dialog_protocol_btn_ok);
        Dialog terms = ShadowDialog.getLatestDialog();
        click(terms, R.id.shunbsdk_dialog_protocol_btn_cancel);
        assertFalse(terms.isShowing());
        assertEquals(List.of(EXITED), results);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the first consent is kept, so the next start asks only for the second
        start();
        assertEquals(UserProtocolDialog.class, ShadowDialog.getLatestDialog().getClass());
    }

    @Test
    public void exitDialogOkReportsSuccessfulExitWithSwitchAccountHidden() {
        // Both consents are stored beforehand, so the launch goes straight from the splash to init
        // and the sign-in page.
        AppDriver.consentGiven();
        AppDriver driver = new AppDriver(line -> { }).launch();
        // Three seconds of app time cover the splash fade and init before the login button is
        // looked for.
        driver.waitSeconds(3);
        assertTrue(driver.tap("登录"));
        driver.waitFor(10, ShBSDK.getInstance()::isLogin);
        assertTrue(ShBSDK.getInstance().isLogin());
        ShBSDK.getInstance().setExitListener(exitListener); // in place of the game's, which has its own dialog
        // The page's back_click message makes the SDK show its exit dialog, since the listener set
        // above asks for no custom one.
        driver.web("{\"type\":\"back_click\"}");

        Dialog dialog = driver.dialog();
        assertEquals(LogoutDialog.class, dialog.getClass());
        assertEquals(View.GONE, dialog.findViewById(R.id.shunbsdk_btn_dialog_logout_switchAccount).getVisibility());
        // tap searches the showing dialog first, so this presses the exit button inside
        // LogoutDialog.
        assertTrue(driver.tap("退出游戏"));
        assertFalse(dialog.isShowing());
        assertEquals(List.of(EXITED), results);
    }

    @Test
    public void realNameTipsShowItsMessageAndCloseOnOk() {
        // built as HuaweiSdk2 builds it for a minor out of playing time
        RealNameTipsDialog dialog = new RealNameTipsDialog(Robolectric.setupActivity(Activity.class));
        // The texts and the OK handler are set before show; the assertions then read them back
        // from the dialog's own views.
        dialog.setBtnOkClick(v -> results.add("ok"));
        dialog.setTitle("温馨提示");
        dialog.setContent("当前时段无法进入游戏");
        dialog.show();
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals("温馨提示", text(dialog, R.id.shunbsdk_dialog_realname_tips_tview_title));
        assertEquals("当前时段无法进入游戏", text(dialog, R.id.shunbsdk_dialog_realname_tips_tview_content));
        // OK both dismisses the dialog and runs the handler, as the two assertions after it show.
        click(dialog, R.id.shunbsdk_dialog_realname_tips_btn_ok);
        assertFalse(dialog.isShowing());
        assertEquals(List.of("ok"), results);
    }
}
