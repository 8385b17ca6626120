/*
 * A generic result holder with a success flag, a code string, a message and a payload; until they
 * are set, the defaults describe a failure ("0_-1", "unknown error"). Every setter returns this,
 * so calls can be chained.
 */
package com.talvavia.sdk.huawei;

/**
 * 返回结果
 */
public class MsgResult <T>{
    /** 状态 true 成功   false 失败 */
    private boolean seccuss = false;
    /** 详细sid */
    private String code = "0_-1";
    /** 返回信息 */
    private String msg = "unknown error";
    /** 超值 object */
    private T obj;

    public String getCode() {
        return code;
    }

    public MsgResult setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * Restores the same "0_-1" value the field starts with.
     */
    public MsgResult setDefaultCode() {
        this.code = "0_-1";
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public MsgResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * A null builder becomes an empty message rather than null.
     */
    public MsgResult setMsg(StringBuilder msg) {
        this.msg = msg == null ? "" : msg.toString();
        return this;
    }

    /**
     * A null exception gives "Exception is null", the same text HuaweiPaySdk uses for a missing
     * exception.
     */
    public MsgResult setMsg(Exception e) {
        this.msg = e == null ? "Exception is null" : e.toString();
        return this;
    }

    public boolean isSeccuss() {
        return seccuss;
    }

    public MsgResult setSeccuss() {
        this.seccuss = true;
        return this;
    }

    public MsgResult setSeccuss(boolean seccuss) {
        this.seccuss = seccuss;
        return this;
    }

    public MsgResult setFail() {
        this.seccuss = false;
        return this;
    }

    @Override
    public String toString() {
        return "{" +
                "seccuss=" + seccuss +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", obj=" + obj +
                '}';
    }

    public T getObj() {
        return obj;
    }

    public MsgResult setObj(T obj) {
        this.obj = obj;
        return this;
    }
}
