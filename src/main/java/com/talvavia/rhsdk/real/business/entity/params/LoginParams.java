/*
 * Login request parameters whose six annotated fields are sent under their aliases, so uid goes
 * out as channel_uid, nickName as nickname and userName as username. Values are stored and sent
 * exactly as given, with no trimming; chainable setters return this.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.FieldAlias;

import java.util.Map;

public class LoginParams extends BaseParams {


    @FieldAlias(name = "avatar")
    private String avatar;

    @FieldAlias(name = "ext")
    private String ext;

    @FieldAlias(name = "nickname")
    private String nickName;

    @FieldAlias(name = "pf")
    private String pf;

    @FieldAlias(name = "channel_uid")
    private String uid;

    @FieldAlias(name = "username")
    private String userName;

    public String getAvatar() {
        return avatar;
    }

    public String getExt() {
        return ext;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPf() {
        return pf;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public LoginParams setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public LoginParams setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public LoginParams setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public LoginParams setPf(String pf) {
        this.pf = pf;
        return this;
    }

    public LoginParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public LoginParams setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /**
     * Only delegates to BaseParams, so each call still yields a map with a new timestamp and sign.
     */
    @Override
    public Map<String, Object> toMap() {
        return super.toMap();
    }
}
