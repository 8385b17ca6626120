/*
 * Base for the SDK's dialogs: it resolves a style by name for the window theme, makes the dialog
 * non-cancelable, and offers name-based view and resource lookup through ResourceIdLookup.
 * onCreate hands the dialog to ResInjector, so subclasses read their annotated view fields only
 * after calling super.onCreate. While the window is attached, a main-thread Handler re-runs
 * applyLayoutSize once a second; attaching starts that loop and detaching stops it.
 */
package com.talvavia.rhsdk.real.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvavia.rhsdk.real.ResourceIdLookup;
import com.talvavia.rhsdk.real.utils.ResInjector;

public class BaseDialog extends Dialog {
    protected ResourceIdLookup resolver;
    protected Context context;
    protected Handler handler;

    public BaseDialog(Context context) {
        this(context, "shunbsdk_commondialog");
    }

    public BaseDialog(Context context, String themeName) {
        // The style is looked up by name in the host app's package, so the theme name must exist
        // there as a style resource.
        super(context, context.getResources().getIdentifier(themeName, "style", context.getPackageName()));
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        resolver = new ResourceIdLookup(context);
        handler = new Handler(Looper.getMainLooper());
        // Neither the back key nor an outside touch closes the dialog; only an explicit dismiss(),
        // as in the subclasses' button handlers, does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    protected View findViewByName(String name) {
        return super.findViewById(getResId(name));
    }

    protected void showToastById(int resId) {
        showToast(context.getString(resId));
    }

    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    protected int getResId(String name) {
        return resolver.getId(name);
    }

    protected void resize(Configuration configuration, View rootView) {
        applyLayoutSize(configuration, rootView);
    }

    /**
     * Width is 95% of the shorter screen side; height is 60% of the longer side in portrait, else
     * 90% of the shorter side. On 1080x1920 portrait that gives 1026x1152; on 1920x1080 landscape
     * it gives 1026x972.
     */
    protected void applyLayoutSize(Configuration newConfig, View rootView) {

        // A null root makes the call do nothing, so it is harmless when the view was not found or
        // not yet injected.
        if (rootView == null) {
            return;
        }


        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

        int width = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.95f);

        Configuration configuration;

        if (newConfig == null) {
            configuration = getContext().getResources().getConfiguration();
        } else {
            configuration = newConfig;
        }

        int height;

        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            height = (int) (Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.6f);
        } else {
            height = (int) (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.9f);
        }
        // The root's parent must supply RelativeLayout.LayoutParams, or this cast throws
        // ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        rootView.requestLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResInjector.injectDialog(this);
    }

    // Re-applies the root layout size every second while attached
    protected Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            View rootView = findViewByName("shunbsdk_dialog_logout_rootlayout");
            applyLayoutSize(null, rootView);
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first leaves at most one pending copy when the window is attached again; the
        // removal on detach ends the self-rescheduling loop.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(refreshRunnable);
    }
}
