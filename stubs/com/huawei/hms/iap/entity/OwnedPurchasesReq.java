package com.huawei.hms.iap.entity;

/**
 * Stand-in for Huawei's in-app purchase library: a query for owned purchases of one price type.
 * The stand-in answers in one page, so the continuation token is not used.
 */
public class OwnedPurchasesReq {
    private int priceType;
    private String continuationToken;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setContinuationToken(String continuationToken) {
        this.continuationToken = continuationToken;
    }
}
