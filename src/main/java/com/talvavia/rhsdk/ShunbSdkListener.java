package com.talvavia.rhsdk;

import android.view.View;

import com.talvavia.rhsdk.entity.ExitResult;
import com.talvavia.rhsdk.entity.InitResult;
import com.talvavia.rhsdk.entity.LoginResult;
import com.talvavia.rhsdk.entity.LogoutResult;
import com.talvavia.rhsdk.entity.PayResult;

/**
 * Holds the result listeners the game passes to ShBSDK.
 */
public interface ShunbSdkListener {

    interface InitListener {
        void onInitCallback(InitResult result);
    }

    interface LoginListener {
        void onLoginCallback(LoginResult result);
    }

    interface LogoutListener {
        void onLogoutCallback(LogoutResult result);

        boolean useCustomDialog();

        void showCustomDialog(View.OnClickListener onClickListener);
    }

    /**
     * When useCustomDialog() is true, the channel hands its confirm action to showCustomDialog
     * instead of showing its own dialog.
     */
    interface ExitListener {
        void onExitCallback(ExitResult result);

        boolean useCustomDialog();

        void showCustomDialog(View.OnClickListener onClickListener);
    }

    interface PayListener {
        void onPayCallback(PayResult result);
    }
}
