/*
 * Base screen for the SDK's activities: onCreate creates a ResourceIdLookup for this activity and
 * then runs ResInjector over it, which fills @ResInject fields such as rootLayout. The helpers
 * turn resource names into ids through that lookup, read the login result from the RealShBSDK
 * singleton, and show toasts or log errors. Subclasses must let super.onCreate run before using
 * getResId or any injected view, since both are set up there.
 */
package com.talvavia.rhsdk.real.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.ResourceIdLookup;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.real.utils.ResInjector;
import com.talvavia.rhsdk.real.utils.ToastUtils;
import com.talvavia.rhsdk.utils.LogHelper;

public class BaseActivity extends Activity {

    /**
     * Always "BaseActivity", even in subclasses, because it names BaseActivity.class rather than
     * getClass().
     */
    private final String logTag = BaseActivity.class.getSimpleName();
    protected ResourceIdLookup resourceHelper;

    // 根布局
    @ResInject(name = "shunbsdk_activity_root_layout", type = ResInjectType.VIEW)
    protected View rootLayout;

    // 获取资源ID
    protected int getResId(String resIdName) {
        // resourceHelper is null until onCreate has run, so calling this earlier throws
        // NullPointerException.
        return resourceHelper.getResId(resIdName);
    }

    // 获取登录信息
    protected LoginResult getCurrentLoginResult() {
        return RealShBSDK.getInstance().getLoginResult();
    }
    // 显示提示消息
    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    protected void showToastByName(String name) {
        showToast(getStringByName(name));
    }

    protected String getStringByName(String name) {
        // Two steps: the name becomes an id through the lookup, then the id becomes text through
        // getString.
        return getString(getResId(name));
    }

    protected void showToast(String toastMessage) {
        ToastUtils.showTextToast(this, toastMessage);
    }

    protected void logError(String msg) {
        LogHelper.e(logTag, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取资源helper
        resourceHelper = new ResourceIdLookup(this);
        // 注入资源
        ResInjector.injectActivity(this);
    }
}
