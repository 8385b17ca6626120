/*
 * Exercises the bridges to optional plugins. With no plugin class present, calls do nothing and
 * getters give their defaults. With the recording test plugin present, each call arrives in order,
 * with its arguments rendered as text.
 */
package com.talvavia.rhsdk.real;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk;
import com.talvavia.rhsdk.real.plugins.talkingdatasdk.TalkingDataAdTrackingSdk;
import com.talvavia.rhsdk.real.plugins.trackingiosdk.TrackingioSdk;

import java.util.Arrays;

import org.junit.Test;

/** The plugin bridges: a no-op without their plugin class, and forwarding to it when present. */
public class RealObjProxyTest {

    @Test
    public void bridgeCallsReachThePluginOnlyWhenItsClassIsPresent() {
        TrackingioSdk absent = new TrackingioSdk();
        assertTrue(absent.isNullOfRealObj());
        absent.payment("o1", "huawei", "CNY", 6f);
        absent.exitSdk();
        assertFalse(new AligameadSdk().isShowWelcomeAd());

        TalkingDataAdTrackingSdk bridge = new TalkingDataAdTrackingSdk();
        bridge.onLogin("u1");
        bridge.onPay("gem", "宝石", 3, "huawei", "iap");
        // The bridge takes an int, while the plugin records a String; the 5 must arrive as "5".
        bridge.onCustEvent(5);
        assertEquals(Arrays.asList("onLogin u1", "onPay gem 宝石 3 huawei iap", "onCustEvent 5"),
                com.talvavia.plugin.sdk.talkingdata.adtracking.TalkingDataAdTrackingSdk.calls);
    }
}
