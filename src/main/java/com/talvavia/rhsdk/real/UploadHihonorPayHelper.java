/*
 * Sends a purchase result to the server through ServerApi and retries on failure. uploadPayResult
 * checks that payload, purchase data and signature are non-empty, posts them, and on a failed
 * response schedules itself again on the main thread after 5 seconds. retryCount persists on the
 * instance, so reusing a helper carries earlier failures into the count. Params must be set before
 * uploading, since they are read without a null check. The callback receives the developer
 * payload, a success flag and a message; without a callback the outcome is only logged.
 */
package com.talvavia.rhsdk.real;

import android.os.Handler;
import android.os.Looper;

import com.talvavia.rhsdk.real.business.ServerApi;
import com.talvavia.rhsdk.real.business.entity.params.HihonorPayResultParams;
import com.talvavia.rhsdk.real.business.entity.result.NormalResult;
import com.talvavia.rhsdk.real.http.HttpCallback;
import com.talvavia.rhsdk.utils.LogHelper;

public class UploadHihonorPayHelper {

    /**
     * Fires once per chain of attempts: on invalid input, on success, or after the retries run
     * out.
     */
    public interface IUploadCallback{
        void onCallback(String developerPayload,boolean isSuccess,String msg);
    }

    private HihonorPayResultParams payParams;
    private int retryCount = 0;
    private IUploadCallback callback;
    /**
     * Bound to the main looper, so delayed retries run on the main thread whichever thread
     * delivers the HTTP callback.
     */
    private Handler handler;

    public UploadHihonorPayHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    private void logMessage(String msg) {
        LogHelper.e(this.getClass().getSimpleName(), msg);
    }

    public UploadHihonorPayHelper setParams(HihonorPayResultParams payParams) {
        this.payParams = payParams;
        return this;
    }

    public UploadHihonorPayHelper setUploadCallback(IUploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public void uploadPayResult() {
        // The emptiness check runs again on every retry; a null field throws NullPointerException
        // here instead of reaching the callback.
        if (payParams.getDeveloperPayload().isEmpty() || payParams.getPurchaseData().isEmpty() || payParams.getPurchaseSig().isEmpty()) {
            if (callback != null) {
                callback.onCallback(payParams.getDeveloperPayload(), false, "参数不合法,有空值数据");
            } else {
                logMessage("参数不合法,有空值数据");
            }
            return;
        }
        ServerApi.getInstance()
                .uploadHihonorPayResult(payParams, new HttpCallback<NormalResult>() {
                    @Override
                    public void callback(NormalResult result) {
                        handleUploadResult(result);
                    }

                    private void handleUploadResult(NormalResult result) {
                        // Success does not reset retryCount.
                        if (result.isSeccuss()) {
                            if (callback != null) {
                                callback.onCallback(payParams.getDeveloperPayload(), true, "seccuss");
                            } else {
                                logMessage(result.toString());
                            }
                        } else {
                            retryCount++;
                            // The first failure makes the count 1 and schedules a
                            // retry. The sixth failure makes it 6, which stops the retries, giving
                            // 6 uploads at most.
                            if (retryCount > 5) {
                                if (callback != null) {
                                    callback.onCallback(payParams.getDeveloperPayload(), false, result.getMsg());
                                } else {
                                    logMessage(result.toString());
                                }
                            } else {
                                // Each retry re-runs the whole uploadPayResult with the same
                                // payParams object, including validation.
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
