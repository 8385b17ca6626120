/*
 * Holds the play time that parseData reads from the "online_time" key of verified data, or 0 if
 * parseData never runs.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.FieldKey;

public class PlayTimeResult extends BaseResult<PlayTimeResult> {

    @FieldKey(name = "online_time")
    private int playTime = 0;

    public int getPlayTime() {
        return playTime;
    }

    public PlayTimeResult setPlayTime(int playTime) {
        this.playTime = playTime;
        return this;
    }
}
