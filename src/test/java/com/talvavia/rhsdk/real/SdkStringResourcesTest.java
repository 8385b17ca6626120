/*
 * Reads every message through SdkStringResources on the Robolectric application and compares all
 * thirteen with the expected text, in order. A changed resource value or a getter mapped to the
 * wrong resource fails the test.
 */
package com.talvavia.rhsdk.real;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkStringResourcesTest {

    @Test
    public void givesEachMessage() {
        SdkStringResources s = new SdkStringResources(RuntimeEnvironment.getApplication());
        assertEquals(List.of("初始化成功", "初始化失败", "SDK尚未初始化", "登录成功", "登录失败", "取消登录",
                        "注销成功", "注销失败", "退出游戏成功", "退出游戏失败", "支付成功", "支付失败", "取消支付"),
                List.of(s.getInitSuccess(), s.getInitFail(), s.getInitNot(), s.getLoginSuccess(), s.getLoginFail(),
                        s.getLoginCancel(), s.getLogoutSuccess(), s.getLogoutFail(), s.getExitSuccess(),
                        s.getExitFail(), s.getPaySuccess(), s.getPayFail(), s.getPayCancel()));
    }
}
