package com.huawei.hms.support.account.result;

import org.json.JSONObject;

/**
 * Stand-in for Huawei's account services: a signed-in account, read from the "account" object of
 * the stand-in sign-in page's answer. A value the page did not give is null.
 */
public class AuthAccount {
    private final JSONObject json;

    public AuthAccount(JSONObject json) {
        this.json = json;
    }

    public String getDisplayName() {
        return json.optString("displayName", null);
    }

    public String getAvatarUriString() {
        return json.optString("avatarUri", null);
    }

    public String getOpenId() {
        return json.optString("openId", null);
    }

    public String getUnionId() {
        return json.optString("unionId", null);
    }

    public String getAccessToken() {
        return json.optString("accessToken", null);
    }

    public String getIdToken() {
        return json.optString("idToken", null);
    }

    public int getAccountFlag() {
        return json.optInt("accountFlag");
    }

    public String getUid() {
        return json.optString("uid", null);
    }

    public String getAuthorizationCode() {
        return json.optString("authorizationCode", null);
    }

    public String getEmail() {
        return json.optString("email", null);
    }
}
