/*
 * Carries the outcome of one login attempt as a mutable value: a Status, a numeric code and
 * message, and the user's identity, token and sign. Every setter returns this, so a result can be
 * built in one chained expression, which is how copy rebuilds all twelve fields. A fresh instance
 * reads as NONE with code -1 and the NONE remark as its message until setters change it.
 */
package com.talvavia.rhsdk.entity;

/**
 * Login result handed to the game. The user fields are copied from the server's login answer.
 */
public class LoginResult {
    private Status status = Status.NONE;
    /**
     * Starts at -1 and changes only through setCode; copy carries whatever value it holds.
     */
    private int code = -1;
    /**
     * Starts as NONE's remark, so a new result has a message before any setter runs.
     */
    private String errorMsg = Status.NONE.getRemark();
    private String uid;
    private String userName;
    private String nickName;
    private String avatar;
    private String token;
    /**
     * Stays 0 until setTimestamp is called.
     */
    private long timestamp;
    private String sign;
    private boolean attestation;
    /**
     * attestation and adult have no getters here, so only copy and toString read them back.
     */
    private boolean adult;

    /**
     * <p>描述:  登录状态</p>
     */
    public enum Status {
        NONE(0, "未登录"),
        SECCUSS(1, "登录成功"),
        FAIL(2, "登录失败"),
        CANCEL(3, "取消登录");

        /**
         * The numeric code is printed by toString and read nowhere else; the remark also supplies
         * a new result's default errorMsg.
         */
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
     * 生成一个与当前对象相同的对象
     *
     * @return 生成的新对象
     */
    public LoginResult copy() {
        // Every field is a primitive, an enum or an immutable String, so the copy shares no
        // mutable state with this object.
        return new LoginResult().setStatus(status).setCode(code).setErrorMsg(errorMsg).setUid(uid)
                .setUserName(userName).setNickName(nickName).setAvatar(avatar).setToken(token)
                .setTimestamp(timestamp).setSign(sign).setAttestation(attestation).setAdult(adult);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Only SECCUSS gives true; NONE, FAIL and CANCEL all give false. Status has no getter, so
     * cancel and failure can be told apart only through toString.
     */
    public boolean isSeccuss() {
        return status == Status.SECCUSS;
    }

    public LoginResult setAdult(boolean adult) {
        this.adult = adult;
        return this;
    }

    public LoginResult setAttestation(boolean attestation) {
        this.attestation = attestation;
        return this;
    }

    public LoginResult setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    /**
     * Cancelled by the player (the status is CANCEL). Like setFail and setSeccuss, only the
     * status changes.
     */
    public LoginResult setChannel() {
        this.status = Status.CANCEL;
        return this;
    }

    public LoginResult setCode(int code) {
        this.code = code;
        return this;
    }

    public LoginResult setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public LoginResult setFail() {
        this.status = Status.FAIL;
        return this;
    }

    public LoginResult setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /**
     * errorMsg is left untouched, so a success built without setErrorMsg still carries NONE's
     * remark as its message.
     */
    public LoginResult setSeccuss() {
        this.status = Status.SECCUSS;
        return this;
    }

    public LoginResult setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public LoginResult setStatus(Status status) {
        // A null status falls back to NONE, as in InitResult.
        this.status = status == null ? Status.NONE : status;
        return this;
    }

    public LoginResult setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public LoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public LoginResult setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public LoginResult setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "status=" + status +
                ", code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", attestation=" + attestation +
                ", adult=" + adult +
                '}';
    }
}
