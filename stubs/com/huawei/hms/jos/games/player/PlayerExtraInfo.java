package com.huawei.hms.jos.games.player;

/**
 * Stand-in for Huawei's game services: a player's real-name and adult status and play duration.
 */
public class PlayerExtraInfo {
    private final boolean isRealName;
    private final boolean isAdult;
    private final int playerDuration;
    private final String openId;

    public PlayerExtraInfo(boolean isRealName, boolean isAdult, int playerDuration, String openId) {
        this.isRealName = isRealName;
        this.isAdult = isAdult;
        this.playerDuration = playerDuration;
        this.openId = openId;
    }

    public boolean getIsRealName() {
        return isRealName;
    }

    public boolean getIsAdult() {
        return isAdult;
    }

    public int getPlayerDuration() {
        return playerDuration;
    }

    public String getOpenId() {
        return openId;
    }
}
