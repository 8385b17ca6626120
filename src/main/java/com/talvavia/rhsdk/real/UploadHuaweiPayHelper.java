/*
 * Builds an InAppPayParams from the purchase data, signature and developer payload set on this
 * helper, plus the app id from the RealShBSDK config, and uploads it through ServerApi. A failed
 * server response schedules the whole upload again on the main thread after 5 seconds, up to six
 * attempts in all. The attempts are counted in retryCount, which lives as long as the instance.
 * The callback gets the developer payload, a success flag and a message; without one, outcomes are
 * only logged.
 */
package com.talvavia.rhsdk.real;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.rhsdk.real.business.ServerApi;
import com.talvavia.rhsdk.real.business.entity.params.InAppPayParams;
import com.talvavia.rhsdk.real.business.entity.result.NormalResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.utils.LogHelper;

public class UploadHuaweiPayHelper {

    public interface IUploadCallback{
        void onCallback(String developerPayload,boolean isSuccess,String msg);
    }

    private String purchaseData;
    private String dataSignature;
    private String developerPayload;
    private int retryCount = 0;
    private IUploadCallback callback;
    private Handler handler;

    public UploadHuaweiPayHelper() {
        // Fields start as "" so that uploading with a field never set fails the emptiness check
        // and is reported as invalid input.
        purchaseData = "";
        dataSignature = "";
        developerPayload = "";
        // Bound to the main looper, so delayed retries run on the main thread whichever thread
        // delivers the HTTP callback.
        handler = new Handler(Looper.getMainLooper());
    }

    private void logMessage(String msg) {
        LogHelper.e(this.getClass().getSimpleName(), msg);
    }

    public UploadHuaweiPayHelper setDataSignature(String dataSignature) {
        this.dataSignature = dataSignature;
        return this;
    }

    public UploadHuaweiPayHelper setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
        return this;
    }

    public UploadHuaweiPayHelper setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
        return this;
    }

    public UploadHuaweiPayHelper setUploadCallback(IUploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void uploadPayResult() {
        InAppPayParams payParams = new InAppPayParams();
        // The game id is the config's int appId turned into a string, e.g. 1024 becomes "1024".
        // The params are rebuilt on every attempt, so setter calls made between retries are picked
        // up.
        payParams.setGame("" + RealShBSDK.getInstance().getSdkConfig().getAppId())
                .setInappPurchaseData(purchaseData)
                .setInappDataSignature(dataSignature)
                .setInappDeveloperPayload(developerPayload);
        // Validates the values as copied into payParams, which mirror the helper's fields.
        if (payParams.getInappDeveloperPayload().isEmpty() ||
                payParams.getInappPurchaseData().isEmpty() ||
                payParams.getInappDataSignature().isEmpty()) {
            if (callback != null) {
                callback.onCallback(developerPayload, false, "参数不合法,有空值数据");
            } else {
                logMessage("参数不合法,有空值数据");
            }
            return;
        }
        ServerApi.getInstance()
                .uploadHuaweiPayResult(payParams, new HttpCallback<NormalResult>() {
                    @Override
                    public void callback(NormalResult result) {
                        handleUploadResult(result);
                    }

                    private void handleUploadResult(NormalResult result) {
                        // Success does not reset retryCount, so a later upload on the same
                        // instance starts with earlier failures already counted.
                        if (result.isSeccuss()) {
                            if (callback != null) {
                                callback.onCallback(developerPayload, true, "seccuss");
                            } else {
                                logMessage(result.toString());
                            }
                        } else {
                            // The first failure makes the count 1 and schedules a retry; the sixth
                            // makes it 6, which exceeds 5 and stops. That gives at most 6 uploads,
                            // with 5 waits of 5000 ms, about 25 seconds in total.
                            retryCount++;
                            if (retryCount > 5) {
                                if (callback != null) {
                                    callback.onCallback(developerPayload, false, result.getMsg());
                                } else {
                                    logMessage(result.toString());
                                }
                            } else {
                                // The retry calls uploadPayResult again, which rebuilds and
                                // re-validates the params while keeping the same retryCount.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadPayResult();
                                    }
                                }, 5000);
                            }
                        }
                    }
                });
    }

}
