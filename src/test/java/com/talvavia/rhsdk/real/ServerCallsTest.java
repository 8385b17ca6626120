/*
 * Exercises the requests the SDK sends to the game server and what it does with the answers.
 * Before each test the server is started, the SDK is reset and inited through ShBSDK, and a
 * channel object is created once the stored init result reports success; the After method restores
 * the server switches that tests flip. login() performs the server login directly, then gives the
 * answer to the channel so the SDK's login state follows. Checks read what the server received
 * through last(), and every wait goes through await, which fails on timeout.
 */
package com.talvavia.rhsdk.real;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;
import com.talvavia.rhsdk.entity.RoleData;
import com.talvavia.rhsdk.real.business.ServerApi;
import com.talvavia.rhsdk.real.business.entity.params.HihonorPayResultParams;
import com.talvavia.rhsdk.real.business.entity.params.LoginParams;
import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.business.entity.result.NormalResult;
import com.talvavia.rhsdk.real.business.entity.result.PlayTimeResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.sdk.huawei.HuaweiSdk2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import demo.AppDriver;
import gameserver.GameServerStub;

/**
 * The SDK's calls to the game's server (stand-in), entered where the SDK makes them: ShBSDK for pay
 * and role report, the Huawei channel's server login and minor checks, the pay-result uploaders.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {
    private GameServerStub server;
    private Activity activity;
    private BaseT3Sdk channel;

    @Before
    public void initSdk() {
        // The returned server is used both to inspect received requests and to set answer
        // switches.
        server = AppDriver.startServer();
        AppDriver.freshSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppDriver.consentGiven();
        // No listener is passed; the wait below polls the stored init result instead.
        ShBSDK.getInstance().initSdk(activity, null);
        await(() -> RealShBSDK.getInstance().getInitResult().isSeccuss());
        // Created after init, and used to call the channel's server-side steps directly.
        channel = new HuaweiSdk2(activity);
    }

    @After
    public void resetServer() {
        // Resets the switches a test may flip to what the other tests expect: correctly signed
        // answers, no forced notify failures, and an adult player.
        server.setBadAnswerSign(false);
        server.failNextNotifies(0);
        server.setAdult(true);
    }

    /** The server login HuaweiSdk2 makes for a signed-in player; its answer goes to the SDK as there. */
    private ServerLoginResult login(String playerId) {
        // ext is treated as an opaque value; the login test checks that the server receives it
        // unchanged.
        LoginParams params = new LoginParams().setUid(playerId).setExt("20230804_huawei_%7B%22uid%22%3A%22o+1%22%7D")
                .setUserName("华为玩家").setPf("").setNickName("").setAvatar("");
        // A one-slot array lets the anonymous callback hand its result back to this method.
        final ServerLoginResult[] got = new ServerLoginResult[1];
        ServerApi.getInstance().login(params, new HttpCallback<ServerLoginResult>() {
            @Override
            public void callback(ServerLoginResult result) {
                got[0] = result;
            }
        });
        await(() -> got[0] != null);
        // Passes the answer on as the channel does after signing in. The main looper is then idled
        // so that anything the channel posted runs before callers read the login state.
        channel.onLoginCallback(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    @Test
    public void serverLoginGivesTheGameUidAndTokenToTheSdk() {
        ServerLoginResult user = login("player-1");

        assertTrue(user.toString(), user.isSeccuss());
        // Form fields of the newest request to the login endpoint.
        Map<String, String> sent = last(server.received("cs/login"));
        assertEquals("player-1", sent.get("channel_uid"));
        assertEquals("20230804_huawei_%7B%22uid%22%3A%22o+1%22%7D", sent.get("ext"));
        assertEquals("华为玩家", user.getUserName());
        // The server builds each token as the uid, a dash, then further text.
        assertTrue(user.getToken(), user.getToken().startsWith(user.getUid() + "-"));
        assertTrue(ShBSDK.getInstance().isLogin());
        assertEquals(user.getUid(), ShBSDK.getInstance().getLoginResult().getUid());
        assertEquals(user.getToken(), ShBSDK.getInstance().getLoginResult().getToken());
    }

    @Test
    public void answerWithAWrongSignFailsTheLogin() {
        // The server now signs its answers wrongly, so the SDK must reject them.
        server.setBadAnswerSign(true);
        ServerLoginResult user = login("player-2");

        assertFalse(user.isSeccuss());
        assertEquals("验签失败", user.getMsg());
        // A rejected answer carries no token and leaves the SDK logged out; the error text is
        // stored in its login result.
        assertNull(user.getToken());
        assertFalse(ShBSDK.getInstance().isLogin());
        assertEquals("验签失败", ShBSDK.getInstance().getLoginResult().getErrorMsg());
    }

    @Test
    public void payParamsOfTheGameOrderReachTheChannelPay() {
        ServerLoginResult user = login("player-3");
        List<PayResult> results = new ArrayList<>();
        ShBSDK.getInstance().pay(activity, new PayParams().setOrder("G-1001").setPrice("6.00")
                .setToken(user.getToken()).setProductName("60宝石"), results::add);
        ShadowActivity shadow = shadowOf(activity);
        // Waits until either the channel starts its purchase screen or a pay result comes back; an
        // empty results list then shows no failure was reported.
        await(() -> shadow.peekNextStartedActivityForResult() != null || !results.isEmpty());

        Map<String, String> sent = last(server.received("cs/payparams"));
        assertEquals("G-1001", sent.get("order"));
        assertEquals("6.00", sent.get("fee"));
        assertEquals(user.getToken(), sent.get("token"));
        // Attach carries the channel payment library version as JSON.
        assertEquals("{\"iapVersion\":\"6.4.0.301\"}", sent.get("attach"));
        assertEquals("[]", results.toString());
        ShadowActivity.IntentForResult cashier = shadow.getNextStartedActivityForResult();
        // PayParams set no product id, so the one in the intent is supplied during the pay flow;
        // the game order travels as developerPayload.
        assertEquals(1000000112, cashier.requestCode);
        assertEquals("xbdhd.gem.60", cashier.intent.getStringExtra("productId"));
        assertEquals("G-1001", cashier.intent.getStringExtra("developerPayload"));
    }

    @Test
    public void roleReportsMapCreateEnterUpdateExitToDataType1To4() {
        ServerLoginResult user = login("player-4");
        // Taken as a baseline, since other logins may already have added reports.
        int before = server.getRoleReports().size();
        RoleData.UploadSceneType[] types = RoleData.UploadSceneType.values();
        for (int i = 0; i < types.length; i++) {
            ShBSDK.getInstance().setRoleInfo(activity, new RoleData().setRoleId(i + 1).setRoleName("勇者")
                    .setZoneId(3).setZoneName("一区").setUploadSceneType(types[i]));
        }
        // Reports go out asynchronously, so the test waits for all four to land.
        await(() -> server.getRoleReports().size() == before + 4);

        for (Map<String, String> report : server.getRoleReports().subList(before, before + 4)) {
            // Role i+1 went with the i-th scene type: CREATE, ENTER, UPDATE, EXIT.
            assertEquals(report.toString(), report.get("role_id"), report.get("data_type"));
            assertEquals(user.getUid(), report.get("uid"));
            assertEquals("一区", report.get("server_name"));
        }
    }

    @Test
    public void huaweiPayResultUploadIsRetriedAfterAFailedAnswer() {
        // The first notify is answered as failed, so a success in the callback shows the helper
        // retried.
        server.failNextNotifies(1);
        List<String> done = new ArrayList<>();
        new UploadHuaweiPayHelper().setPurchaseData("{\"productId\":\"xbdhd.gem.60\"}").setDataSignature("c2ln")
                .setDeveloperPayload("G-2001").setUploadCallback((order, ok, msg) -> done.add(order + " " + ok + " " + msg))
                .uploadPayResult();
        await(() -> !done.isEmpty());

        // The callback receives the order, the ok flag and the message; a success after a retry is
        // still reported only once.
        assertEquals("[G-2001 true seccuss]", done.toString());
        Map<String, String> sent = last(server.getHuaweiNotifies());
        assertEquals("G-2001", sent.get("inapp_developer_payload"));
        assertEquals("{\"productId\":\"xbdhd.gem.60\"}", sent.get("inapp_purchase_data"));
        assertEquals("c2ln", sent.get("inapp_data_signature"));
    }

    @Test
    public void honorPayResultUploadIsRetriedAfterAFailedAnswer() {
        server.failNextNotifies(1);
        List<String> done = new ArrayList<>();
        // The order, the purchase data and a plain-text signature; the checks below show the
        // signature is base64-encoded before it is sent.
        new UploadHihonorPayHelper().setParams(new HihonorPayResultParams("G-3001", "{\"orderId\":\"h1\"}", "签名"))
                .setUploadCallback((order, ok, msg) -> done.add(order + " " + ok + " " + msg))
                .uploadPayResult();
        await(() -> !done.isEmpty());

        assertEquals("[G-3001 true seccuss]", done.toString());
        Map<String, String> sent = last(server.getHonorNotifies());
        assertEquals("{\"orderId\":\"h1\"}", sent.get("purchaseData"));
        // Decoding the sent field back to the original text proves the signature was
        // base64-encoded for transport.
        assertEquals("签名", new String(Base64.decode(sent.get("purchaseSig"), Base64.DEFAULT), UTF_8));
    }

    @Test
    public void payResultUploadGivesUpAfterSixFailedAnswersWithTheServerMessage() {
        // Six failed answers use up the helper's attempts, so it reports failure together with the
        // server's message.
        server.failNextNotifies(6);
        List<String> done = new ArrayList<>();
        new UploadHuaweiPayHelper().setPurchaseData("{}").setDataSignature("c2ln").setDeveloperPayload("G-2002")
                .setUploadCallback((order, ok, msg) -> done.add(order + " " + ok + " " + msg))
                .uploadPayResult();
        await(() -> !done.isEmpty());

        assertEquals("[G-2002 false 通知处理失败]", done.toString());
    }

    @Test
    public void minorGetsThePlayVerdictByHourAndPlayTimeAddsUp() {
        // A minor who may play only between 20 and 21 o'clock. The server's hour is read from
        // hour[0], so the test can move the clock.
        server.setAdult(false);
        server.setAllowedHours(20, 21);
        // An array, so the lambda sees the value the test changes later.
        int[] hour = {22};
        server.setHourClock(() -> hour[0]);
        ServerLoginResult user = login("player-5");
        assertFalse(user.isAdult());

        List<CheckLegalDayResult> verdicts = new ArrayList<>();
        channel.checkLegalDay(verdicts::add);
        await(() -> verdicts.size() == 1);
        hour[0] = 20;
        channel.checkLegalDay(verdicts::add);
        await(() -> verdicts.size() == 2);
        // At hour 22 the check succeeds as a request but forbids play; at hour 20 it allows play.
        assertTrue(verdicts.get(0).isSeccuss());
        assertFalse(verdicts.get(0).canPlay());
        assertEquals("未成年人仅可在20点至21点游戏", verdicts.get(0).getMsg());
        assertTrue(verdicts.get(1).canPlay());

        List<NormalResult> reports = new ArrayList<>();
        // Two play events are uploaded before the play time is read; the expected 60 is the total
        // the server has accumulated by then.
        channel.uploadPlayEvent(user.getUid(), reports::add);
        channel.uploadPlayEvent(user.getUid(), reports::add);
        await(() -> reports.size() == 2);
        List<PlayTimeResult> times = new ArrayList<>();
        channel.getPlayTime(user.getUid(), times::add);
        await(() -> times.size() == 1);
        assertTrue(reports.get(1).isSeccuss());
        assertEquals(60, times.get(0).getPlayTime());
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefusedAndTheServerCodeAndMsgReachTheCaller() {
        // Requests are now signed with a key the server does not accept. Its refusal code and
        // message must reach the caller unchanged.
        RealShBSDK.getInstance().getSdkConfig().setAppKey("other_key");
        List<CheckLegalDayResult> verdicts = new ArrayList<>();
        channel.checkLegalDay(verdicts::add);
        await(() -> verdicts.size() == 1);

        assertFalse(verdicts.get(0).isSeccuss());
        assertEquals(1001, verdicts.get(0).getCode());
        assertEquals("签名错误", verdicts.get(0).getMsg());
    }

    /**
     * The newest entry; fails if the server received nothing.
     */
    private static Map<String, String> last(List<Map<String, String>> list) {
        assertFalse("nothing received", list.isEmpty());
        return list.get(list.size() - 1);
    }

    private static void await(BooleanSupplier done) {
        // AppDriver.await reports a timeout by returning false, so the result is asserted here to
        // turn it into a failure.
        assertTrue("timed out", AppDriver.await(done));
    }
}
