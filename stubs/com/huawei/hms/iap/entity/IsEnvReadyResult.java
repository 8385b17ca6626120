package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei's in-app purchase library: whether purchases can be made here (0 = yes).
 */
public class IsEnvReadyResult {
    private final int returnCode;

    public IsEnvReadyResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
