/*
 * Carries the outcome of a call: a success flag, a numeric code, a message and a typed payload. A
 * default instance starts as failed, with code -1 and a default message, and is adjusted through
 * chained setters. ResultBuilder is the other route; its fields start at false, 0 and null and are
 * copied in by the private constructor.
 */
package com.talvavia.rhsdk.real;

public class Result<T> {


    public Result() {

    }

    /**
     * Every builder field is copied, so values left unset on the builder replace the defaults:
     * code becomes 0 and msg becomes null, not -1 and the default message.
     */
    private Result(ResultBuilder<T> builder) {
        this.code = builder.code;
        this.msg = builder.msg;
        this.success = builder.success;
        this.obj = builder.data;
    }

    private boolean success = false;

    /**
     * Result状态码
     */
    private int code = -1;

    /**
     * Result信息
     */
    private String msg = "未知错误";
    /**
     * 结果
     */
    private T obj;

    public int getCode() {
        return code;
    }

    /**
     * The chained setters return the raw Result type, so a chain of these calls loses the
     * payload's generic type.
     */
    public Result setCode(int code) {
        this.code = code;
        return this;
    }

    public Result setMsg(String errmsg) {
        this.msg = errmsg;
        return this;
    }

    public void setData(T obj) {
        this.obj = obj;
    }

    /**
     * Sets the code back to -1, the same code a default-constructed Result starts with.
     */
    public Result resetCode() {
        this.code = -1;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public Result success() {
        this.success = true;
        return this;
    }

    public Result fail() {
        this.success = false;
        return this;
    }

    public T getData() {
        return obj;
    }

    @Override
    public String toString() {
        return "{" +
                "seccuss=" + success +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    public static class ResultBuilder<T> {

        private boolean success;
        private int code;
        private String msg;
        private T data;


        public ResultBuilder() {
        }

        public ResultBuilder success() {
            success = true;
            return this;
        }

        public ResultBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ResultBuilder data(T obj) {
            this.data = obj;
            return this;
        }

        public ResultBuilder msg(String errmsg) {
            this.msg = errmsg;
            return this;
        }

        public ResultBuilder fail() {
            success = false;
            return this;
        }

        public Result<T> build() {
            return new Result<>(this);
        }
    }
}
