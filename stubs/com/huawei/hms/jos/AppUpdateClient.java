package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * Stand-in for Huawei's JOS library: the update check. The stand-in has no newer version to offer,
 * so the check answers on the main thread with "status" 0 and no "updatesdk_update_info".
 */
public class AppUpdateClient {

    AppUpdateClient() {
    }

    public void checkAppUpdate(Activity activity, final CheckUpdateCallBack callBack) {
        final Intent info = new Intent().putExtra("status", 0);
        new Handler(Looper.getMainLooper()).post(() -> callBack.onUpdateInfo(info));
    }

    /** Nothing to show: the check never answers an upgrade. */
    public void showUpdateDialog(Activity activity, ApkUpgradeInfo info, boolean isForce) {
    }
}
