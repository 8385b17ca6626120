/*
 * Holds one owned purchase's data string and signature and reads productId and developerPayload
 * out of the data's JSON when constructed. The getters return trimmed values, or "" in place of
 * null.
 */
package com.talvavia.sdk.huawei;

import org.json.JSONObject;

/**
 * 已购买的商品
 */
public final class PurchaseItem {
    /** 订单详细信息 */
    private String purchaseData;
    /** 订单信息签名 */
    private String dataSignature;
    /** 商品id */
    private String productId;
    /** 开发者透传信息 */
    private String developerPayload;

    public PurchaseItem(String purchaseData, String dataSignature) {
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
        // Only text whose trimmed form starts with "{" and ends with "}" is parsed; otherwise
        // productId and developerPayload stay null and their getters return "".
        if (purchaseData == null || !purchaseData.trim().startsWith("{") || !purchaseData.trim().endsWith("}")){
            return;
        }
        try {
            JSONObject json = new JSONObject(purchaseData);
            // optString with a "" default makes a missing key yield an empty string; a JSON parse
            // error is caught and leaves both fields null.
            this.productId = json.optString("productId", "");
            this.developerPayload = json.optString("developerPayload", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPurchaseData() {
        return purchaseData == null ? "" : purchaseData.trim();
    }

    public String getDataSignature() {
        return dataSignature == null ? "" : dataSignature.trim();
    }

    public String getDeveloperPayload() {
        return developerPayload == null ? "" : developerPayload.trim();
    }

    public String getProductId() {
        return productId == null ? "" : productId.trim();
    }
}
