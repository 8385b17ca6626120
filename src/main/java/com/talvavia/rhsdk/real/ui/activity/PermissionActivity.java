/*
 * A dialog-style screen that requests runtime permissions named in the launching Intent and
 * reports to a listener held by RealShBSDK under the same request code. onCreate reads the code,
 * names and prompt from the extras, drops names PhoneUtil does not know, records each permission's
 * current status in CRPermission objects, and closes at once below Android 6.0, when nothing is
 * left to ask for, or when all are already granted. Otherwise the allow button starts the system
 * request; onRequestPermissionsResult, onResume, back and cancel all lead to finishWithResult,
 * which removes the listener, calls it with the request code and finishes. Every status check
 * writes codes and descriptions back into the same array.
 */
package com.talvavia.rhsdk.real.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.rhsdk.real.RealShBSDK;
import com.talvavia.rhsdk.real.RequestPermissionListener;
import com.talvavia.rhsdk.real.annotation.ContentView;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.real.entity.CRPermission;
import com.talvavia.rhsdk.real.ui.dialog.TipsDialog;
import com.talvavia.rhsdk.real.utils.PermissionHelper;
import com.talvavia.rhsdk.real.utils.PhoneUtil;
import com.talvavia.rhsdk.real.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@ContentView("shunbsdk_activity_permission")
public class PermissionActivity extends BaseActivity {

    /**
     * Intent extra keys: an int request code, a String array of permission names, and the prompt
     * text shown in messageView.
     */
    public static final String KEY_REQUEST_PERMISSION_CODE = "KEY_REQUEST_PERMISSION_CODE";
    public static final String KEY_REQUEST_PERMISSIONS = "KEY_REQUEST_PERMISSIONS";
    public static final String KEY_REQUEST_PERMISSION_DESC = "KEY_REQUEST_PERMISSION_DESC";

    /** 需要请求的权限 */
    private CRPermission[] permissions;

    /**
     * Replaced in onCreate by the Intent's code, which defaults to -1; it keys both the listener
     * lookup and the system permission request.
     */
    private int requestCode = 0;

    @ResInject(name = "shunbsdk_permission_btn_toshow", type = ResInjectType.VIEW)
    private Button allowButton;
    @ResInject(name = "shunbsdk_permission_tview_msg", type = ResInjectType.VIEW)
    private TextView messageView;
    @ResInject(name = "shunbsdk_permission_btn_cancel", type = ResInjectType.VIEW)
    private Button cancelButton;

    //权限提示语
    private String requestDesc = "";
    /**
     * 判断第一次是否全部不提示
     */
    private boolean showRationale = false;

