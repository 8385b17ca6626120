package com.huawei.hms.jos.games.player;

/**
 * Stand-in for Huawei's game services: a game player. The stand-in signs nothing and issues no
 * player token, so the sign, sign time and access token are null.
 */
public class Player {
    private final String playerId;
    private final String unionId;
    private final String displayName;
    private final String openId;

    public Player(String playerId, String unionId, String displayName, String openId) {
        this.playerId = playerId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.openId = openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOpenIdSign() {
        return null;
    }

    public String getPlayerSign() {
        return null;
    }

    public String getSignTs() {
        return null;
    }

    public String getAccessToken() {
        return null;
    }
}
