package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei's account (HUAWEI ID) services: sign-in opens the stand-in sign-in page;
 * sign-out always completes.
 */
public class HuaweiIdAuthService {
    private final Activity activity;

    public HuaweiIdAuthService(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, HuaweiIdSignInActivity.class);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
