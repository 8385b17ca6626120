/*
 * Shared request codes for activity results, plus the names of a preferences file and of keys used
 * by the payment and login flow.
 */
package com.talvavia.sdk.huawei;

/**
 * 常量
 */
public final class Constants {
    // 1000000110 登录
    // 1000000111 支付-登录
    // 1000000112 支付
    // 1000000113 支付-补报
    public static final int REQUEST_CODE_LOGIN = 1000000110;
    public static final int REQUEST_CODE_PAY_LOGIN = 1000000111;
    public static final int REQUEST_CODE_PAY = 1000000112;
    /**
     * The sign-in resolution code that CheckOrderDialog starts and then matches in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_PAY_LOGIN2 = 1000000113;
    public static final String KEY_HUAWEI_LOGIN_RESULT = "huawei_login_result";
    public static final String SPF_NAME = "huawei_account";

    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_PRODUCT_TYPE = "productType";
    public static final String KEY_ORDER_ID = "orderId";
}
