/*
 * Sends a form built from UidParams to the online-time endpoint with HttpUtil.sendPost and checks
 * both the reply and what the server decoded. The uid mixes a space, non-ASCII text and the form
 * characters &, = , + and %, so an exact round trip shows the form was encoded and decoded without
 * change.
 */
package com.talvavia.sdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.business.ApiUrls;
import com.talvavia.rhsdk.real.business.entity.params.UidParams;
import com.talvavia.rhsdk.real.utils.AppInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import demo.AppDriver;
import gameserver.GameServerStub;

/** HttpUtil.sendPost against the game-server stand-in, with a form the server signs and decodes. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void sendPostPostsTheFormAndGivesTheAnswer() {
        GameServerStub server = AppDriver.startServer();
        // The SDK config gets the application's app key before the form is built and sent.
        RealShBSDK.getInstance().getSdkConfig().setAppKey(AppInfoUtil.getAppKey(RuntimeEnvironment.getApplication()));
        UidParams params = new UidParams().setUid("勇者 a&b=c+d%");
        params.setAppId("1001");
        params.setChannelId("7");
        HashMap<String, String> form = new HashMap<>();
        // toMap gives Object values, and String.valueOf turns each one into the text sent; a null
        // would go out as the word null.
        for (Map.Entry<String, Object> entry : params.toMap().entrySet()) {
            form.put(entry.getKey(), String.valueOf(entry.getValue()));
        }

        MsgResult<String> result = HttpUtil.sendPost(ApiUrls.ONLINE_TIME_URL, new HashMap<>(), form);

        assertTrue(result.toString(), result.isSeccuss());
        // The result's code is the HTTP status as text, while the body carries its own code 0.
        assertEquals("200", result.getCode());
        assertTrue(result.getObj(), result.getObj().startsWith("{\"code\":0,\"msg\":\"\",\"data\":{\"online_time\":0,"));
        // Forms are recorded in arrival order and the server is shared, so the last entry is this
        // request.
        List<Map<String, String>> received = server.received("cs/getOnlineTime");
        assertEquals("勇者 a&b=c+d%", received.get(received.size() - 1).get("uid"));
    }
}
