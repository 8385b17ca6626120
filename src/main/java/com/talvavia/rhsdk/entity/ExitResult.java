package com.talvavia.rhsdk.entity;

public class ExitResult {
    private Status status = Status.NONE;
    private String errorMsg = Status.NONE.getRemark();

    /**
     * <p>描述:  退出状态</p>
     */
    public enum Status {
        NONE(0, "未退出"),
        SECCUSS(1, "退出成功"),
        FAIL(2, "退出失败"),
        CANCEL(3, "取消退出");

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

    /**
     * Only a successful exit resets the SDK and may end the process.
     */
    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    /**
     * The player cancelled the exit (the status is CANCEL). Like setFail and setSeccuss, only the
     * status changes; errorMsg is set separately.
     */
    public ExitResult setChannel() {
        this.status = Status.CANCEL;
        return this;
    }

    public ExitResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public ExitResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public ExitResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    @Override
    public String toString() {
        return "ExitResult{" +
                "status=" + status +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
