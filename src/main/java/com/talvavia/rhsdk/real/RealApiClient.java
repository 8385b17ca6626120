/*
 * Implements each API call by handing its params and callback to send with a fixed URL constant
 * from ApiUrls. Every call is therefore a POST with form-encoded params in the body, run on the
 * sender's thread pool, with the result delivered to the callback on the main thread. Before
 * sending, send writes the app and channel IDs into the caller's params. uploadRoleData is the one
 * call that also sets the uid itself first. Each returned Future gives the same result object the
 * callback receives, or is null when the result type can't be read from the callback.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.real.business.ApiUrls;
import com.talvavia.rhsdk.real.business.entity.params.CheckLegalDayParams;
import com.talvavia.rhsdk.real.business.entity.params.HihonorPayResultParams;
import com.talvavia.rhsdk.real.business.entity.params.InAppPayParams;
import com.talvavia.rhsdk.real.business.entity.params.InitParams;
import com.talvavia.rhsdk.real.business.entity.params.LoginParams;
import com.talvavia.rhsdk.real.business.entity.params.PayOrderParams;
import com.talvavia.rhsdk.real.business.entity.params.UidParams;
import com.talvavia.rhsdk.real.business.entity.params.UploadRoleDataParams;
import com.talvavia.rhsdk.real.business.entity.result.ActionResult;
import com.talvavia.rhsdk.real.business.entity.result.CheckLegalDayResult;
import com.talvavia.rhsdk.real.business.entity.result.ServerLoginResult;
import com.talvavia.rhsdk.real.business.entity.result.NormalResult;
import com.talvavia.rhsdk.real.business.entity.result.PlayTimeResult;
import com.talvavia.rhsdk.real.business.entity.result.StatusResult;
import com.talvavia.rhsdk.real.http.HttpCallback;

import java.util.concurrent.Future;

/**
 * Each instance creates its own thread pool and main-thread handler through the inherited
 * constructor.
 */
public class RealApiClient extends HttpRequestSender implements RealApi {

    @Override
    public Future<StatusResult> init(InitParams params,
                                                        HttpCallback<StatusResult> callback) {
        // Returns null, without sending anything, when the callback's class does not name
        // StatusResult directly as its type argument.
        return send(ApiUrls.CONFIG_URL, params, callback);
    }

    @Override
    public Future<ServerLoginResult> login(LoginParams params, HttpCallback<ServerLoginResult> callback) {
        return send(ApiUrls.LOGIN_URL, params, callback);
    }

    @Override
    public Future<NormalResult> uploadRoleData(UploadRoleDataParams params, HttpCallback<NormalResult> callback) {
        // Sets the uid on the caller's params before sending. send then adds the app and channel
        // IDs to the same object.
        params.setUid();
        return send(ApiUrls.ROLE_URL, params, callback);
    }

    @Override
    public Future<CheckLegalDayResult> checkLegalDay(CheckLegalDayParams params,
                                                     HttpCallback<CheckLegalDayResult> callback) {
        return send(ApiUrls.CHECK_HOLIDAY_URL, params, callback);
    }

    @Override
    public Future<PlayTimeResult> getPlayTime(UidParams params,
                                              HttpCallback<PlayTimeResult> callback) {
        return send(ApiUrls.ONLINE_TIME_URL, params, callback);
    }

    @Override
    public Future<NormalResult> uploadPlayEvent(UidParams params,
                                                HttpCallback<NormalResult> callback) {
        return send(ApiUrls.REPORT_ONLINE_TIME_URL, params, callback);
    }

    @Override
    public Future<ActionResult> getPayParams(PayOrderParams params,
                                             HttpCallback<ActionResult> callback) {
        return send(ApiUrls.PAY_PARAMS_URL, params, callback);
    }

    @Override
    public Future<NormalResult> uploadHuaweiPayResult(InAppPayParams params, HttpCallback<NormalResult> callback) {
        // Uses InAppPayParams, while the other pay-result upload uses HihonorPayResultParams. Both
        // expect a NormalResult.
        return send(ApiUrls.HUAWEI_PAY_NOTIFY_URL, params, callback);
    }

    @Override
    public Future<NormalResult> uploadHihonorPayResult(HihonorPayResultParams params, HttpCallback<NormalResult> callback) {
        return send(ApiUrls.HONOR_PAY_NOTIFY_URL, params, callback);
    }
}
