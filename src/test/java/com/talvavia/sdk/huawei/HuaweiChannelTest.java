/*
 * Runs the game app through HuaweiGame and AppDriver, one channel job per test: init, sign-in,
 * cancelled sign-in, real-name refusal, unpaid and paid cashier, logout, minor time checks,
 * anti-addiction exit and the float window. setUp builds a new HuaweiGame, which resets the SDK
 * and the static account, cashier and purchase state, and stores consent so launch goes straight
 * to init. The game server is shared across the JVM, so tests take a count of its requests or
 * notifications before acting and compare against that count rather than against absolute sizes.
 */
package com.talvavia.sdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.IapCashierActivity;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.StubAccount;
import com.huawei.hms.support.hwid.service.HuaweiIdSignInActivity;
import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.real.ui.dialog.RealNameTipsDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import demo.MainActivity;
import layaair.game.Market.GameEngine;

/** The Huawei channel's jobs, each once, through the game app as MainActivity drives ShBSDK. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiChannelTest {
    /**
     * The page sends this message to ask for a logout, and the app sends the same message to the
     * page after a logout, so tests look for it in toWeb.
     */
    private static final String CHANGE_ACCOUNT = "{\"type\":\"change_account\"}";
    private HuaweiGame game;

    @Before
    public void setUp() {
        game = new HuaweiGame();
    }

    @Test
    public void initGoesThroughJosAndChecksForUpdateThenAsksForSignIn() {
        // A recording handler is installed before start, and afterwards an exception is passed to
        // whatever handler is then the default. It reaches crashes only if the handler that init
        // leaves in place passes exceptions on to the earlier one.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        game.start();
        RuntimeException crash = new RuntimeException("crash");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The original handler is restored before asserting, so a failure here cannot leave the
        // recording handler in place for later tests.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("an uncaught exception still reaches the handler set before init", List.of(crash), crashes);
        assertNotNull(JosAppsClient.getAntiAddictionCallback());
        // The update check's result is logged with the status and failure code the library answers
        // with in this setup.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.endsWith("status= 0 failCode= 55555 failMessage= null")));
        assertNotNull(GameEngine.current());
        // After init the sign-in page is on top, which is what HuaweiGame.start waits for.
        assertTrue(game.driver.top() instanceof HuaweiIdSignInActivity);
    }

    @Test
    public void signInDeliversLeftoverOrdersAndGivesTheGameServerUidAndToken() throws Exception {
        // A purchase that is still owned and was never delivered exists before sign-in. notified
        // is the server's notification count at this point.
        IapClient.addOwnedPurchase("xbdhd.gem.60", "G0");
        int notified = game.server.getHuaweiNotifies().size();
        game.start().signIn();

        assertTrue(ShBSDK.getInstance().isLogin());
        List<Map<String, String>> logins = game.server.received("cs/login");
        assertEquals(StubAccount.playerId, logins.get(logins.size() - 1).get("channel_uid"));
        // Signing in sends the leftover order G0 to the server and consumes it, so the owned list
        // is empty afterwards.
        assertEquals(Arrays.asList("G0"), game.notifiedOrders(notified));
        assertTrue(IapClient.ownedPurchases().isEmpty());

        // Progress 100 makes the app send the player's data to the page, which is the last entry
        // in toWeb.
        game.driver.web("{\"type\":\"update_res_progress\",\"data\":{\"progress\":100}}");
        JSONObject user = new JSONObject(game.toWeb.get(game.toWeb.size() - 1)).getJSONObject("data");
        LoginResult result = ShBSDK.getInstance().getLoginResult();
        assertEquals(result.getUid(), user.getString("uid"));
        assertEquals(result.getToken(), user.getString("token"));
        // The token the game gets is the uid followed by a hyphen and more characters, as the
        // server issues it.
        assertTrue(user.getString("token").startsWith(user.getString("uid") + "-"));
    }

    @Test
    public void cancelledSignInReportsCancelAndTheGameAsksAgain() {
        game.start();
        // Cancelling sets the login status to CANCEL, and the game reopens the sign-in page.
        game.driver.tap("取消");
        assertEquals(LoginResult.Status.CANCEL, ReflectionHelpers.getField(ShBSDK.getInstance().getLoginResult(), "status"));
        assertTrue(game.driver.top() instanceof HuaweiIdSignInActivity);
    }

    @Test
    public void playerWithoutRealNameIsRefusedBeforeServerLogin() {
        // This is set after setUp, because the HuaweiGame constructor resets it to true.
        StubAccount.realName = false;
        int logins = game.server.received("cs/login").size();
        game.start().signIn();
        assertFalse(ShBSDK.getInstance().isLogin());
        assertEquals("未实名认证不能登录", ShBSDK.getInstance().getLoginResult().getErrorMsg());
        // The refusal comes before any login request, so the server's cs/login count does not
        // change.
        assertEquals(logins, game.server.received("cs/login").size());
    }

    @Test
    public void unpaidCashierGivesTheGameAFailure() {
        game.start().signIn();
        game.pay("G1");
        // The price 6 set in HuaweiGame.pay reaches the server's pay-params request as the fee.
        assertEquals("6", game.server.received("cs/payparams").get(game.server.received("cs/payparams").size() - 1).get("fee"));
        assertTrue(game.driver.top() instanceof IapCashierActivity);
        int notified = game.server.getHuaweiNotifies().size();

        // HuaweiGame resets the cashier's answer to null, and with that the pay button gives the
        // game a failure without notifying the server.
        game.cashier("支付");
        assertEquals(1, game.payResults.size());
        assertFalse(game.payResults.get(0).isSeccuss());
        assertEquals("支付失败", game.payResults.get(0).getErrorMsg());
        assertEquals(notified, game.server.getHuaweiNotifies().size());
    }

    @Test
    public void paidCashierConsumesLeftoversFirstNotifiesServerAndGivesSuccessWithAmount() {
        game.start().signIn();
        // The leftover is added after sign-in, so it is consumed during this pay before the new
        // purchase. That is why the notifications list G0 before G2.
        IapClient.addOwnedPurchase("xbdhd.gem.60", "G0");
        HuaweiGame.cashierPays();
        int notified = game.server.getHuaweiNotifies().size();
        game.pay("G2");
        game.cashier("支付");

        assertEquals(Arrays.asList("G0", "G2"), game.notifiedOrders(notified));
        assertTrue(IapClient.ownedPurchases().isEmpty());
        PayResult result = game.payResults.get(0);
        assertTrue(result.isSeccuss());
        // The price text 6 is reported as the number 6.0.
        assertTrue(result.toString().contains("money=6.0"));
        assertEquals("支付成功", result.getErrorMsg());
    }

    @Test
    public void logoutSignsOutAndTheGameSwitchesAccount() {
        game.start().signIn();
        assertFalse(game.toWeb.contains(CHANGE_ACCOUNT));
        game.driver.web(CHANGE_ACCOUNT);
        assertFalse(ShBSDK.getInstance().isLogin());
        assertTrue(game.toWeb.contains(CHANGE_ACCOUNT));
        assertTrue(game.driver.top() instanceof HuaweiIdSignInActivity);
    }

    @Test
    public void minorIsCheckedEvery30SecondsAndARefusalExitsTheGame() {
        // The hour lives in an AtomicInteger so the server's clock lambda reads each change the
        // test makes. Hour 20 falls inside the allowed range of 20 to 21.
        AtomicInteger hour = new AtomicInteger(20);
        game.server.setAllowedHours(20, 21);
        game.server.setHourClock(hour::get);
        // A player who is not adult gets the timed holiday checks after signing in.
        StubAccount.adult = false;
        int checks = game.server.received("cs/checkholiday").size();
        game.start().signIn();
        // The first check follows sign-in, and waitFor polls for up to 5 s of app time.
        game.driver.waitFor(5, () -> game.server.received("cs/checkholiday").size() > checks);
        assertEquals(checks + 1, game.server.received("cs/checkholiday").size());

        // Hour 3 is outside the allowed range, so the next check refuses play.
        hour.set(3);
        // Thirty seconds of app time bring the next periodic check, which is the second counted
        // here.
        game.driver.waitSeconds(30);
        game.driver.waitFor(5, () -> game.driver.dialog() instanceof RealNameTipsDialog);
        assertEquals(checks + 2, game.server.received("cs/checkholiday").size());
        assertTrue(game.driver.dialog() instanceof RealNameTipsDialog);
        assertTrue(game.driver.screen().contains("未成年人仅可在20点至21点游戏"));

        // Exiting from the tips logs the player out and kills the process.
        game.driver.tap("退出游戏");
        assertFalse(ShBSDK.getInstance().isLogin());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void antiAddictionExitLogsOutOnlyASignedInPlayer() {
        game.start();
        // Before sign-in the callback changes nothing, so no change_account message reaches the
        // page.
        JosAppsClient.getAntiAddictionCallback().onExit();
        game.driver.settle();
        assertFalse(game.toWeb.contains(CHANGE_ACCOUNT));

        game.signIn();
        // Once signed in, the same callback logs out with the anti-addiction message and tells the
        // page to switch account.
        JosAppsClient.getAntiAddictionCallback().onExit();
        game.driver.settle();
        assertFalse(ShBSDK.getInstance().isLogin());
        assertEquals("未成年人防沉迷控制退出", ShBSDK.getInstance().getLoginResult().getErrorMsg());
        assertTrue(game.toWeb.contains(CHANGE_ACCOUNT));
    }

    @Test
    public void resumeShowsAndPauseHidesTheFloatWindow() {
        // MainActivity is built directly, without AppDriver, and idling runs what its setup
        // posted. Pausing then clears the BuoyClient flag and resuming sets it again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.pause();
        assertFalse(BuoyClient.shown);
        main.resume();
        assertTrue(BuoyClient.shown);
    }
}
