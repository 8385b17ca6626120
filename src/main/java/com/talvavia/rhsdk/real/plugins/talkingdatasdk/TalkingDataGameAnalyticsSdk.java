/*
 * Forwards game analytics calls (initialisation, account setup, custom events, charge request and
 * charge success) to a target object by reflection. Each method returns at once when
 * isNullOfRealObj() reports no target, looks up the public method with the exact parameter types,
 * invokes it, and prints and swallows any failure. realClassName supplies the target class name to
 * the RealObjProxy base.
 */
package com.talvavia.rhsdk.real.plugins.talkingdatasdk;

import android.app.Activity;

import com.talvavia.rhsdk.real.RealObjProxy;

import java.lang.reflect.Method;
import java.util.Map;

/** 游戏行为分析，
 * 
 */
public class TalkingDataGameAnalyticsSdk extends RealObjProxy{
	// 初始化
	public void initSdk(Activity activity) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("initSdk", Activity.class);
			method.invoke(realObj, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 设置用户账号
	public void setAccount(String gameAccountID,
			int gameAccountType, int gameAccountGender, String gameAccountName, String gameServer, int gameLevel, int age) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// Seven types, String, int, int, String, String, int, int, which must line up position
			// by position with the arguments in the invoke below.
			Method method = cl.getMethod("setAccount", String.class, int.class, int.class, String.class, String.class, int.class, int.class);
			method.invoke(realObj, gameAccountID, gameAccountType, gameAccountGender, gameAccountName, gameServer, gameLevel, age);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 自定统计事件
	public void onEvent(String key, Map<String, Object> kvs) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// Map.class matches only a target parameter declared as Map, not as HashMap; the map
			// reference is passed through unchanged, null included.
			Method method = cl.getMethod("onEvent", String.class, Map.class);
			method.invoke(realObj, key, kvs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 统计订单请求事件
	/*
	* 请求数据
	* orderId 要组到游戏订单里，
	* paijiuId 请求充值的商品id  String.
	* paijiuCount 请求充值的数量
	* currencyAmount 总货币值 int
	* currencyType 充值所用的货币
	* payType 充值的渠道
	* */
	public void onChargeRequest(String orderId, String paijiuId, int paijiuCount, String currencyType,
			int currencyAmount, String payType) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// Order here is orderId, paijiuId, paijiuCount, currencyType, currencyAmount, payType,
			// following this method's parameters rather than the order in the comment above; the
			// invoke arguments must follow the same order.
			Method method = cl.getMethod("onChargeRequest", String.class, String.class, int.class, String.class, int.class, String.class);
			method.invoke(realObj, orderId, paijiuId, paijiuCount, currencyType, currencyAmount, payType);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//统计订单成功
	public void onChargeSuccess(String orderId) {
		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("onChargeSuccess", String.class);
			// A single String lookup; the orderId passed here is the one given to onChargeRequest.
			method.invoke(realObj, orderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String realClassName() {
		// Must match the target's full class name exactly, package included.
		return "com.talvavia.plugin.talkingdata.gameanalytics.TalkingDataGameAnalyticsSdk";
	}
}
