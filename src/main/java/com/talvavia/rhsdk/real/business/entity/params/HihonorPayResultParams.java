/*
 * Carries a purchase result for a signed request, sending purchaseData and a Base64 form of
 * purchaseSig alongside the base channel_id and game_id. developerPayload is kept on the object,
 * but it has no annotation, so it is never sent or signed.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import android.util.Base64;

import com.talvavia.rhsdk.real.FieldAlias;
import com.talvavia.rhsdk.utils.LogHelper;

public class HihonorPayResultParams extends BaseParams {
    private String developerPayload = "";

    @FieldAlias(name = "purchaseData")
    private String purchaseData;


    @FieldAlias(name = "purchaseSig")
    private String purchaseSig;

    public HihonorPayResultParams() {
    }

    public HihonorPayResultParams(String developerPayload, String purchaseData, String purchaseSig) {
        this.developerPayload = developerPayload;
        this.purchaseData = purchaseData;
        // Goes through the setter, so the stored signature is already the Base64 form of what was
        // passed in.
        setPurchaseSig(purchaseSig);
    }

    public String getDeveloperPayload() {
        return developerPayload == null ? "" : developerPayload.trim();
    }

    public String getPurchaseData() {
        return purchaseData == null ? "" : purchaseData.trim();
    }

    public String getPurchaseSig() {
        return purchaseSig == null ? "" : purchaseSig.trim();
    }

    public HihonorPayResultParams setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return this;
    }

    public HihonorPayResultParams setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
        return this;
    }

    public HihonorPayResultParams setPurchaseSig(String purchaseSig) {
        LogHelper.e("","purchaseSig_src===>>"+purchaseSig);
        try {
            // Android Base64.DEFAULT wraps long output and ends it with a newline; getPurchaseSig
            // trims that, but toMap reads the raw field. On a null argument the exception is
            // caught and the previous value stays.
            this.purchaseSig = Base64.encodeToString(purchaseSig.getBytes("UTF-8"),Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        // super.toString() builds a fresh map, so each call carries a new timestamp and signature.
        return super.toString() + " HihonorPayResultParams{" +
                "developerPayload='" + developerPayload +
                "'purchaseData='" + purchaseData + '\'' +
                ", purchaseSig='" + purchaseSig + '\'' +
                '}';
    }
}
