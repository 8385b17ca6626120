/*
 * Parameters for a payment order sign request: order, token, product name, fee, ext, attach and
 * pay_sign, each sent under its alias together with the base fields. The fee is held as a string
 * and passed through unchanged, so its format is whatever the caller supplies.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.FieldAlias;

/**
 * 支付签名的请求参数
 */
public class PayOrderParams extends BaseParams {
    /**
     * Unlike the fields below, order and token start as null; in the signature and query string a
     * null becomes an empty value, so leaving them unset gives "order=" just as an empty string
     * would.
     */
    @FieldAlias(name = "order")
    private String order;

    @FieldAlias(name = "token")
    private String token;

    @FieldAlias(name = "product_name")
    private String productName = "";

    @FieldAlias(name = "fee")
    private String fee = "";

    @FieldAlias(name = "ext")
    private String ext = "";

    @FieldAlias(name = "attach")
    private String attach = "";

    @FieldAlias(name = "pay_sign")
    private String paySign = "";

    public PayOrderParams setOrder(String order) {
        this.order = order;
        return this;
    }

    public String getOrder() {
        return this.order;
    }

    public PayOrderParams setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return this.token;
    }

    public PayOrderParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getProductName() {
        return this.productName;
    }

    public PayOrderParams setFee(String fee) {
        this.fee = fee;
        return this;
    }

    public String getFee() {
        return this.fee;
    }

    public PayOrderParams setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public String getExt() {
        return this.ext;
    }

    public PayOrderParams setAttach(String attach) {
        this.attach = attach;
        return this;
    }

    public String getAttach() {
        return this.attach;
    }

    public PayOrderParams setPaySign(String paySign) {
        this.paySign = paySign;
        return this;
    }

    public String getPaySign() {
        return this.paySign;
    }
}
