package com.huawei.hms.support.account;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.huawei.hms.support.hwid.service.HuaweiIdSignInActivity;

import org.json.JSONObject;

/**
 * Stand-in for Huawei's account services: reads the account from the stand-in sign-in page's
 * answer.
 */
public final class AccountAuthManager {

    private AccountAuthManager() {
    }

    /** Succeeds with the account on status 0; fails with the status, or the parse error. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent intent) {
        try {
            String text = intent.getStringExtra(HuaweiIdSignInActivity.EXTRA_RESULT);
            Status status = new HuaweiIdAuthResult().fromJson(text).getStatus();
            if (status.getStatusCode() != 0) {
                return new Task<>(null, new ApiException(status));
            }
            return new Task<>(new AuthAccount(new JSONObject(text).getJSONObject("account")), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}
