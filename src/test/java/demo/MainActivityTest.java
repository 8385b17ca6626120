package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.iap.IapCashierActivity;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.hwid.service.HuaweiIdSignInActivity;
import com.talvavia.rhsdk.ShBSDK;
import com.tencent.tmgp.xbdhd.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import layaair.game.Market.GameEngine;
import luoxiang.MsgTool;

/** The game screen's jobs, driven as the page drives them: messages through MsgTool. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> toasts = new ArrayList<>();
    private final List<String> page = new ArrayList<>();
    private final Locale locale = Locale.getDefault();
    private AppDriver driver;
    private MainActivity main;

    @Before
    public void launch() {
        AppDriver.freshSdk();
        AppDriver.consentGiven();
        driver = new AppDriver(toasts::add);
        driver.onWebMessage(page::add);
        driver.launch();
        driver.waitSeconds(3);
        main = driver.find(MainActivity.class);
    }

    @After
    public void reset() {
        IapCashierActivity.answer = null;
        Locale.setDefault(locale);
    }

    @Test
    public void startShowsCoverThenEngineAndLogin_progressDrivesBarAndUserInfoWaitsForLogin() throws Exception {
        TextView tips = main.findViewById(R.id.textView);
        ClipDrawable bar = (ClipDrawable) ((ImageView) main.findViewById(R.id.lx_pb_progress)).getDrawable();
        assertEquals("init sdk", tips.getText().toString());
        int level = bar.getLevel();
        driver.waitSeconds(1);
        assertNotEquals(level, bar.getLevel());
        ViewGroup egret = main.findViewById(R.id.rl_egret);
        assertSame(GameEngine.current().game_plugin_get_view(), egret.getChildAt(0));
        assertEquals("https://cdn.studio.example/games/xiaobao/zhs/index.html", GameEngine.current().getOption("gameUrl"));
        assertTrue(driver.top() instanceof HuaweiIdSignInActivity);

        // Real progress stops the timer: the bar keeps the mapped level.
        driver.web("{\"type\":\"update_res_progress\",\"data\":{\"progress\":50}}");
        driver.waitSeconds(0.5);
        assertEquals(4999, bar.getLevel());
        assertEquals("加载中(50%)", tips.getText().toString());
        driver.web("{\"type\":\"update_res_progress\",\"data\":{\"progress\":100}}");
        assertEquals(9617, bar.getLevel());
        assertEquals("准备开始", tips.getText().toString());
        assertTrue(page.isEmpty());

        driver.tap("登录");
        driver.waitFor(10, () -> has("user_info"));
        JSONObject info = last("user_info").getJSONObject("data");
        assertEquals(7, info.getInt("channel_id"));
        assertTrue(info.getString("token").matches("\\d+-\\d+"));
    }

    @Test
    public void loggedInPageMessages() throws Exception {
        driver.tap("登录");
        driver.waitFor(10, ShBSDK.getInstance()::isLogin);
        driver.web("{\"type\":\"update_res_progress\",\"data\":{\"progress\":100}}");
        String token = last("user_info").getJSONObject("data").getString("token");

        // game_info: the cutout only on the three notch ROMs; the system language in game codes.
        for (String make : new String[]{"Xiaomi", "OPPO", "vivo", "HUAWEI"}) {
            ShadowBuild.setManufacturer(make);
            driver.web("{\"type\":\"get_game_info\"}");
            assertEquals(make, !make.equals("HUAWEI"), last("game_info").getJSONObject("data").has("cutout"));
        }
        String[][] langs = {{"en", "US", "en"}, {"zh", "CN", "zhs"}, {"zh", "TW", "zht"}};
        for (String[] lang : langs) {
            Locale.setDefault(new Locale(lang[0], lang[1]));
            driver.web("{\"type\":\"get_game_info\"}");
            assertEquals(lang[2], last("game_info").getJSONObject("data").getString("language_sys"));
        }

        // Without a type (or not JSON) nothing happens; the last type (get_game_info) is not reused.
        int sent = page.size();
        String screen = driver.screen();
        driver.web("{\"data\":{\"text\":\"x\",\"progress\":10}}");
        driver.web("not json");
        assertEquals(sent, page.size());
        assertEquals(screen, driver.screen());

        View cover = main.findViewById(R.id.rl_bg);
        assertEquals(View.VISIBLE, cover.getVisibility());
        driver.web("{\"type\":\"show_game\"}");
        driver.waitSeconds(0.6);
        assertEquals(View.GONE, cover.getVisibility());
        driver.web("{\"type\":\"game_start\"}");
        assertTrue(MsgTool.isGameStart());

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        driver.web("{\"type\":\"copy\",\"data\":{\"text\":\"邀请码123\"}}");
        driver.web("{\"type\":\"copy\",\"data\":{}}");
        assertEquals("邀请码123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        driver.web("{\"type\":\"user_info\",\"data\":{\"roleId\":7,\"roleName\":\"r\",\"roleLevel\":3,\"serverId\":1,"
                + "\"serverName\":\"s1\",\"wing\":5,\"vip\":1,\"allianceName\":\"a\",\"allianceID\":2,\"power\":99,"
                + "\"type\":\"enter\",\"createTime\":\"1700000000\",\"sex\":1,\"upgradeTime\":\"1700000100\"}}");
        int reports = AppDriver.server.getRoleReports().size();
        driver.waitFor(10, () -> AppDriver.server.getRoleReports().size() > reports);
        Map<String, String> role = AppDriver.server.getRoleReports().get(AppDriver.server.getRoleReports().size() - 1);
        assertEquals("7", role.get("role_id"));
        assertEquals("s1", role.get("server_name"));

        IapCashierActivity.answer = (id, payload) -> {
            String d = IapClient.addOwnedPurchase(id, payload);
            return new PurchaseResultInfo(0, d, IapClient.signatureOf(d));
        };
        driver.web("{\"type\":\"pay\",\"data\":{\"orderid\":\"o1\",\"name\":\"gem\",\"price\":\"6.00\",\"sign\":\"s\","
                + "\"ext\":\"e\",\"token\":\"" + token + "\"}}");
        driver.waitFor(10, () -> driver.top() instanceof IapCashierActivity);
        assertTrue(driver.tap("支付"));
        driver.waitFor(10, () -> toasts.contains("toast: 支付成功"));
        assertTrue(toasts.toString(), toasts.contains("toast: 支付成功"));
        // A pay message without data does not pay the previous order again.
        driver.web("{\"type\":\"pay\"}");
        driver.waitSeconds(2);
        assertFalse(driver.top() instanceof IapCashierActivity);

        driver.web("{\"type\":\"back_click\"}");
        assertTrue(driver.screen().contains("确定要退出游戏吗？"));
        driver.tap("取消");

        // The SDK resends the kept login: the page hears of the account change, then the user.
        page.clear();
        driver.web("{\"type\":\"invalid_login\"}");
        driver.waitFor(10, () -> has("user_info"));
        assertEquals("change_account", new JSONObject(page.get(0)).getString("type"));
        assertEquals(token, last("user_info").getJSONObject("data").getString("token"));
    }

    @Test
    public void leavingTheGameReleasesItOnce() {
        driver.tap("登录");
        driver.waitFor(10, ShBSDK.getInstance()::isLogin);
        ShadowLog.clear();
        driver.back();
        assertTrue(main.isDestroyed());
        // onStop releases the engine, the page's listener and the SDK; the system's onDestroy does not again.
        assertEquals(1, ShadowLog.getLogs().stream().filter(l -> l.msg.contains("------- onDestroy ------")).count());
    }

    @Test
    public void backWithoutLoginWantsASecondPressWithinTwoSeconds() throws Exception {
        driver.web("{\"type\":\"back_click\"}");
        int shown = toasts.size();
        assertEquals("toast: 再按一次退出游戏", toasts.get(shown - 1));
        Thread.sleep(2100); // the rule reads the wall clock
        driver.web("{\"type\":\"back_click\"}");
        assertEquals(shown + 1, toasts.size());
        assertTrue(page.isEmpty());
        driver.web("{\"type\":\"back_click\"}");
        assertEquals(shown + 1, toasts.size());
        assertEquals("{\"type\":\"exit\"}", page.get(page.size() - 1));
    }

    private boolean has(String type) {
        return page.stream().anyMatch(msg -> msg.contains("\"type\":\"" + type + "\""));
    }

    private JSONObject last(String type) throws Exception {
        for (int i = page.size() - 1; i >= 0; i--) {
            JSONObject msg = new JSONObject(page.get(i));
            if (type.equals(msg.optString("type"))) {
                return msg;
            }
        }
        throw new AssertionError("no " + type + " in " + page);
    }
}
