/*
 * Checks the pay rules the channel flow keeps, starting each test already signed in. Cashier
 * answers other than paid reach the game as a cancel, as a mapped failure message, or as the raw
 * code. An unconsumable leftover blocks pay only for its own product. A paid order the server
 * failed to take is kept by SPPayHelper and sent again at the next sign-in.
 */
package com.talvavia.sdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.iap.IapCashierActivity;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.talvavia.rhsdk.ShBSDK;
import com.talvavia.rhsdk.entity.PayResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The rules the Huawei pay flow rests on: cashier answers, leftover purchases, undelivered orders. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiPayRulesTest {
    private HuaweiGame game;

    @Before
    public void setUp() {
        // Each test begins with a fresh game that is launched and signed in, with consent stored
        // and the cashier's answer reset to null.
        game = new HuaweiGame().start().signIn();
    }

    @Test
    public void cashierAnswersOtherThanPaidReachTheGameAsCancelOrMappedFailure() {
        game.pay("G1");
        game.cashier("取消");
        // Result code 60051 is turned into FAIL with the message 商品已拥有. Code 7 has no mapping, so
        // its message is just code: 7, as the assertions below show.
        IapCashierActivity.answer = (id, payload) -> new PurchaseResultInfo(60051, null, null);
        game.pay("G2");
        game.cashier("支付");
        IapCashierActivity.answer = (id, payload) -> new PurchaseResultInfo(7, null, null);
        game.pay("G3");
        game.cashier("支付");

        assertEquals(PayResult.Status.CANCEL, ReflectionHelpers.getField(game.payResults.get(0), "status"));
        assertEquals("取消支付", game.payResults.get(0).getErrorMsg());
        assertEquals(PayResult.Status.FAIL, ReflectionHelpers.getField(game.payResults.get(1), "status"));
        assertEquals("商品已拥有", game.payResults.get(1).getErrorMsg());
        assertEquals("code: 7", game.payResults.get(2).getErrorMsg());
    }

    @Test
    public void leftoverThatCannotBeConsumedBlocksPayOnlyForItsOwnProduct() {
        // Leftovers without a purchase token: consuming them fails.
        IapClient.ownedPurchases().add("{\"productId\":\"xbdhd.gem.300\",\"developerPayload\":\"OLD1\"}");
        // The leftover is for gem.300 while this pay is for gem.60, so the failed consume does not
        // stop the cashier from opening.
        game.pay("G1");
        assertTrue(game.driver.top() instanceof IapCashierActivity);
        game.cashier("取消");

        // This leftover is for the same product, so pay fails with 消耗失败 before any cashier opens.
        // It is the second result, after the cancel above.
        IapClient.ownedPurchases().add("{\"productId\":\"xbdhd.gem.60\",\"developerPayload\":\"OLD2\"}");
        game.pay("G2");
        assertFalse(game.driver.top() instanceof IapCashierActivity);
        assertEquals(PayResult.Status.FAIL, ReflectionHelpers.getField(game.payResults.get(1), "status"));
        assertEquals("消耗失败", game.payResults.get(1).getErrorMsg());
    }

    @Test
    public void undeliveredPurchaseIsKeptAndResentByTheNextLoginsOrderCheck() {
        HuaweiGame.cashierPays();
        // The server refuses its next six notifications, so delivering G4 fails, yet the game is
        // still told the payment succeeded.
        game.server.failNextNotifies(6);
        int notified = game.server.getHuaweiNotifies().size();
        game.pay("G4");
        game.cashier("支付");
        SPPayHelper orders = new SPPayHelper(RuntimeEnvironment.getApplication());
        assertTrue(game.payResults.get(0).isSeccuss());
        assertEquals(notified, game.server.getHuaweiNotifies().size());
        // The undelivered purchase stays in SPPayHelper's store, one entry, and no new
        // notification was recorded.
        assertEquals(1, orders.getPurchases().size());

        // Logging out and signing in again runs the login order check, which sends G4 to the
        // server and empties the store.
        ShBSDK.getInstance().showLogout(game.driver.top());
        game.driver.settle();
        game.signIn();
        assertEquals(Arrays.asList("G4"), game.notifiedOrders(notified));
        assertTrue(orders.getPurchases().isEmpty());
    }
}
