package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.support.account.StubAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for Huawei's account (HUAWEI ID) services: the sign-in page. Signing in answers
 * RESULT_OK with status 0 and the account of StubAccount, with new tokens; cancelling answers
 * status 2012. The answer is the JSON extra EXTRA_RESULT.
 */
public class HuaweiIdSignInActivity extends Activity {
    public static final String EXTRA_RESULT = "HUAWEIID_SIGNIN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText("华为账号登录\n" + StubAccount.displayName);
        root.addView(title);
        Button signIn = new Button(this);
        signIn.setText("登录");
        signIn.setOnClickListener(v -> signIn());
        root.addView(signIn);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> answer(RESULT_CANCELED, 2012, "用户取消登录", null));
        root.addView(cancel);
        setContentView(root);
    }

    private void signIn() {
        try {
            JSONObject account = new JSONObject()
                    .put("openId", StubAccount.openId)
                    .put("unionId", StubAccount.unionId)
                    .put("uid", StubAccount.uid)
                    .put("displayName", StubAccount.displayName)
                    .put("avatarUri", StubAccount.avatarUri)
                    .put("email", StubAccount.email)
                    .put("accountFlag", StubAccount.accountFlag)
                    .put("accessToken", UUID.randomUUID().toString())
                    .put("idToken", UUID.randomUUID().toString());
            answer(RESULT_OK, 0, "登录成功", account);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void answer(int resultCode, int statusCode, String statusMessage, JSONObject account) {
        try {
            JSONObject status = new JSONObject().put("statusCode", statusCode).put("statusMessage", statusMessage);
            JSONObject result = new JSONObject().put("status", status).put("account", account);
            setResult(resultCode, new Intent().putExtra(EXTRA_RESULT, result.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finish();
    }
}
