/*
 * Carries a payment outcome: a Status, a message and the amount paid, each changed by chainable
 * setters that return this. A new result is NONE, its message is NONE's remark and money is 0.
 */
package com.talvavia.rhsdk.entity;

public class PayResult {
    private Status status = Status.NONE;
    private String errorMsg = Status.NONE.getRemark();
    /**
     * Amount the channel reports for a successful payment.
     */
    private float money;

    /**
     * <p>描述:  支付状态</p>
     */
    public enum Status {
        NONE(0, "未支付"),
        SECCUSS(1, "支付成功"),
        FAIL(2, "支付失败"),
        CANCEL(3, "取消支付");

        private int code = 0;
        private String remark;

        Status(int code, String remark) {
            this.code = code;
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        @Override
        public String toString() {
            return "Status{" +
                    "code=" + code +
                    ", remark='" + remark + '\'' +
                    '}';
        }
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Only SECCUSS gives true. A cancel (setChannel) and a failure both give false, and the status
     * has no getter, so only toString tells them apart.
     */
    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    /**
     * The player cancelled the payment (the status is CANCEL). Like setFail and setSeccuss, only
     * the status changes; errorMsg is set separately.
     */
    public PayResult setChannel() {
        this.status = Status.CANCEL;
        return this;
    }

    public PayResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public PayResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    /**
     * Kept as a float, so an amount such as 0.1 is stored only approximately. It stays 0 when
     * never set.
     */
    public PayResult setMoney(float money) {
        this.money = money;
        return this;
    }

    /**
     * Like setFail and setChannel, this leaves money and errorMsg as they were. A success needs
     * its own setMoney call to report an amount.
     */
    public PayResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    @Override
    public String toString() {
        return "PayResult{" +
                "status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                ", money=" + money +
                '}';
    }
}
