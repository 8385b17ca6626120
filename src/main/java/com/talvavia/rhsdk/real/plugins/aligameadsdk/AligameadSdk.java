/*
 * Forwards banner, insert, video and welcome ad calls to the object that RealObjProxy holds as
 * realObj, looking up each target method by name through reflection at call time. realClassName
 * overrides the base hook with the fully qualified name of the target class. Every method first
 * checks isNullOfRealObj() and returns early, or returns false, when there is no target, so calls
 * do nothing then. Any failure in lookup or invocation is printed and swallowed, so callers never
 * see an exception. The callback interfaces are handed over as Object, so the target's matching
 * parameters must be declared as Object.
 */
package com.talvavia.rhsdk.real.plugins.aligameadsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.talvavia.rhsdk.real.RealObjProxy;

import java.lang.reflect.Method;

/** 广告sdk
 * 
 */
public class AligameadSdk extends RealObjProxy {
	/**
	 * Never implemented or called here; the caller's instance is passed to the target as a plain
	 * Object, and only the target decides when loadAdFail runs.
	 */
	public interface LoadAdCallback {
		void loadAdFail(int resultCode, String msg);

	}

	public interface InitCallBack {
		void initCallBack(boolean initSuccess, String msg);
	}

	public interface WelcomeAdCallback {
		void closeWelcomeAd(boolean playedToEnd);
	}

	public void destroyBannerAd(Activity activity) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// getMethod matches only public methods with exactly these parameter types, so a
			// target declaring a subclass of Activity would not match and the call would end in
			// the catch.
			Method method = cl.getMethod("destroyBannerAd", Activity.class);
			method.invoke(realObj, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroyInsertAd(Activity activity) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("destroyInsertAd", Activity.class);
			method.invoke(realObj, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroyVideoAd(Activity activity) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("destroyVideoAd", Activity.class);
			method.invoke(realObj, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initSdk(Activity activity, com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk.InitCallBack initCallBack) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// The callback is looked up as Object rather than InitCallBack, so the target needs no
			// reference to this proxy's interface type.
			Method method = cl.getMethod("initSdk", Activity.class, Object.class);
			method.invoke(realObj, activity, initCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShowWelcomeAd() {

		if(isNullOfRealObj()) {
			return false;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("isShowWelcomeAd");
			// The result arrives boxed; if the target returned null, the cast throws
			// NullPointerException, which the catch below turns into false.
			return (boolean) method.invoke(realObj);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after a failure inside the try, so any error reads as "do not show the
		// welcome ad".
		return false;
	}

	public void loadBannerAd(Activity activity, com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk.LoadAdCallback loadAdCallback) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("loadBannerAd", Activity.class, Object.class);
			method.invoke(realObj, activity, loadAdCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadInsertAd(Activity activity, com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk.LoadAdCallback loadAdCallback) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("loadInsertAd", Activity.class, Object.class);
			method.invoke(realObj, activity, loadAdCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadVideoAd(Activity activity, com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk.LoadAdCallback loadAdCallback) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			Method method = cl.getMethod("loadVideoAd", Activity.class, Object.class);
			method.invoke(realObj, activity, loadAdCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String realClassName() {
		// Must match the target's full class name, package included, letter for letter.
		return "com.talvavia.plugin.aligamead.AligameadSdk";
	}

	public void showWelcomeAd(Activity activity, ViewGroup viewGroup, com.talvavia.rhsdk.real.plugins.aligameadsdk.AligameadSdk.WelcomeAdCallback welcomeAdCallback) {

		if(isNullOfRealObj()) {
			return;
		}

		try {
			Class<?> cl = realObj.getClass();
			// Three-part signature: ViewGroup must match exactly, and the callback again as
			// Object.
			Method method = cl.getMethod("showWelcomeAd", Activity.class, ViewGroup.class, Object.class);
			method.invoke(realObj, activity, viewGroup, welcomeAdCallback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
