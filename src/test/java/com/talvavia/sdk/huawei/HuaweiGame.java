package com.talvavia.sdk.huawei;


import com.huawei.hms.iap.IapCashierActivity;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.StubAccount;
import com.huawei.hms.support.hwid.service.HuaweiIdSignInActivity;
import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.PayParams;
import com.talvavia.rhsdk.entity.PayResult;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import demo.AppDriver;
import gameserver.GameServerStub;

/**
 * The game app on the Huawei channel for the tests: stand-ins reset, consent already given (so
 * init runs at once), pages' messages and pay results collected.
 */
final class HuaweiGame {
    final GameServerStub server = AppDriver.startServer();
    final AppDriver driver = new AppDriver(line -> { });
    final List<String> toWeb = new ArrayList<>();
    final List<PayResult> payResults = new ArrayList<>();

    HuaweiGame() {
        AppDriver.freshSdk();
        StubAccount.realName = true;
        StubAccount.adult = true;
        IapCashierActivity.answer = null;
        IapClient.ownedPurchases().clear();
        AppDriver.consentGiven();
        driver.onWebMessage(toWeb::add);
    }

    /** Launches the app and lets init finish: the sign-in page is then on top. */
    HuaweiGame start() {
        driver.launch();
        driver.waitFor(10, () -> driver.top() instanceof HuaweiIdSignInActivity);
        return this;
    }

    /** Signs in on the sign-in page and waits for the game's login result. */
    HuaweiGame signIn() {
        driver.tap("登录");
        driver.waitFor(10, () -> ReflectionHelpers.getField(ShBSDK.getInstance().getLoginResult(), "status") != LoginResult.Status.NONE);
        return this;
    }

    /** Pays for the 6-yuan product as MainActivity does, up to the cashier page (or the result). */
    void pay(String order) {
        int results = payResults.size();
        PayParams params = new PayParams().setOrder(order).setProductName("60钻石").setPrice("6")
                .setPaySign("sign").setExt("ext").setToken(ShBSDK.getInstance().getLoginResult().getToken());
        ShBSDK.getInstance().pay(driver.top(), params, payResults::add);
        driver.waitFor(10, () -> driver.top() instanceof IapCashierActivity || payResults.size() > results);
    }

    /** Taps a cashier button and waits for the game's pay result. */
    void cashier(String button) {
        int results = payResults.size();
        driver.tap(button);
        driver.waitFor(30, () -> payResults.size() > results);
    }

    /** The cashier answers paid from now on (test-only: the stand-in itself never does). */
    static void cashierPays() {
        IapCashierActivity.answer = (id, payload) -> {
            String data = IapClient.addOwnedPurchase(id, payload);
            return new PurchaseResultInfo(0, data, IapClient.signatureOf(data));
        };
    }

    /** The developer payloads (game order ids) the server was notified of, after the first skip. */
    List<String> notifiedOrders(int skip) {
        List<String> orders = new ArrayList<>();
        server.getHuaweiNotifies().stream().skip(skip).forEach(n -> orders.add(n.get("inapp_developer_payload")));
        return orders;
    }
}
