/*
 * Single-field request that sends uid together with the base channel_id and game_id, signed by
 * BaseParams.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.FieldAlias;

public class UidParams extends BaseParams {

    @FieldAlias(name = "uid")
    private String uid;

    public UidParams setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getUid() {
        return uid;
    }
}