    public PermissionActivity() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从设置界面返回后检查是否已全部授权
        if (allPermissionsGranted()) {
            finishWithResult();
        }
    }

    private void requestAllPermissions() {
        // Guards the permissionStrs[0] read below.
        if (permissions.length <= 0) {
            logError("result.length <= 0 true");
            return;
        }

        // Same shortcut as in onCreate: below Android 6.0 every permission counts as granted and
        // the screen closes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (CRPermission permission : permissions) {
                permission.setCode(PackageManager.PERMISSION_GRANTED).setDescribe("系统版本(" + Build.VERSION.SDK_INT + ")低于6.0不需要授权");
            }
            finishWithResult();
            return;
        }

        // 是否全部同意
        if (allPermissionsGranted()) {
            finishWithResult();
            return;
        }

        // 更新申请前的权限id和状态
        for (CRPermission permission : permissions) {
            // Refresh codes and descriptions just before asking, so the array reflects the
            // pre-request state.
            CRPermission permissionInfo = PhoneUtil.checkPermission(this, permission.getPermission());
            permission.setCode(permissionInfo.getCode()).setDescribe(permissionInfo.getDescribe());
        }

        String[] permissionStrs = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            permissionStrs[i] = permissions[i].getPermission();
        }

        // Set true if the rationale check answers true for any permission before the request.
        // onRequestPermissionsResult compares it with the same check afterwards: false both times
        // brings up the settings dialog, while true before and false after just finishes.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            showRationale = PermissionHelper.shouldShowRequestPermissionRationale(this,permissionStrs[0]);
            for (String str : permissionStrs) {
                showRationale = showRationale || PermissionHelper.shouldShowRequestPermissionRationale(this,str);
            }
        }
        // A copy of the names is handed to the request.
        String[] tempPermissionStrs = permissionStrs.clone();
        PermissionHelper.requestPermissions(this, tempPermissionStrs, requestCode);
    }

    // 结束权限申请
    private void finishWithResult() {
        // Removing rather than reading the listener means a later call with the same code finds
        // none unless one was registered again; null means there is nothing to notify.
        RequestPermissionListener listener = RealShBSDK.getInstance().removeRequestPermissionListener(requestCode);
        if (listener != null) {
            listener.onCallback(requestCode);
        }
        // The screen closes whether or not a listener was found.
        finish();
    }

    // 判断是否所有权限都全部同意
    private boolean allPermissionsGranted() {
        // An empty array counts as not granted; onCreate and requestAllPermissions deal with the
        // empty case themselves.
        if (permissions.length == 0) {
            return false;
        }
        boolean allGranted = true;
        boolean first = true;
        for (CRPermission permission : permissions) {
            // Every call re-queries each permission and writes the result back, so this check also
            // refreshes state and does not stop at the first denial.
            CRPermission permissionInfo = PhoneUtil.checkPermission(this, permission.getPermission());
            permission.setCode(permissionInfo.getCode()).setDescribe(permissionInfo.getDescribe());

            // The first entry seeds the result and later ones AND into it; for example granted,
            // denied, granted gives true, then false, then false.
            if (first) {
                allGranted = permission.getCode() == PackageManager.PERMISSION_GRANTED;
                first = false;
            } else {
                allGranted = allGranted && permission.getCode() == PackageManager.PERMISSION_GRANTED;
            }
        }

        return allGranted;
    }

    private void cancelRequest() {
        // The check also refreshes the codes, so the loop below relabels only the permissions
        // still denied at this moment.
        if (!allPermissionsGranted()) { // 不是全部同意,将未被授权的权限,描述为用户取消权限申请
            for (CRPermission permission : permissions) {
                // 更新申请后 权限状态描述
                if (permission.getCode() != PackageManager.PERMISSION_GRANTED) {
                    permission.setDescribe("您已取消权限申请");
                }
            }
        }
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        // Back cancels instead of simply closing, so the listener is still called and denied
        // entries are labelled as cancelled.
        cancelRequest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 目标创建window为系统dialog 样式
        getWindow().setType(2009);
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside does not close the screen; it closes through cancel, back, or one of
        // the finish paths, all of which notify the listener.
        setFinishOnTouchOutside(false);

        // BaseActivity's onCreate injects the @ResInject views, so cancelButton, messageView and
        // allowButton are usable only after this line.
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // 绘制dialog 需要的资源
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Wrap content on both sides, so the window is only as large as the layout.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 用户点击了关闭按钮
                cancelRequest();
            }
        });

        // 默认请求码
        requestCode = getIntent().getIntExtra(KEY_REQUEST_PERMISSION_CODE, -1);
        // A missing array gives null, which is checked below; a missing prompt leaves requestDesc
        // null.
        String[] permissionStrs = getIntent().getStringArrayExtra(KEY_REQUEST_PERMISSIONS);
        requestDesc = getIntent().getStringExtra(KEY_REQUEST_PERMISSION_DESC);

        List<CRPermission> knownPermissions = new ArrayList<>();

        // With no names in the extras, permissions ends up empty and the screen closes below.
        if (permissionStrs != null) {
            for (int i = 0; i < permissionStrs.length; i++) {
                // Names PhoneUtil does not recognise are reported with a toast and a printed stack
                // trace, then skipped.
                if (PhoneUtil.isPermissionExist(permissionStrs[i])) {
                    knownPermissions.add(new CRPermission(permissionStrs[i]));
                } else {
                    ToastUtils.showTextToast(this, "该权限不存在 " + permissionStrs[i]);
                    try {
                        throw new IllegalArgumentException("该权限不存在 " + permissionStrs[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // If every name was unknown, this array is empty, and the screen closes below as for an
        // empty request.
        permissions = new CRPermission[knownPermissions.size()];
        for (int i = 0; i < knownPermissions.size(); i++) {
            permissions[i] = knownPermissions.get(i);
        }

        // 更新申请前的权限id和状态
        for (CRPermission permission : permissions) {
            // Records the status before any request.
            CRPermission permissionInfo = PhoneUtil.checkPermission(this, permission.getPermission());
            permission.setCode(permissionInfo.getCode()).setDescribe(permissionInfo.getDescribe());
        }
        knownPermissions.clear();

        // 显示提示描述
        messageView.setText(requestDesc);

        // 监听用户点击允许
        allowButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The only place the system permission request starts; nothing asks until the user
                // presses allow.
                requestAllPermissions();
            }
        });

        // 系统版本低于6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 将所有权限描述为系统低版本不授权直接默认授权
            for (CRPermission permission : permissions) {
                // Runtime grants begin with Android 6.0 (API 23), so below it each permission is
                // marked granted with a note about the system version.
                permission.setCode(PackageManager.PERMISSION_GRANTED).setDescribe("系统(" + Build.VERSION.SDK_INT + ")低于6.0不需要授权");
            }
            finishWithResult();
            return;
        }

        // 没有需要申请的权限,直接结束
        if (permissions.length == 0) {
            // No known permissions to ask for, so the listener is notified at once.
            finishWithResult();
            return;
        }

        // 已经全部同意,直接结束
        if (allPermissionsGranted()) {
            // Already granted, so no dialog is needed; the listener runs with the codes just
            // refreshed.
            finishWithResult();
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionStrs, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionStrs, grantResults);
        // Results for any other request code are ignored.
        if (requestCode != this.requestCode) {
            return;
        }

        // The decision uses a fresh status query, not the grantResults array.
        if (allPermissionsGranted()) {
            finishWithResult();
            return;
        }

        // 表示用户在勾选禁止提示,现在必须去设置界面授权
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // Empty arrays are handled as a cancel, so entries still denied are labelled as
            // cancelled.
            if (permissionStrs == null || permissionStrs.length == 0 || grantResults == null || grantResults.length == 0) {
                cancelRequest();
                return;
            }
            // The same any-of check as before the request, now taken after the user's answer.
            boolean rationale = PermissionHelper.shouldShowRequestPermissionRationale(this,permissionStrs[0]);
            for (String str : permissionStrs) {
                rationale = rationale || PermissionHelper.shouldShowRequestPermissionRationale(this,str);
            }
            // False now and false before: the dialog points to the settings screen. True before
            // but false now: logged and finished below with the denied codes.
            if (!rationale) {
                if (!showRationale) {
                    logError("还要去设置界面授权");
                    TipsDialog dialog = new TipsDialog(this);
                    dialog.setMessage("您已经勾选禁止申请权限提示,请到设置里面打开存储权限");
                    dialog.setBtnOkClick(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The "package:" URI opens this app's own details page in system
                            // settings.
                            Uri uri = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                            startActivity(intent);

                        }
                    });
                    // The screen stays open behind the dialog; onResume finishes it once
                    // everything has been granted in settings.
                    dialog.show();
                    return;
                } else {
                    logError("第一次已经全部不再提示授权框(拒绝)");
                }
            }

            // Finishes with a partial grant; the codes are those refreshed by
            // allPermissionsGranted above.
            finishWithResult();
        } else {
            logError("还要去设置界面授权");
            // With a target SDK below 6.0, settings opens straight away, with no dialog; the
            // screen stays until onResume sees a full grant.
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            startActivity(intent);
        }

    }

}
