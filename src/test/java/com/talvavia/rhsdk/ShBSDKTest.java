/*
 * Drives the SDK facade end to end under Robolectric. Before each test the SDK is reset, consent
 * is recorded and a set-up activity is built, and this class is registered as the login, logout
 * and exit listener; init and pay listeners are passed with each call instead. Every result lands
 * in heard in arrival order. await pumps the main looper until a count is reached and then insists
 * that no extra result came. login() follows the game's order: init, the channel's sign-in page
 * started for a result, a click on it, and the result handed back through onActivityResult.
 */
package com.talvavia.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.hwid.service.HuaweiIdSignInActivity;
import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.real.RealSdkContract;
import com.talvavia.rhsdk.real.RealShBSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;

import demo.AppDriver;

/**
 * The SDK's jobs through ShBSDK.getInstance(), wired as demo.MainActivity wires it, with the real
 * Huawei channel on the Huawei and game-server stand-ins. This test is every listener: all
 * results the SDK hands the game land in heard, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ShBSDKTest implements ShunbSdkListener.InitListener, ShunbSdkListener.LoginListener,
        ShunbSdkListener.LogoutListener, ShunbSdkListener.ExitListener, ShunbSdkListener.PayListener {
    /**
     * Tests index this by arrival order: the n-th result since setUp is at position n-1.
     */
    private final List<Object> heard = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() {
        // Runs once for the whole class, before the first setUp.
        AppDriver.startServer();
    }

    @Before
    public void setUp() {
        // Each test starts from a newly reset SDK, so results and login state are not meant to
        // carry over into heard or isLogin.
        AppDriver.freshSdk();
        // Consent given earlier, so no consent dialogs (those are the SDK screens' tests).
        AppDriver.consentGiven();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only these three listeners are fixed here; initSdk and pay take theirs as arguments, and
        // this class is passed there too.
        sdk().setLoginListener(this);
        sdk().setLogoutListener(this);
        sdk().setExitListener(this);
    }

    private static ITalvaviaSdk sdk() {
        return ShBSDK.getInstance();
    }

    @Override
    public void onInitCallback(InitResult result) {
        heard.add(result);
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        heard.add(result);
    }

    @Override
    public void onLogoutCallback(LogoutResult result) {
        heard.add(result);
    }

    @Override
    public void onExitCallback(ExitResult result) {
        heard.add(result);
    }

    @Override
    public void onPayCallback(PayResult result) {
        heard.add(result);
    }

    @Override
    public boolean useCustomDialog() {
        // Answers yes, so any confirmation the SDK routes through showCustomDialog is accepted at
        // once, with no UI.
        return true;
    }

    /** As MainActivity's dialog does when the player confirms. */
    @Override
    public void showCustomDialog(View.OnClickListener onClickListener) {
        onClickListener.onClick(null);
    }

    /** Runs the main looper (letting the server's replies arrive) until n results were heard. */
    private <T> T await(int n, Class<T> type) {
        // Waits for at least n results; the equality then fails if more than n arrived, and the
        // message prints everything heard.
        AppDriver.await(() -> heard.size() >= n);
        assertEquals(heard.toString(), n, heard.size());
        // The n-th result, cast to the expected kind; a result of another kind fails with
        // ClassCastException.
        return type.cast(heard.get(n - 1));
    }

    private void init() {
        sdk().initSdk(activity, this);
        // Counts from whatever was heard before, so exactly one new result is expected, and it
        // must be a successful InitResult.
        assertTrue(await(heard.size() + 1, InitResult.class).isSeccuss());
    }

    /** Init, then the sign-in page the channel starts for a result, answered as Android does. */
    private LoginResult login() {
        init();
        sdk().showLogin(activity);
        // The channel starts its sign-in page for a result; the test builds that activity from the
        // same intent rather than launching it.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Activity page = Robolectric.buildActivity(HuaweiIdSignInActivity.class, asked.intent).setup().get();
        // The page is driven through its visible button text, as a player would use it.
        click(page.getWindow().getDecorView(), "登录");
        // Hands back the page's result code and intent under the original request code, the way
        // the platform delivers an activity result.
        sdk().onActivityResult(activity, asked.requestCode, shadowOf(page).getResultCode(),
                shadowOf(page).getResultIntent());
        return await(heard.size() + 1, LoginResult.class);
    }

    /**
     * Depth-first walk of the view tree that clicks the first TextView whose text matches. It
     * returns true only when performClick reports that a click handler ran; no match gives false.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean killed() {
        // Robolectric records killProcess calls, so this shows whether the SDK ended its own
        // process.
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void initReachesHuaweiOnceAndLaterInitsAnswerFromTheStoredResult() {
        // Read as a baseline so only the channel starts made in this test are counted.
        int shown = BuoyClient.showCount;
        sdk().initSdk(activity, this);
        // Issued while the first init is still pending; it must not start the channel a second
        // time.
        sdk().initSdk(activity, this);
        assertEquals("the channel is started once while init is under way", shown + 1, BuoyClient.showCount);
        // await(1) also asserts that heard holds exactly one entry, so the two pending calls
        // produced a single result.
        assertTrue(await(1, InitResult.class).isSeccuss());

        // Init has already succeeded, so this answer arrives synchronously with no await, and the
        // channel is not started again.
        sdk().initSdk(activity, this);
        assertEquals(2, heard.size());
        assertTrue(((InitResult) heard.get(1)).isSeccuss());
        assertEquals(shown + 1, BuoyClient.showCount);
    }

    @Test
    public void loginReachesTheListenerAndIsStoredAsACopy() {
        LoginResult result = login();
        assertTrue(result.toString(), result.isSeccuss());
        // The server builds each token as the uid, a dash, then further text.
        assertTrue("the server's uid and token", result.getToken().startsWith(result.getUid() + "-"));
        assertTrue(sdk().isLogin());
        LoginResult stored = sdk().getLoginResult();
        assertEquals(result.toString(), stored.toString());

        // The SDK's stored login and the listener's object are both mutated here. The SDK must
        // keep its own state, which is what the checks below prove.
        stored.setFail().setUid("changed");
        result.setFail();
        assertTrue(sdk().isLogin());
        assertEquals(stored.getToken(), sdk().getLoginResult().getToken());
        assertFalse("changed".equals(sdk().getLoginResult().getUid()));

        // Logged in already: the stored result is sent again, without the sign-in page.
        int size = heard.size();
        sdk().showLogin(activity);
        // No activity started for a result means the sign-in page was not opened again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(size + 1, heard.size());
        LoginResult again = (LoginResult) heard.get(size);
        assertTrue(again.isSeccuss());
        assertEquals(stored.getToken(), again.getToken());
    }

    @Test
    public void payBeforeLoginIsRefused() {
        init();
        sdk().pay(activity, new PayParams().setOrder("o1").setPrice("6.00").setToken("t"), this);
        // Result 1 is the init; result 2 is the refused pay.
        PayResult result = await(2, PayResult.class);
        assertFalse(result.isSeccuss());
        assertEquals("未登录不能做支付操作", result.getErrorMsg());
        // The refusal comes before any request reaches the server's pay-params endpoint.
        assertTrue(AppDriver.server.received("cs/payparams").isEmpty());
    }

    @Test
    public void logoutReachesTheListenerAndClearsTheLogin() {
        login();
        sdk().showLogout(activity);
        // Three results so far: init, login, logout.
        assertTrue(await(3, LogoutResult.class).isSeccuss());
        assertFalse(sdk().isLogin());
        // After logout the stored login result is a failed object, not null.
        assertFalse(sdk().getLoginResult().isSeccuss());
    }

    @Test
    public void exitReachesTheListenerAndResetsInitAndLoginKeepingTheProcessWhenAsked() {
        login();
        // false keeps the process alive after a successful exit; the default ends it, as the
        // contract test below shows.
        sdk().useSdkExit(false);
        sdk().showExit(activity);
        assertTrue(await(3, ExitResult.class).isSeccuss());
        assertFalse(sdk().isLogin());
        assertFalse(killed());

        int shown = BuoyClient.showCount;
        sdk().initSdk(activity, this);
        // The exit cleared the stored init result, so this call starts the channel again instead
        // of answering from storage.
        assertEquals("init runs again", shown + 1, BuoyClient.showCount);
        assertTrue(await(4, InitResult.class).isSeccuss());
    }

    @Test
    public void channelIdComesFromTheManifest() {
        // The expected 7 must match the channel id configured in the test manifest.
        assertEquals(7, sdk().getChannelId(activity));
    }

    @Test
    public void withoutInitOrLoginTheJobsAreRefused() {
        // Before init each job answers at once with the uninitialised error and starts nothing.
        sdk().showLogin(activity);
        sdk().showLogout(activity);
        sdk().showExit(activity);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(3, heard.size());
        for (Object result : heard) {
            assertTrue(result.toString(), result.toString().contains("errorMsg='未初始化'"));
        }

        init();
        sdk().showLogout(activity);
        // heard now holds the three refusals at 0 to 2, the init at 3 and this logout refusal at
        // 4.
        assertEquals("未登录不能做登出操作", ((LogoutResult) heard.get(4)).getErrorMsg());
        sdk().showExit(activity);
        assertTrue(heard.get(5).toString().contains("errorMsg='未登录不能做退出操作'"));
        assertFalse(((ExitResult) heard.get(5)).isSeccuss());
        // A refused exit must not end the process.
        assertFalse(killed());
    }

    @Test
    public void onlyASuccessfulExitClearsTheStateAndByDefaultEndsTheProcess() {
        // As the channel reports results through the internal contract.
        RealSdkContract contract = RealShBSDK.getInstance();
        contract.dispatchInitResult(new InitResult().setSeccuss());
        contract.dispatchLoginResult(new LoginResult().setSeccuss().setUid("u1"));
        // A failed exit leaves the login in place and the process alive.
        contract.dispatchExitResult(new ExitResult().setFail());
        assertTrue(sdk().isLogin());
        assertFalse(killed());

        contract.dispatchExitResult(new ExitResult().setSeccuss());
        assertEquals(3, heard.size());
        assertFalse(sdk().isLogin());
        assertFalse(contract.getInitResult().isSeccuss());
        // useSdkExit(false) was never called in this test, so the successful exit ends the
        // process.
        assertTrue(killed());
    }

    @Test
    public void initOffTheMainThreadThrows() throws Exception {
        Throwable[] thrown = new Throwable[1];
        // The assertion runs on the worker thread. Its returned exception is stored so the test
        // thread can read the message after join.
        Thread worker = new Thread(() -> thrown[0] = assertThrows(RuntimeException.class,
                () -> sdk().initSdk(activity, this)));
        worker.start();
        worker.join();
        assertEquals("该方法只能在主线程调用", thrown[0].getMessage());
        // The thread check throws before any listener is called.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void copiesCarryEveryField() {
        LoginResult login = new LoginResult().setSeccuss().setCode(3).setErrorMsg("m").setUid("u")
                .setUserName("n").setNickName("k").setAvatar("a").setToken("t").setTimestamp(9)
                .setSign("s").setAttestation(true).setAdult(true);
        // toString is compared, and every setter uses a non-default value, so a field that copy()
        // drops shows up as a difference.
        assertEquals(login.toString(), login.copy().toString());
        InitResult init = new InitResult().setSeccuss().setCode(3).setErrorMsg("m");
        assertEquals(init.toString(), init.copy().toString());
    }
}
