/*
 * Parameters for an in-app purchase request: the game name plus the purchase data, its signature
 * and the developer payload. Each is sent under its annotated alias together with channel_id and
 * game_id, and the setters return this for chaining.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.FieldAlias;

public class InAppPayParams extends BaseParams {
    @FieldAlias(name = "game")
    private String game;

    @FieldAlias(name = "inapp_purchase_data")
    private String inappPurchaseData;

    @FieldAlias(name = "inapp_data_signature")
    private String inappDataSignature;

    @FieldAlias(name = "inapp_developer_payload")
    private String inappDeveloperPayload;

    public InAppPayParams setGame(String game) {
        this.game = game;
        return this;
    }

    public String getGame() {
        return game;
    }

    public InAppPayParams setInappPurchaseData(String inappPurchaseData) {
        this.inappPurchaseData = inappPurchaseData;
        return this;
    }

    public String getInappPurchaseData() {
        // Trimmed and null-safe for callers only; toMap signs the untrimmed field, where null
        // becomes an empty value.
        return inappPurchaseData == null ? "" : inappPurchaseData.trim();
    }

    public InAppPayParams setInappDataSignature(String inappDataSignature) {
        this.inappDataSignature = inappDataSignature;
        return this;
    }

    public String getInappDataSignature() {
        return inappDataSignature == null ? "" : inappDataSignature.trim();
    }

    public InAppPayParams setInappDeveloperPayload(String inappDeveloperPayload) {
        this.inappDeveloperPayload = inappDeveloperPayload;
        return this;
    }

    public String getInappDeveloperPayload() {
        return inappDeveloperPayload == null ? "" : inappDeveloperPayload.trim();
    }

}
