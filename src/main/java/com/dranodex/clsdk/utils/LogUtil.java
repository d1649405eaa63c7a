/*
 * Thin wrapper over android.util.Log for the info and error levels.
 */
package com.dranodex.clsdk.utils;

import android.util.Log;

/**
 * 日志工具：SDK的日志都写在同一个TAG下
 */
public final class LogUtil {
    public static final String TAG = "CLSingleSdk";

    private LogUtil() {
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
