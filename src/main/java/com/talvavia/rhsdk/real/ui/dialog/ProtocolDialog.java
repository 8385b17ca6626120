/*
 * Full-screen dialog that shows the privacy document in a web view with agree and decline buttons.
 * onCreate stretches the window over the whole screen, sizes the root through BaseDialog.resize,
 * sets the title from a string resource and loads a URL built from ApiUrls.PRIVACY_URL plus the
 * game and channel ids. Either button dismisses the dialog and then calls the matching listener;
 * the back key is ignored, so a button is the only way out.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.rhsdk.real.annotation.ContentView;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;
import com.talvavia.rhsdk.real.business.ApiUrls;
import com.talvavia.rhsdk.real.ui.widget.MyWebView;
import com.talvavia.rhsdk.real.utils.AppInfoUtil;

@ContentView("shunbsdk_dialog_protocol")
public class ProtocolDialog extends BaseDialog implements View.OnClickListener {

    @ResInject(name = "shunbsdk_dialog_protocol_webview", type = ResInjectType.VIEW)
    private MyWebView webView;
    @ResInject(name = "shunbsdk_dialog_protocol_btn_ok", type = ResInjectType.VIEW)
    private Button okButton;
    @ResInject(name = "shunbsdk_dialog_protocol_btn_cancel", type = ResInjectType.VIEW)
    private Button cancelButton;

    @ResInject(name = "shunbsdk_dialog_logout_rootlayout", type = ResInjectType.VIEW)
    private View rootLayout;


    private View.OnClickListener okClickListener, cancelClickListener;

    public ProtocolDialog(Context context) {
        super(context);
    }

    /**
     * The empty body swallows the back key, on top of setCancelable(false) in the base class.
     */
    @Override public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == getResId("shunbsdk_dialog_protocol_btn_ok")) {
            dismiss();
            if (okClickListener == null)
                return;
            okClickListener.onClick(v);
        } else if (viewId == getResId("shunbsdk_dialog_protocol_btn_cancel")) {
            dismiss();
            if (cancelClickListener == null) {
                return;
            }
            cancelClickListener.onClick(v);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The full-screen flag, MATCH_PARENT size and zero decor padding let the window cover the
        // display, so the root is sized against the full screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        resize(null, rootLayout);
        TextView titleView = (TextView) findViewByName("shunbsdk_dialog_protocol_tview_title");
        // The name must map to a string resource, since getText reads the resolved id as text.
        titleView.setText(getContext().getText(getResId("shunbsdk_dialog_protocol_title")));
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The game id is appended directly after the constant, followed by a channel_id query
        // parameter.
        webView.loadUrl(ApiUrls.PRIVACY_URL + AppInfoUtil.getGameId(getContext())+"&channel_id="+AppInfoUtil.getChannelId(getContext()));
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        // Any window attribute change re-sizes the root; before injection rootLayout is null and
        // applyLayoutSize returns early.
        resize(null, rootLayout);
    }

    /**
     * Returns this so both setters can be chained before show().
     */
    public ProtocolDialog setBtnCancelClick(View.OnClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    public ProtocolDialog setBtnOkClick(View.OnClickListener listener) {
        this.okClickListener = listener;
        return this;
    }
}
