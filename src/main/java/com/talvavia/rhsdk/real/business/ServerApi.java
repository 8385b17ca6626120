/*
 * Gives the SDK one shared entry point for its server calls. Each RealApi method here passes its
 * parameters and callback straight to a single RealApiClient and returns that client's Future
 * unchanged. getInstance() reads the instance from a nested holder class, so there is one
 * ServerApi for the whole process.
 */
package com.talvavia.rhsdk.real.business;

import com.talvavia.rhsdk.real.RealApi;
import com.talvavia.rhsdk.real.RealApiClient;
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

public final class ServerApi implements RealApi {
    /**
     * Typed as the RealApi interface and assigned only in the constructor; every method delegates
     * to it, so this one field decides how all the server calls are carried out.
     */
    private RealApi mSDKBiz;

    /**
     * The constructor is private, so getInstance() is the only way to obtain an instance.
     */
    private ServerApi() {
        this.mSDKBiz = new RealApiClient();
    }

    public static ServerApi getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Future<CheckLegalDayResult> checkLegalDay(CheckLegalDayParams params, HttpCallback<CheckLegalDayResult> callback) {
        // Delegation adds no logic here, so any parameter checks, request building and callback
        // timing are whatever RealApiClient applies.
        return mSDKBiz.checkLegalDay(params, callback);
    }

    @Override
    public Future<ActionResult> getPayParams(PayOrderParams params, HttpCallback<ActionResult> callback) {
        return mSDKBiz.getPayParams(params, callback);
    }

    @Override
    public Future<PlayTimeResult> getPlayTime(UidParams params, HttpCallback<PlayTimeResult> callback) {
        return mSDKBiz.getPlayTime(params, callback);
    }

    @Override
    public Future<StatusResult> init(InitParams params, HttpCallback<StatusResult> callback) {
        return mSDKBiz.init(params, callback);
    }

    @Override
    public Future<ServerLoginResult> login(LoginParams params, HttpCallback<ServerLoginResult> callback) {
        return mSDKBiz.login(params, callback);
    }

    @Override
    public Future<NormalResult> uploadHihonorPayResult(HihonorPayResultParams params, HttpCallback<NormalResult> callback) {
        return mSDKBiz.uploadHihonorPayResult(params, callback);
    }

    @Override
    public Future<NormalResult> uploadHuaweiPayResult(InAppPayParams params, HttpCallback<NormalResult> callback) {
        return mSDKBiz.uploadHuaweiPayResult(params, callback);
    }

    @Override
    public Future<NormalResult> uploadPlayEvent(UidParams params, HttpCallback<NormalResult> callback) {
        return mSDKBiz.uploadPlayEvent(params, callback);
    }

    @Override
    public Future<NormalResult> uploadRoleData(UploadRoleDataParams params, HttpCallback<NormalResult> callback) {
        return mSDKBiz.uploadRoleData(params, callback);
    }


    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which happens on the first
         * getInstance() call rather than when ServerApi loads. JVM class initialization runs this
         * once, even when several threads call at the same time.
         */
        public static ServerApi instance = new ServerApi();
    }
}
