/*
 * Holds the business data of a login response. Each field is tied by @FieldKey to the response key
 * it is read from, and parsing fills the fields from those keys. Setters return this for chaining,
 * and toString appends these fields after the base result's own text. Fields without a parse-time
 * note here keep the values parsing gives them.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.FieldKey;

/**
 * 接口 返回的 业务数据
 */

public class ServerLoginResult extends BaseResult<ServerLoginResult> {

    /**
     * The key read is the annotation's name, not the field's: "username" fills userName and
     * "nickname" fills nickName. A field can be renamed without losing its key, but changing name
     * changes which key is read.
     */
    @FieldKey(name = "uid")
    private String uid;

    @FieldKey(name = "username")
    private String userName;

    @FieldKey(name = "nickname")
    private String nickName;

    @FieldKey(name = "avatar")
    private String avatar;

    @FieldKey(name = "token")
    private String token;

    /**
     * A missing timestamp becomes 0.
     */
    @FieldKey(name = "timestamp")
    private long timestamp;

    /**
     * The sign comes from data itself; verifySign leaves it out of the digest.
     */
    @FieldKey(name = "sign")
    private String sign;

    /**
     * This must be a JSON string. An object or number fails the assignment, which is caught, so
     * ext stays null.
     */
    @FieldKey(name = "ext")
    private String ext;

    /**
     * If "attestation" is absent, parseData sets false.
     */
    @FieldKey(name = "attestation")
    private boolean attestation = false;

    /**
     * The true default does not survive parsing: a response without "adult" sets it to false.
     */
    @FieldKey(name = "adult")
    private boolean adult = true;

    public String getUid() {
        return uid;
    }

    public ServerLoginResult setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ServerLoginResult setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getNickName() {
        return nickName;
    }

    public ServerLoginResult setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public ServerLoginResult setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ServerLoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ServerLoginResult setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public ServerLoginResult setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * LoginResult has no ext field, so this value is not carried over with the other user fields.
     */
    public String getExt() {
        return ext;
    }

    public ServerLoginResult setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public boolean isAttestation() {
        return attestation;
    }

    public ServerLoginResult setAttestation(boolean attestation) {
        this.attestation = attestation;
        return this;
    }

    public boolean isAdult() {
        return adult;
    }

    public ServerLoginResult setAdult(boolean adult) {
        this.adult = adult;
        return this;
    }

    @Override
    public String toString() {
        // super.toString() comes first, so one line shows the base result's fields followed by the
        // login data.
        return super.toString() + " ServerLoginResult{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", ext='" + ext + '\'' +
                ", attestation=" + attestation +
                ", adult=" + adult +
                '}';
    }
}
