package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

/**
 * Stand-in for Huawei's update library: the answers of an update check.
 */
public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
