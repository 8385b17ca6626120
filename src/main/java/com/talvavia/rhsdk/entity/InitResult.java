/*
 * Holds the outcome of an initialization as a status, a numeric code and an error message,
 * starting as uninitialized with code -1 and that state's remark as the message. Every setter
 * returns the same instance, which lets copy build its duplicate in one chained expression.
 */
package com.talvavia.rhsdk.entity;

public class InitResult {
    private Status status = Status.UNINIT;
    private int code = -1;
    private String errorMsg = Status.UNINIT.getRemark();

    /**
     * <p>描述:  初始化状态</p>
     */
    public enum Status {
        UNINIT(0, "未初始化"),
        SECCUSS(1, "初始化成功"),
        FAIL(2, "初始化失败");

        /**
         * All three constants go through the two-argument constructor, so this default of 0 is
         * always replaced.
         */
        private int code = 0;
        private String remark;

        Status() {
        }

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

    /**
     * 生成一个与当前对象相同的对象
     *
     * @return 生成的新对象
     */
    public InitResult copy() {
        // Copies field by field through the chained setters, so the new object shares the same
        // message string reference.
        return new InitResult().setStatus(this.getStatus()).setCode(this.getCode()).setErrorMsg(this.getErrorMsg());
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    public InitResult setCode(int code) {
        this.code = code;
        return this;
    }

    public InitResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    /**
     * Changes only the status, so code and errorMsg keep whatever was set before.
     */
    public InitResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public InitResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    public InitResult setStatus(Status status) {
        // Null falls back to UNINIT, so getStatus never returns null.
        this.status = status == null ? Status.UNINIT : status;
        return this;
    }

    @Override
    public String toString() {
        return "InitResult{" +
                "status=" + status +
                ", code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
