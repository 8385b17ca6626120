package com.talvavia.rhsdk.real.business;

/**
 * Every endpoint is built from BASE_URL when this class is initialised. PRIVACY_URL and TERMS_URL
 * end with "game_id=", so callers append the id value directly.
 */
public final class ApiUrls {

    /**
     * The trailing slash is required, because the paths below are appended without a leading
     * slash. The system property shbsdk.base_url, read once when this class loads, replaces it.
     */
    private static final String BASE_URL = System.getProperty("shbsdk.base_url", "https://sdk-api.example/");

    /**
     * 配置路由
     */
    public static final String CONFIG_URL =
            BASE_URL + "cs/cconfig";

    public static final String LOGIN_URL =
            BASE_URL + "cs/login";

    /**
     * 获取支付参数
     */
    public static final String PAY_PARAMS_URL =
            BASE_URL + "cs/payparams";

    /**
     * 华为支付结果通知
     */
    public static final String HUAWEI_PAY_NOTIFY_URL =
            BASE_URL + "huawei/sdkPaynotify";

    /**
     * This is the same path as the Huawei notify endpoint, under a different prefix.
     */
    public static final String HONOR_PAY_NOTIFY_URL =
            BASE_URL + "honor/sdkPaynotify";

    /**
     * 检查是否节假日接口
     */
    public static final String CHECK_HOLIDAY_URL =
            BASE_URL + "cs/checkholiday";

    /**
     * 获取时长接口
     */
    public static final String ONLINE_TIME_URL =
            BASE_URL + "cs/getOnlineTime";

    /**
     * 上报时长接口
     */
    public static final String REPORT_ONLINE_TIME_URL =
            BASE_URL + "cs/reportOnlineTime";

    /**
     * 隐私协议路由
     */
    public static final String PRIVACY_URL =
            BASE_URL + "site/privacy?game_id=";

    /**
     * 用户协议路由
     */
    public static final String TERMS_URL =
            BASE_URL + "site/terms?game_id=";

    /**
     * 上报角色数据
     */
    public static final String ROLE_URL =
            BASE_URL + "cs/role";
}
