package com.talvavia.rhsdk.real;

import android.content.Context;

/**
 * 描述:SDK所有String资源的类
 */

public final class SdkStringResources {

    //context
    private Context context;
    //资源查找器
    private ResourceIdLookup resourceIdLookup;

    /**
     * Private, so the context-taking constructor is the only public way to build an instance.
     */
    private SdkStringResources() {
    }

    public SdkStringResources(Context context) {
        // This fails fast instead of failing later on the first string lookup.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        // The application context is kept so this holder does not keep an Activity alive. The
        // lookup, however, receives the context exactly as passed.
        this.context = context.getApplicationContext();
        resourceIdLookup = new ResourceIdLookup(context);
    }

    /**
     * Resolves a string resource by name at runtime rather than through a compile-time R id.
     */
    private String getResourceString(String str) {
        if (context == null) {
            return "";
        }
        // If the resolved id matches no string, getString throws Resources.NotFoundException.
        return context.getString(getResourceId(str));
    }

    /**
     * 获取资源id(动态获取)
     *
     * @param name 资源名
     */
    private int getResourceId(String name) {
        // The id is looked up by name, so renaming a resource breaks only at runtime.
        return resourceIdLookup.getStringId(name);
    }

    /**
     * @ Description: 登录成功
     * @ Return: String
     */
    public String getLoginSuccess() {
        return getResourceString("shunbsdk_login_success");
    }

    /**
     * @ Description: 登录失败
     * @ Return: String
     */
    public String getLoginFail() {
        return getResourceString("shunbsdk_login_fail");
    }

    /**
     * @ Description: 取消登录
     * @ Return: String
     */
    public String getLoginCancel() {
        return getResourceString("shunbsdk_login_cancel");
    }

    /**
     * @ Description: 注销成功
     * @ Return: String
     */
    public String getLogoutSuccess() {
        return getResourceString("shunbsdk_logout_success");
    }

    /**
     * @ Description: 注销失败
     * @ Return: String
     */
    public String getLogoutFail() {
        return getResourceString("shunbsdk_logout_fail");
    }

    /**
     * @ Description: 退出游戏成功
     * @ Return: String
     */
    public String getExitSuccess() {
        return getResourceString("shunbsdk_exitGame_success");
    }

    /**
     * Text for an exit that did not succeed.
     */
    public String getExitFail() {
        return getResourceString("shunbsdk_exitGame_fail");
    }

    /**
     * @ Description: 支付成功
     * @ Return: String
     */
    public String getPaySuccess() {
        return getResourceString("shunbsdk_pay_success");
    }

    /**
     * @ Description: 支付失败
     * @ Return: String
     */
    public String getPayFail() {
        return getResourceString("shunbsdk_pay_fail");
    }

    /**
     * @ Description: 取消支付
     * @ Return: String
     */
    public String getPayCancel() {
        return getResourceString("shunbsdk_pay_cancel");
    }

    /**
     * @ Description: 初始化成功
     * @ Return: String
     */
    public String getInitSuccess() {
        return getResourceString("shunbsdk_init_success");
    }

    /**
     * @ Description: 初始化失败
     * @ Return: String
     */
    public String getInitFail() {
        return getResourceString("shunbsdk_init_fail");
    }

    /**
     * @ Description: 未初始化之前调用sdk
     * @ Return: String
     */
    public String getInitNot() {
        // Text shown when the SDK is called before initialization has finished.
        return getResourceString("shunbsdk_init_not");
    }

}
