package com.talvavia.plugin.sdk.talkingdata.adtracking;

import java.util.ArrayList;
import java.util.List;

/** Test-only plugin under the name the ad-tracking bridge loads: it records the calls it gets. */
public class TalkingDataAdTrackingSdk {
    public static final List<String> calls = new ArrayList<>();

    public void onLogin(String userName) {
        calls.add("onLogin " + userName);
    }

    public void onCustEvent(String ev) {
        calls.add("onCustEvent " + ev);
    }

    public void onPay(String id, String name, int count, String payType, String payway) {
        calls.add("onPay " + id + " " + name + " " + count + " " + payType + " " + payway);
    }
}
