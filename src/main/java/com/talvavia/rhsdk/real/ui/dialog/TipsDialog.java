/*
 * Single-button message dialog built from the injected "shunbsdk_dialog_tips" layout. onCreate
 * fixes the root width, wires the button and shows the stored message; setMessage updates the view
 * directly once it exists, and the ok button dismisses before calling the optional listener.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.rhsdk.real.annotation.ContentView;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;

@ContentView("shunbsdk_dialog_tips")
public class TipsDialog extends BaseDialog implements View.OnClickListener  {

    @ResInject(name = "shunbsdk_dialog_tips_tview_msg", type = ResInjectType.VIEW)
    private TextView messageView;
    @ResInject(name = "shunbsdk_dialog_tips_btn_ok", type = ResInjectType.VIEW)
    private Button okButton;



    private View.OnClickListener okClickListener;

    @ResInject(name="shunbsdk_dialog_root_layout",type = ResInjectType.VIEW)
    private View rootLayout;
    /**
     * Empty until setMessage is called, so a dialog shown without it has a blank message.
     */
    private String message = "";
    public TipsDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == getResId("shunbsdk_dialog_tips_btn_ok")) {
            dismiss();
            if (okClickListener == null)
                return;
            okClickListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Only the width is set, to 80% of the shorter screen side (864 on a 1080x1920 screen);
        // the height keeps the layout's value.
        int w = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * (0.8));
        rootLayout.getLayoutParams().width = w;
        rootLayout.requestLayout();
        okButton.setOnClickListener(this);
        messageView.setText(message);
    }

    public void setBtnOkClick(View.OnClickListener listener) {
        this.okClickListener = listener;
    }
    public void setMessage(String message)
    {
        this.message = message;
        // Before onCreate the view is null, so the value is kept and applied there.
        if(messageView != null)
            messageView.setText(message);
    }
}
