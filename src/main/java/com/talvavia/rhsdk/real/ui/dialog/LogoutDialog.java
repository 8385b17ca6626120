/*
 * Confirmation dialog with ok, cancel and an optional switch-account button, built from the
 * injected "shunbsdk_dialog_logout" layout. Each button closes the dialog and then forwards the
 * click to a listener set by the caller, if any. The switch-account button's visibility comes from
 * a flag that can be set before or after the dialog is created.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.talvavia.rhsdk.real.annotation.ContentView;
import com.talvavia.rhsdk.real.annotation.ResInject;
import com.talvavia.rhsdk.real.annotation.ResInjectType;

@ContentView("shunbsdk_dialog_logout")
public class LogoutDialog extends BaseDialog implements View.OnClickListener {
    @ResInject(name = "shunbsdk_btn_dialog_logout_ok", type = ResInjectType.VIEW)
    private Button okButton;
    @ResInject(name = "shunbsdk_btn_dialog_logout_cancel", type = ResInjectType.VIEW)
    private Button cancelButton;
    @ResInject(name = "shunbsdk_btn_dialog_logout_switchAccount", type = ResInjectType.VIEW)
    private Button switchAccountButton;

    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener switchAccountClickListener;

    @ResInject(name="shunbsdk_dialog_logout_rootlayout",type = ResInjectType.VIEW)
    private View rootLayout;
    /**
     * Hidden by default; onCreate applies the flag, so setBtnSwitchAccountShow may be called
     * before show().
     */
    private boolean isShowSwitchAccountBtn = false;
    public LogoutDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // All three buttons share this handler and are told apart by comparing the clicked id with
        // the id resolved by name.
        int viewId = view.getId();
        if (viewId == getResId("shunbsdk_btn_dialog_logout_ok")) {
            // The dialog closes even when no listener is set; a set listener runs after dismissal
            // and receives the clicked button.
            dismiss();
            if (okClickListener == null)
                return;
            okClickListener.onClick(view);
        } else if (viewId == getResId("shunbsdk_btn_dialog_logout_cancel")) {
            dismiss();
            if (cancelClickListener == null) {
                return;
            }
            cancelClickListener.onClick(view);
        }else if (viewId == getResId("shunbsdk_btn_dialog_logout_switchAccount")) {
            dismiss();
            if (switchAccountClickListener == null) {
                return;
            }
            switchAccountClickListener.onClick(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Width is 80% of the shorter screen side and height 70% of that width; a 1080x1920 screen
        // gives 864 and 604 (604.8 truncated).
        int w = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * (0.8));
        int h = (int) (w * 0.7);
        rootLayout.getLayoutParams().width = w;
        rootLayout.getLayoutParams().height = h;
        rootLayout.requestLayout();
        // The button fields are used only here, after super.onCreate, because they are filled
        // during that call.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        if (isShowSwitchAccountBtn){
            switchAccountButton.setVisibility(View.VISIBLE);
        }else{
            switchAccountButton.setVisibility(View.GONE);
        }
    }

    public void setBtnCancelClick(View.OnClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setBtnOkClick(View.OnClickListener listener) {
        this.okClickListener = listener;
    }


    public void setBtnSwitchAccountClick(View.OnClickListener listener){
        this.switchAccountClickListener = listener;
    }
    public void setBtnSwitchAccountShow(boolean isShow)
    {
        this.isShowSwitchAccountBtn = isShow;
        // Before onCreate the button is still null, so only the flag is stored.
        if(switchAccountButton != null)
        {
            switchAccountButton.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }
}
