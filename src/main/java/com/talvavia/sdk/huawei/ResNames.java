/*
 * Resolves the SDK's Android resources by name at run time instead of through a generated R class.
 * A static table maps each resource name to its type (layout, drawable, string, style or id).
 * getResId looks up the type there and asks the app's Resources for the identifier in the app's
 * own package. The nested classes hold the same names as string constants grouped by type, so a
 * caller builds an instance with a non-null Context and passes, for example,
 * ResNames.layout.shunbsdk_huawei_activity_pay to getResId.
 */
package com.talvavia.sdk.huawei;

import android.content.Context;

import java.util.HashMap;

public final class ResNames {

    /**
     * Name-to-type table, filled once in the static block and only read afterwards. A name must
     * appear here for getResId to know which resource type to search, and each key matches a
     * constant in one of the nested classes.
     */
    private static final HashMap<String, String> nameMap = new HashMap<>();

    static {
        // Adding a resource takes two steps: an entry here with its Android type string, and a
        // constant in the nested class of the same type.
        nameMap.put("shunbsdk_huawei_activity_pay", "layout");
        nameMap.put("shunbsdk_huawei_dialog_realname", "layout");
        nameMap.put("shunbsdk_huawei_btn_ok_blue", "drawable");
        nameMap.put("shunbsdk_huawei_dialog_bg", "drawable");
        nameMap.put("shunbsdk_huawei_pprogress_bg", "drawable");
        nameMap.put("shunbsdk_huawei_tips", "drawable");
        // String resources start here, login entries followed by payment entries; they resolve
        // exactly like the layouts and drawables above, differing only in the type string.
        nameMap.put("shunbsdk_huawei_error_login_SIGN_IN_AUTH", "string");
        nameMap.put("shunbsdk_huawei_error_login_SIGN_IN_AUTH_SERVER_FAILED", "string");
        nameMap.put("shunbsdk_huawei_error_login_SIGN_IN_CANCELLED", "string");
        nameMap.put("shunbsdk_huawei_error_login_SIGN_IN_EXECUTING", "string");
        nameMap.put("shunbsdk_huawei_error_login_SIGN_IN_NETWORK_ERROR", "string");
        nameMap.put("shunbsdk_huawei_error_login_SIGN_IN_PARAMS_ERROR", "string");
        nameMap.put("shunbsdk_huawei_error_login_cancel_realname", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_ACCOUNT_AREA_NOT_SUPPORTED", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_HIGH_RISK_OPERATIONS", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_HWID_NOT_LOGIN", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_NOT_ACCEPT_AGREEMENT", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_PRODUCT_CONSUMED", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_PRODUCT_NOT_OWNED", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_PRODUCT_OWNED", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_CALLS_FREQUENT", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_CANCEL", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_FAILED", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_IAP_NOT_ACTIVATED", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_NET_ERROR", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_PARAM_ERROR", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_PMS_TYPE_NOT_MATCH", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_COUNTRY_NOT_SUPPORTED", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_INVALID", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_STATE_SUCCESS", "string");
        nameMap.put("shunbsdk_huawei_error_pay_ORDER_VR_UNINSTALL_ERROR", "string");
        nameMap.put("shunbsdk_huawei_error_pay_product_not_exist", "string");
        nameMap.put("shunbsdk_huawei_style_activity_dialog", "style");
        // View ids resolve through the same getIdentifier call as every other entry, with type
        // "id".
        nameMap.put("shunbsdk_huawei_btn_ok", "id");
        nameMap.put("shunbsdk_huawei_tview_content", "id");
        nameMap.put("shunbsdk_huawei_tview_title", "id");
    }

    /**
     * The no-argument constructor is hidden, so every instance comes from the Context constructor
     * and its context field is never null.
     */
    private ResNames() {
    }

    /**
     * Application context held for the instance's lifetime; only its Resources and package name
     * are used.
     */
    private Context context;

    public ResNames(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // Stores the application context rather than the one passed in, so keeping a ResNames
        // around does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the int id for a name taken from the nested classes. For example,
     * shunbsdk_huawei_dialog_bg maps to "drawable", so the call becomes getIdentifier(name,
     * "drawable", packageName). A name missing from nameMap gives a null type; with no "type/"
     * prefix in the name, nothing matches and getIdentifier returns 0, as it does for any resource
     * absent from the package.
     */
    public int getResId(String name) {
        String type = nameMap.get(name);
        // Searches under the host app's package name, so the resources must be packaged into the
        // app that supplies the context.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }




    /**
     * Constants whose values equal their own names. They only name resources and must go through
     * getResId to become usable int ids.
     */
    public static final class string {
        public static final String shunbsdk_huawei_error_login_SIGN_IN_AUTH = "shunbsdk_huawei_error_login_SIGN_IN_AUTH";
        public static final String shunbsdk_huawei_error_login_SIGN_IN_AUTH_SERVER_FAILED = "shunbsdk_huawei_error_login_SIGN_IN_AUTH_SERVER_FAILED";
        public static final String shunbsdk_huawei_error_login_SIGN_IN_CANCELLED = "shunbsdk_huawei_error_login_SIGN_IN_CANCELLED";
        public static final String shunbsdk_huawei_error_login_SIGN_IN_EXECUTING = "shunbsdk_huawei_error_login_SIGN_IN_EXECUTING";
        public static final String shunbsdk_huawei_error_login_SIGN_IN_NETWORK_ERROR = "shunbsdk_huawei_error_login_SIGN_IN_NETWORK_ERROR";
        public static final String shunbsdk_huawei_error_login_SIGN_IN_PARAMS_ERROR = "shunbsdk_huawei_error_login_SIGN_IN_PARAMS_ERROR";
        public static final String shunbsdk_huawei_error_login_cancel_realname = "shunbsdk_huawei_error_login_cancel_realname";
        public static final String shunbsdk_huawei_error_pay_ORDER_ACCOUNT_AREA_NOT_SUPPORTED = "shunbsdk_huawei_error_pay_ORDER_ACCOUNT_AREA_NOT_SUPPORTED";
        public static final String shunbsdk_huawei_error_pay_ORDER_HIGH_RISK_OPERATIONS = "shunbsdk_huawei_error_pay_ORDER_HIGH_RISK_OPERATIONS";
        public static final String shunbsdk_huawei_error_pay_ORDER_HWID_NOT_LOGIN = "shunbsdk_huawei_error_pay_ORDER_HWID_NOT_LOGIN";
        public static final String shunbsdk_huawei_error_pay_ORDER_NOT_ACCEPT_AGREEMENT = "shunbsdk_huawei_error_pay_ORDER_NOT_ACCEPT_AGREEMENT";
        public static final String shunbsdk_huawei_error_pay_ORDER_PRODUCT_CONSUMED = "shunbsdk_huawei_error_pay_ORDER_PRODUCT_CONSUMED";
        public static final String shunbsdk_huawei_error_pay_ORDER_PRODUCT_NOT_OWNED = "shunbsdk_huawei_error_pay_ORDER_PRODUCT_NOT_OWNED";
        public static final String shunbsdk_huawei_error_pay_ORDER_PRODUCT_OWNED = "shunbsdk_huawei_error_pay_ORDER_PRODUCT_OWNED";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_CALLS_FREQUENT = "shunbsdk_huawei_error_pay_ORDER_STATE_CALLS_FREQUENT";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_CANCEL = "shunbsdk_huawei_error_pay_ORDER_STATE_CANCEL";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_FAILED = "shunbsdk_huawei_error_pay_ORDER_STATE_FAILED";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_IAP_NOT_ACTIVATED = "shunbsdk_huawei_error_pay_ORDER_STATE_IAP_NOT_ACTIVATED";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_NET_ERROR = "shunbsdk_huawei_error_pay_ORDER_STATE_NET_ERROR";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_PARAM_ERROR = "shunbsdk_huawei_error_pay_ORDER_STATE_PARAM_ERROR";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_PMS_TYPE_NOT_MATCH = "shunbsdk_huawei_error_pay_ORDER_STATE_PMS_TYPE_NOT_MATCH";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_COUNTRY_NOT_SUPPORTED = "shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_COUNTRY_NOT_SUPPORTED";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_INVALID = "shunbsdk_huawei_error_pay_ORDER_STATE_PRODUCT_INVALID";
        public static final String shunbsdk_huawei_error_pay_ORDER_STATE_SUCCESS = "shunbsdk_huawei_error_pay_ORDER_STATE_SUCCESS";
        public static final String shunbsdk_huawei_error_pay_ORDER_VR_UNINSTALL_ERROR = "shunbsdk_huawei_error_pay_ORDER_VR_UNINSTALL_ERROR";
        public static final String shunbsdk_huawei_error_pay_product_not_exist = "shunbsdk_huawei_error_pay_product_not_exist";
    }

    /**
     * Style names, mapped to type "style" in nameMap.
     */
    public static final class style {
        public static final String shunbsdk_huawei_style_activity_dialog = "shunbsdk_huawei_style_activity_dialog";
    }

    /**
     * Drawable names, mapped to type "drawable" in nameMap.
     */
    public static final class drawable {
        public static final String shunbsdk_huawei_btn_ok_blue = "shunbsdk_huawei_btn_ok_blue";
        public static final String shunbsdk_huawei_dialog_bg = "shunbsdk_huawei_dialog_bg";
        public static final String shunbsdk_huawei_pprogress_bg = "shunbsdk_huawei_pprogress_bg";
        public static final String shunbsdk_huawei_tips = "shunbsdk_huawei_tips";
    }

    /**
     * View id names, mapped to type "id" in nameMap.
     */
    public static final class id {
        public static final String shunbsdk_huawei_btn_ok = "shunbsdk_huawei_btn_ok";
        public static final String shunbsdk_huawei_tview_content = "shunbsdk_huawei_tview_content";
        public static final String shunbsdk_huawei_tview_title = "shunbsdk_huawei_tview_title";
    }

    /**
     * Layout names, mapped to type "layout" in nameMap.
     */
    public static final class layout {
        public static final String shunbsdk_huawei_activity_pay = "shunbsdk_huawei_activity_pay";
        public static final String shunbsdk_huawei_dialog_realname = "shunbsdk_huawei_dialog_realname";
    }
}
