/*
 * Carries a logout outcome as a Status and a message, changed by chainable setters that return
 * this. A new result is NONE with NONE's remark as its message. Unlike the login and pay results
 * there is no CANCEL constant, so a logout can only be reported as succeeded or failed.
 */
package com.talvavia.rhsdk.entity;

public class LogoutResult {
    private Status status = Status.NONE;
    private String errorMsg = Status.NONE.getRemark();

    /**
     * <p>描述:  登出状态</p>
     */
    public enum Status {
        NONE(0, "未登出"),
        SECCUSS(1, "登出成功"),
        FAIL(2, "登出失败");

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
     * True only for SECCUSS; a result whose status was never set stays NONE and reads as false.
     */
    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    public LogoutResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    /**
     * Only the status changes; errorMsg is set separately.
     */
    public LogoutResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public LogoutResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    @Override
    public String toString() {
        return "LogoutResult{" +
                "status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
