/*
 * Maps login and payment result codes to the names of string resources that describe them. The
 * table is filled once in the static block and only read after that. Callers check hasKey first
 * and then turn the name into a resource ID and its text, as CheckOrderDialog.getErrorMsg does.
 */
package com.talvavia.sdk.huawei;

import java.util.HashMap;
import java.util.Map;

public final class ErrorUtil {
    /**
     * Keys are result codes: payment codes such as 0, -1 and the 60000 series, and login codes
     * from 2002 to 2013 plus 7021. Values are resource names, not display text, so each name must
     * exist among the app's string resources for the lookup to find it.
     */
    private static Map<Integer, String> errorMap = new HashMap<>();
    static {
        // 0	支付成功
        errorMap.put(0, "shunbsdk_huawei_error_pay_ORDER_STATE_SUCCESS");
        // -1	支付失败
        errorMap.put(-1, "shunbsdk_huawei_error_pay_ORDER_STATE_FAILED");
        // 60000	支付取消
        errorMap.put(60000, "shunbsdk_huawei_error_pay_ORDER_STATE_CANCEL");
        // 60001	参数错误
        errorMap.put(60001, "shunbsdk_huawei_error_pay_ORDER_STATE_PARAM_ERROR");
        // 60002	IAP未开通
        errorMap.put(60002, "shunbsdk_huawei_error_pay_ORDER_STATE_IAP_NOT_ACTIVATED");
        // 60003	商品不存在
        errorMap.put(60003, "shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_INVALID");
        // 60004	API调用太频繁，请稍后再试
        errorMap.put(60004, "shunbsdk_huawei_error_pay_ORDER_STATE_CALLS_FREQUENT");
        // 60005	连接网络出现异常，请稍后重试
        errorMap.put(60005, "shunbsdk_huawei_error_pay_ORDER_STATE_NET_ERROR");
        // 60006	商品类型与调用接口不匹配，请检查后调用
        errorMap.put(60006, "shunbsdk_huawei_error_pay_ORDER_STATE_PMS_TYPE_NOT_MATCH");
        // 60007	账户归属国家与商品归属国家不一致
        errorMap.put(60007, "shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_COUNTRY_NOT_SUPPORTED");
        // 60020	您的VR Box暂时不支持订阅商品
        errorMap.put(60020, "shunbsdk_huawei_error_pay_ORDER_VR_UNINSTALL_ERROR");
        // 60050	获取华为账号登录状态失败
        errorMap.put(60050, "shunbsdk_huawei_error_pay_ORDER_HWID_NOT_LOGIN");
        // 60051	商品已拥有
        errorMap.put(60051, "shunbsdk_huawei_error_pay_ORDER_PRODUCT_OWNED");
        // 60052	商品不归属
        errorMap.put(60052, "shunbsdk_huawei_error_pay_ORDER_PRODUCT_NOT_OWNED");
        // 60053	商品已消耗
        errorMap.put(60053, "shunbsdk_huawei_error_pay_ORDER_PRODUCT_CONSUMED");
        // 60054	用户账号归属地不在支持地区
        errorMap.put(60054, "shunbsdk_huawei_error_pay_ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
        // 60055	用户未签署《华为应用内支付服务协议》
        errorMap.put(60055, "shunbsdk_huawei_error_pay_ORDER_NOT_ACCEPT_AGREEMENT");
        // 60056	高风险操作受限
        errorMap.put(60056, "shunbsdk_huawei_error_pay_ORDER_HIGH_RISK_OPERATIONS");

        // 2002	鉴权出现异常
        errorMap.put(2002, "shunbsdk_huawei_error_login_SIGN_IN_AUTH");
        // 2003	请求入参不合法
        errorMap.put(2003, "shunbsdk_huawei_error_login_SIGN_IN_PARAMS_ERROR");
        // 2005	网络连接出现异常
        errorMap.put(2005, "shunbsdk_huawei_error_login_SIGN_IN_NETWORK_ERROR");
        // 2009	鉴权服务器返回出现异常
        errorMap.put(2009, "shunbsdk_huawei_error_login_SIGN_IN_AUTH_SERVER_FAILED");
        // 2012	用户取消登录
        errorMap.put(2012, "shunbsdk_huawei_error_login_SIGN_IN_CANCELLED");
        // 2013	正在登录
        errorMap.put(2013, "shunbsdk_huawei_error_login_SIGN_IN_EXECUTING");
        // 7021	取消实名认证
        errorMap.put(7021, "shunbsdk_huawei_error_login_cancel_realname");
    }

    public static boolean hasKey(int code) {
        // The int is boxed to Integer for the lookup, so a negative code such as -1 matches its
        // entry the same way positive codes do.
        return errorMap.containsKey(code);
    }

    /**
     * An unknown code returns an empty string instead of null, for example 12345 gives "". Such a
     * name resolves to no resource, which is why callers test hasKey first.
     */
    public static String getResStrId(int code) {
        if (!errorMap.containsKey(code)) {
            return "";
        }
        return errorMap.get(code);
    }
}
