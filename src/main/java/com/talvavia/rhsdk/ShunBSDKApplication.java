package com.talvavia.rhsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.talvavia.rhsdk.real.utils.ActivityUtil;
import com.talvavia.rhsdk.utils.LogHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * The host app's Application must be this class or extend it, because ShBSDKImpl.initSdk throws
 * otherwise.
 */
public class ShunBSDKApplication extends Application {
    private String launcherActivityName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Captured before the callbacks are registered, because onActivityStarted and
        // onActivityStopped compare against it.
        launcherActivityName = ActivityUtil.getLauncherActivity(this);
        printMsg("", "launcherActivityName " + launcherActivityName);
        HuaweiMobileServicesUtil.setApplication(this);
        // Unregistering first keeps this same callback object from being registered twice.
        // Unregistering a callback that was never registered has no effect.
        unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(this);
        // Overlays the AGConnect configuration with agconnect-services.json from assets. The
        // stream is opened lazily, and get returns null when the asset cannot be opened.
        config.overlayWith(new LazyInputStream(this) {
            @Override
            public InputStream get(Context context) {
                try {
                    return context.getAssets().open("agconnect-services.json");
                } catch (IOException e) {
                    // asset missing: no overlay input
                }
                return null;
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Each callback only logs, except start and stop of the launcher activity, which are
     * rebroadcast.
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    printMsg(activity, "onCreated");

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    printMsg(activity, "onStarted " + activity.getComponentName().getClassName());
                    // Only the launcher activity triggers the broadcast. The receiver tells start
                    // from stop by the "methodName" extra.
                    if (activity.getComponentName().getClassName().equals(launcherActivityName)) {
                        Intent intent = new Intent("com.talvavia.sdk.huawei_main_activity");
                        intent.putExtra("methodName", "onActivityStarted");
                        sendBroadcast(intent);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    printMsg(activity, "onResumed");

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    printMsg(activity, "onPaused");

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    printMsg(activity, "onStopped " + activity.getComponentName().getClassName());
                    // Mirror of onActivityStarted; the receiver sees "onActivityStopped" in
                    // "methodName".
                    if (activity.getComponentName().getClassName().equals(launcherActivityName)) {
                        Intent intent = new Intent("com.talvavia.sdk.huawei_main_activity");
                        intent.putExtra("methodName", "onActivityStopped");
                        sendBroadcast(intent);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    printMsg(activity, "onSaveInstanceState");

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    printMsg(activity, "onDestroyed");

                }

            };


    /**
     * ac must be non-null; its simple class name becomes the log tag.
     */
    private void printMsg(Activity ac, String msg) {
        printMsg(ac.getClass().getSimpleName(), msg);
    }

    private void printMsg(String tag, String msg) {
        LogHelper.e(tag, msg);

    }
}
