package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;

/**
 * Stand-in for Huawei's JOS library: app init, which always succeeds and keeps the anti-addiction
 * callback it was given.
 */
public class JosAppsClient {
    private static AntiAddictionCallback antiAddictionCallback;

    JosAppsClient() {
    }

    public Task<Void> init(AppParams appParams) {
        antiAddictionCallback = appParams.antiAddictionCallback;
        return new Task<>(null, null);
    }

    /** Test-facing: the callback the last init kept (null before any), so a test can call onExit. */
    public static AntiAddictionCallback getAntiAddictionCallback() {
        return antiAddictionCallback;
    }
}
