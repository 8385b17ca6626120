/*
 * Forwards ad-tracking events (init, register, login, role creation, payment, custom event) to a
 * target object through reflection. Each method returns at once when isNullOfRealObj() reports no
 * target, otherwise looks up the public method by its exact signature, invokes it, and prints and
 * swallows any failure. realClassName supplies the name of the target class to the RealObjProxy
 * base.
 */
package com.talvavia.rhsdk.real.plugins.talkingdatasdk;

import android.app.Activity;

import com.talvavia.rhsdk.real.RealObjProxy;

import java.lang.reflect.Method;

/** 广告效果监看，
 * 
 */
public class TalkingDataAdTrackingSdk extends RealObjProxy {
	public void init(Activity activity) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("init", Activity.class);
			method.invoke(realObj, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onCreateRole(String userName) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("onCreateRole", String.class);
			method.invoke(realObj, userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCustEvent(int ev) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// The int is sent as its decimal text, so the target's onCustEvent must take a String;
			// for example 42 is passed as "42".
			Method method = cl.getMethod("onCustEvent", String.class);
			method.invoke(realObj, String.valueOf(ev));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onLogin(String userName) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("onLogin", String.class);
			method.invoke(realObj, userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPay(String paijiuId, String paijiuName, int paijiuCount, String payType, String payway) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// int.class for the count: invoke receives it boxed as Integer and unwraps it to the
			// primitive parameter, so the target must declare int, not Integer.
			Method method = cl.getMethod("onPay", String.class, String.class, int.class, String.class, String.class);
			method.invoke(realObj, paijiuId, paijiuName, paijiuCount, payType, payway);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRegister(String userName) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("onRegister", String.class);
			method.invoke(realObj, userName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected String realClassName() {
		// Must match the target's full class name exactly, package included.
		return "com.talvavia.plugin.sdk.talkingdata.adtracking.TalkingDataAdTrackingSdk";
	}
}
