package com.huawei.hms.iap.util;

import android.content.Intent;

import com.huawei.hms.iap.IapCashierActivity;

/**
 * Stand-in for Huawei's in-app purchase library: reads the answer a stand-in purchase page put in
 * its result intent.
 */
public final class IapClientHelper {

    private IapClientHelper() {
    }

    /** The page's return code; -1 (failed) when it gave none. */
    public static int parseRespCodeFromIntent(Intent intent) {
        return intent.getIntExtra(IapCashierActivity.EXTRA_RETURN_CODE, -1);
    }

    public static String parseRespMessageFromIntent(Intent intent) {
        return intent.getStringExtra(IapCashierActivity.EXTRA_ERR_MSG);
    }
}
