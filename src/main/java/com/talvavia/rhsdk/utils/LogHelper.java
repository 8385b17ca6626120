/*
 * Wraps android.util.Log at info and error levels, adding fixed prefixes to every tag and message.
 * It does nothing while the public debug flag is false. Each method returns Log's result, or -1
 * when logging is off.
 */
package com.talvavia.rhsdk.utils;

import android.util.Log;

public class LogHelper {

    /**
     * A public mutable flag, true by default; clearing it also silences the logging in ResInjector
     * and ToastUtils.
     */
    public static boolean debug = true;

    private static final String prefix = "qqy_rhsdk_";
    private static final String messagePrefix = "qqy_rhsdk===>>";

    private static String getPrefix() {
        return prefix;
    }

    private static String getMessagePrefix() {
        return messagePrefix;
    }

    public static int i(String tag, String msg) {
        if (debug) {
            return Log.i(getPrefix() + tag, getMessagePrefix() + msg);
        }
        return -1;
    }

    public static int i(String tag, Exception exception) {
        if (debug) {
            // A null exception logs the message prefix followed by empty text.
            return Log.i(getPrefix() + tag, getMessagePrefix() + ((exception == null ? "" : exception.getMessage())), exception);
        }
        return -1;
    }

    public static int i(String tag, String msg, Throwable tr) {
        if (debug) {
            return Log.i(getPrefix() + tag, getMessagePrefix() + msg, tr);
        }
        return -1;
    }

    public static int e(String tag, String msg) {
        if (debug) {
            return Log.e(getPrefix() + tag, getMessagePrefix() + msg);
        }
        return -1;
    }

    public static int e(String tag, Exception exception) {
        if (debug) {
            return Log.e(getPrefix() + tag, getMessagePrefix() + ((exception == null ? "" : exception.getMessage())), exception);
        }
        return -1;
    }

    public static int e(String tag, String msg, Throwable tr) {
        if (debug) {
            return Log.e(getPrefix() + tag, getMessagePrefix() + msg, tr);
        }
        return -1;
    }
}
