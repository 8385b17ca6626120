/*
 * Holds the identifiers, tokens and signatures of one sign-in, and carries them between components
 * either as a Parcelable or as a JSON string. Each string field is kept trimmed and non-null,
 * because the constructors and the fluent setters normalize every value, and accountFlag defaults
 * to -1. writeToParcel and the Parcel constructor must handle the fields in the same order. toJson
 * and toHuaweiLoginResult must use the same keys for a round trip to give back equal values.
 */
package com.talvavia.sdk.huawei;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public final class HuaweiLoginResult implements Parcelable {

    /**
     * None of these strings is ever null: the no-arg constructor sets them to "", and every other
     * write goes through a setter that maps null to "".
     */
    private String openId;
    private String openIdSign;
    private String accessToken;
    private String displayName;
    private String unionId;
    private String idToken;
    private String playerId;
    private String playerSign;
    private int accountFlag;

    public HuaweiLoginResult() {
        openId = "";
        accessToken = "";
        displayName = "";
        unionId = "";
        idToken = "";
        openIdSign = "";
        playerId = "";
        playerSign = "";
        // -1 marks a flag that was never set. It is also the fallback when the key is missing from
        // the JSON.
        accountFlag = -1;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering one side without the other
     * shifts every field. Values pass through the setters, so a null string read back becomes ""
     * and the others are trimmed.
     */
    protected HuaweiLoginResult(Parcel in) {
        setOpenId(in.readString());
        setOpenIdSign(in.readString());
        setAccessToken(in.readString());
        setDisplayName(in.readString());
        setUnionId(in.readString());
        setIdToken(in.readString());
        setPlayerId(in.readString());
        setPlayerSign(in.readString());
        setAccountFlag(in.readInt());
    }

    public static final Creator<HuaweiLoginResult> CREATOR = new Creator<HuaweiLoginResult>() {
        @Override
        public HuaweiLoginResult createFromParcel(Parcel in) {
            return new HuaweiLoginResult(in);
        }

        @Override
        public HuaweiLoginResult[] newArray(int size) {
            return new HuaweiLoginResult[size];
        }
    };

    public String getOpenId() {
        return openId;
    }

    public HuaweiLoginResult setOpenId(String openId) {
        // Trims surrounding whitespace, so " abc " is stored as "abc". It returns this so that
        // calls can be chained, as in toHuaweiLoginResult.
        this.openId = openId == null ? "" : openId.trim();
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public HuaweiLoginResult setAccessToken(String accessToken) {
        this.accessToken = accessToken == null ? "" : accessToken.trim();
        return this;
    }

    public String getDisplayName() {
        return displayName;
    }

    public HuaweiLoginResult setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName.trim();
        return this;
    }

    public String getUnionId() {
        return unionId;
    }

    public HuaweiLoginResult setUnionId(String unionId) {
        this.unionId = unionId == null ? "" : unionId.trim();
        return this;
    }

    public String getIdToken() {
        return idToken;
    }

    public HuaweiLoginResult setIdToken(String idToken) {
        this.idToken = idToken == null ? "" : idToken.trim();
        return this;
    }

    public String getOpenIdSign() {
        return openIdSign;
    }

    public HuaweiLoginResult setOpenIdSign(String openIdSign) {
        this.openIdSign = openIdSign == null ? "" : openIdSign.trim();
        return this;
    }

    public String getPlayerId() {
        return playerId;
    }

    public HuaweiLoginResult setPlayerId(String playerId) {
        this.playerId = playerId == null ? "" : playerId.trim();
        return this;
    }

    public String getPlayerSign() {
        return playerSign;
    }

    public HuaweiLoginResult setPlayerSign(String playerSign) {
        this.playerSign = playerSign == null ? "" : playerSign.trim();
        return this;
    }

    public int getAccountFlag() {
        return accountFlag;
    }

    public HuaweiLoginResult setAccountFlag(int accountFlag) {
        this.accountFlag = accountFlag;
        return this;
    }

    /**
     * Writes all nine fields under their own names, and accountFlag stays a JSON number. A failure
     * in put is only printed, and the keys already added are kept.
     */
    public String toJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("openId", openId);
            js.put("openIdSign", openIdSign);
            js.put("accessToken", accessToken);
            js.put("displayName", displayName);
            js.put("unionId", unionId);
            js.put("idToken", idToken);
            js.put("playerId", playerId);
            js.put("playerSign", playerSign);
            js.put("accountFlag", accountFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    /**
     * Neither reads nor changes this object; it parses the string into a new instance. Absent keys
     * give "" or -1. Parsing happens before any setter runs, so malformed input prints the
     * exception and returns an instance with every field at its default.
     */
    public HuaweiLoginResult toHuaweiLoginResult(String loginResultStr) {
        HuaweiLoginResult result = new HuaweiLoginResult();
        try {
            JSONObject js = new JSONObject(loginResultStr);
            result.setOpenId(js.optString("openId", ""))
                    .setOpenIdSign(js.optString("openIdSign", ""))
                    .setAccessToken(js.optString("accessToken", ""))
                    .setDisplayName(js.optString("displayName", ""))
                    .setUnionId(js.optString("unionId", ""))
                    .setIdToken(js.optString("idToken", ""))
                    .setPlayerId(js.optString("playerId", ""))
                    .setPlayerSign(js.optString("playerSign", ""))
                    .setAccountFlag(js.optInt("accountFlag", -1))
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String toString() {
        // Prints every field, tokens and signatures included. accountFlag is quoted like the
        // strings, e.g. accountFlag='-1'.
        return "HuaweiLoginResult{" +
                "openId='" + openId + '\'' +
                ", openIdSign='" + openIdSign + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", displayName='" + displayName + '\'' +
                ", unionId='" + unionId + '\'' +
                ", idToken='" + idToken + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerSign='" + playerSign + '\'' +
                ", accountFlag='" + accountFlag + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout the Parcel constructor reads back.
        dest.writeString(openId);
        dest.writeString(openIdSign);
        dest.writeString(accessToken);
        dest.writeString(displayName);
        dest.writeString(unionId);
        dest.writeString(idToken);
        dest.writeString(playerId);
        dest.writeString(playerSign);
        dest.writeInt(accountFlag);
    }
}
