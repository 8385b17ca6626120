/*
 * Shows short toasts while dropping repeats. Resource-ID toasts and text toasts each keep one
 * reused Toast, the last content shown and its show time. The same content requested again within
 * 2000 ms of the previous show is ignored. Both methods are synchronized on the class, so callers
 * update this shared static state one at a time.
 */
package com.talvavia.rhsdk.real.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.talvavia.rhsdk.utils.LogHelper;

/**
 * 弹窗提示
 */
public class ToastUtils {
    private static final String TAG = ToastUtils.class.getSimpleName();

    /**
     * Created from the first caller's context and reused after that; the context passed to later
     * calls is ignored.
     */
    private static Toast lastToast;
    private static int lastResId;
    private static long lastResToastTime;
    private static Toast lastTextToast;
    private static String lastText;
    private static long lastTextToastTime;

    /**
     * 显示 Toast
     */
    public static synchronized void showResToast(Context context, int resId) {
        if (lastToast != null) {
            // 重复
            if (lastResId == resId) {
                long interval = System.currentTimeMillis() - lastResToastTime;
                LogHelper.e(TAG, "interval " + interval);
                if (interval < 2000) {
                    return;
                }
            }
            lastToast.setText(resId);
        } else {
            lastToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        }
        lastResId = resId;
        lastToast.show();
        // The time is taken after show. For example, the same ID shown at 0 ms is skipped when
        // requested at 1500 ms and shown again at 2100 ms.
        lastResToastTime = System.currentTimeMillis();
    }

    /**
     * 显示 Toast
     */
    public static synchronized void showTextToast(Context context, String text) {
        if (lastTextToast != null) {
            // 重复
            if (TextUtils.equals(lastText, text)) {
                long interval = System.currentTimeMillis() - lastTextToastTime;
                LogHelper.e(TAG, "interval " + interval);
                if (interval < 2000) {
                    return;
                }
            }
            lastTextToast.setText(text);
        } else {
            lastTextToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        }
        lastText = text;
        lastTextToast.show();
        lastTextToastTime = System.currentTimeMillis();
    }
}
