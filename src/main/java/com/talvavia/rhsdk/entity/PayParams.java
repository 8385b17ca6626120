package com.talvavia.rhsdk.entity;

/**
 * The game's order, as RealSdkImpl sends it for the pay params.
 */
public class PayParams {
    private String order;
    private String token;
    private String productName;
    /**
     * Sent as the order fee.
     */
    private String price;
    private String ext;
    private String paySign;
    /**
     * The channel's attach, set by RealSdkImpl.pay from SDKConfig.
     */
    private String attach;
    /**
     * Item id and virtual currency amount for the analytics plugin ("iapId",
     * "virtualCurrencyAmount" in the channel's pay JSON). Neither the game nor the pay params
     * answer sets them, so they stay null and 0; JSONObject.put drops the null iapId.
     */
    private String iapId;
    private int virtualAmount;

    public String getAttach() {
        return attach;
    }

    public String getExt() {
        return ext;
    }

    public String getIapId() {
        return iapId;
    }

    public String getOrder() {
        return order;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getToken() {
        return token;
    }

    public int getVirtualAmount() {
        return virtualAmount;
    }

    public PayParams setAttach(String attach) {
        this.attach = attach;
        return this;
    }

    public PayParams setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public PayParams setOrder(String order) {
        this.order = order;
        return this;
    }

    public PayParams setPaySign(String paySign) {
        this.paySign = paySign;
        return this;
    }

    public PayParams setPrice(String price) {
        this.price = price;
        return this;
    }

    public PayParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public PayParams setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String toString() {
        return "PayParams{" +
                "order='" + order + '\'' +
                ", token='" + token + '\'' +
                ", productName='" + productName + '\'' +
                ", price='" + price + '\'' +
                ", ext='" + ext + '\'' +
                ", paySign='" + paySign + '\'' +
                ", attach='" + attach + '\'' +
                ", iapId='" + iapId + '\'' +
                ", virtualAmount=" + virtualAmount +
                '}';
    }
}
