package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei's in-app purchase library: the outcome of a consume (0 = consumed).
 */
public class ConsumeOwnedPurchaseResult {
    private final int returnCode;

    public ConsumeOwnedPurchaseResult(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
