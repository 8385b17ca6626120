package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei's in-app purchase library: a request to consume the purchase with a token.
 */
public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
