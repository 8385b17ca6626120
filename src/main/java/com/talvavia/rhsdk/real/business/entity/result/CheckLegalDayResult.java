/*
 * Reads "isCanPlay" and "msg" from verified data into its own fields; its getMsg and setMsg
 * overrides use this class's msg, so the base parseResult's setMsg calls write here too.
 */
package com.talvavia.rhsdk.real.business.entity.result;

import com.talvavia.rhsdk.real.FieldKey;

public class CheckLegalDayResult extends BaseResult<CheckLegalDayResult> {

    @FieldKey(name = "isCanPlay")
    private int isCanPlay = 0;
    @FieldKey(name = "msg")
    private String msg = "未知错误";

    /**
     * Only the value 1 allows play; the default 0 and any other number do not.
     */
    public boolean canPlay() {
        return isCanPlay == 1;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    public CheckLegalDayResult setIsCanPlay(int isCanPlay) {
        this.isCanPlay = isCanPlay;
        return this;
    }

    @Override
    public CheckLegalDayResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "CheckLegalDayResult{" +
                "isCanPlay=" + isCanPlay +
                ", msg='" + msg + '\'' +
                "}" + super.toString();
    }
}
