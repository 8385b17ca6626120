/*
 * Forwards statistics calls to a target object by reflection: SDK init, register, login success,
 * payment, custom events and exit. Each method returns at once when isNullOfRealObj() reports no
 * target, otherwise looks up the public method by exact signature and invokes it. Any failure is
 * printed and swallowed, so callers get neither an exception nor a result. realClassName supplies
 * the target class name to the RealObjProxy base.
 */
package com.talvavia.rhsdk.real.plugins.trackingiosdk;

import android.app.Activity;

import com.talvavia.rhsdk.real.RealObjProxy;

import java.lang.reflect.Method;
import java.util.Map;

/** 统计sdk
 * 
 */
public class TrackingioSdk extends RealObjProxy {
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

    public void loginSuccess(String account) {

        if(isNullOfRealObj()) {
            return;
        }

        try {
            Class<?> cl = realObj.getClass();
            Method method = cl.getMethod("loginSuccess", String.class);
            // The account string is forwarded unchanged, null included.
            method.invoke(realObj, account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void register(String userId) {

        if(isNullOfRealObj()) {
            return;
        }

        try {
            Class<?> cl = realObj.getClass();
            Method method = cl.getMethod("register", String.class);
            method.invoke(realObj, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void payment(String orderId, String paymentType, String currencyType, float currencyAmount) {

        if(isNullOfRealObj()) {
            return;
        }

        try {
            Class<?> cl = realObj.getClass();
            // float.class: currencyAmount is boxed to Float by invoke and must meet a primitive
            // float parameter; a target declaring double would not match and the call would end in
            // the catch.
            Method method = cl.getMethod("payment", String.class, String.class, String.class, float.class);
            method.invoke(realObj, orderId, paymentType, currencyType, currencyAmount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitSdk() {

        if(isNullOfRealObj()) {
            return;
        }

        try {
            Class<?> cl = realObj.getClass();
            // The lookup takes no parameter types, so the target's exitSdk must take no arguments.
            Method method = cl.getMethod("exitSdk");
            method.invoke(realObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(String eventName, Map<String, Object> params) {

        if(isNullOfRealObj()) {
            return;
        }

        try {
            Class<?> cl = realObj.getClass();
            // Map.class matches only a parameter declared as Map; the params map is passed through
            // as the same reference.
            Method method = cl.getMethod("onEvent", String.class, Map.class);
            method.invoke(realObj, eventName, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String realClassName() {
        // Must match the target's full class name exactly, package included.
        return "com.talvavia.plugin.trackingio.TrackingioSdk";
	}
}
