/*
 * Standalone notice dialog, not derived from BaseDialog, that shows a title, a message and one ok
 * button, with built-in defaults for both texts. Resources are looked up by name with
 * getIdentifier in the app's package, and the texts are written to the views once in onCreate.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvavia.rhsdk.real.ResourceIdLookup;

public class RealNameTipsDialog extends Dialog {

    private View.OnClickListener okClickListener;

    private TextView contentView;
    private TextView titleView;
    private String title = "温馨提示!";
    private String content = "根据关于防止未成年人沉迷网络游戏的通知,晚上22:00点 - 次日08:00点,无法进入游戏,请注意休息!";

    public RealNameTipsDialog setTitle(String title) {
        // Null or blank input keeps the current text. This overload only stores the field and does
        // not reach Dialog.setTitle; it takes effect only if called before the first show(),
        // because onCreate reads it once.
        if(title != null && !title.trim().isEmpty())this.title = title;
        return this;
    }

    public RealNameTipsDialog setContent(String content) {
        if(content != null && !content.trim().isEmpty())this.content = content;
        return this;
    }


    public RealNameTipsDialog(Activity context) {
        // Only outside touches are disabled here; the empty onBackPressed below stops the back key
        // from closing it.
        super(context,new ResourceIdLookup(context).getId("shunbsdk_commondialog"));
        setCanceledOnTouchOutside(false);
    }

    private int getViewId(String name) {
        return getContext().getResources().getIdentifier(name, "id", getContext().getPackageName());


    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContext().getResources().getIdentifier("shunbsdk_dialog_realname_tips", "layout", getContext().getPackageName()));
        titleView = (TextView) findViewById(getViewId("shunbsdk_dialog_realname_tips_tview_title"));
        contentView = (TextView) findViewById(getViewId("shunbsdk_dialog_realname_tips_tview_content"));
        titleView.setText(title);
        contentView.setText(content);
        findViewById(getViewId("shunbsdk_dialog_realname_tips_btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first, then calls the listener if one was set.
                dismiss();
                if (okClickListener != null) {
                    okClickListener.onClick(view);
                }
            }
        });
    }

    public RealNameTipsDialog setBtnOkClick(View.OnClickListener listener) {
        this.okClickListener = listener;
        return this;
    }
}
