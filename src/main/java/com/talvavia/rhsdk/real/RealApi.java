/*
 * Declares the asynchronous server calls the SDK can make. Each takes a params object and a
 * callback typed to its result class, and returns a Future of that same result type. In
 * RealApiClient the callback's type argument decides which result class is created, so the
 * callback's class must name the result type directly. The Future and the callback then receive
 * the same result object. A call whose result type can't be read returns a null Future and never
 * calls back.
 */
package com.talvavia.rhsdk.real;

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
 * The params type picks the fields to send and the result type picks how the response is parsed.
 * Some params and result types are shared across calls, such as UidParams and NormalResult.
 */
public interface RealApi {

    // 初始化
    Future<StatusResult> init(InitParams params,
                                                       HttpCallback<StatusResult> callback);
    Future<ServerLoginResult> login(LoginParams params, HttpCallback<ServerLoginResult> callback);
    Future<NormalResult> uploadRoleData(UploadRoleDataParams params, HttpCallback<NormalResult> callback);
    Future<CheckLegalDayResult> checkLegalDay(CheckLegalDayParams params, HttpCallback<CheckLegalDayResult> callback);
    /**
     * Uses the same params type as uploadPlayEvent, but expects a PlayTimeResult instead of a
     * NormalResult.
     */
    Future<PlayTimeResult> getPlayTime(UidParams params, HttpCallback<PlayTimeResult> callback);
    Future<NormalResult> uploadPlayEvent(UidParams params, HttpCallback<NormalResult> callback);
    Future<ActionResult> getPayParams(PayOrderParams params, HttpCallback<ActionResult> callback);
    Future<NormalResult> uploadHuaweiPayResult(InAppPayParams params, HttpCallback<NormalResult> callback);
    Future<NormalResult> uploadHihonorPayResult(HihonorPayResultParams params, HttpCallback<NormalResult> callback);
}
