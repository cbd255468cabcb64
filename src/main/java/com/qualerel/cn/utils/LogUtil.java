package com.qualerel.cn.utils;

import android.util.Log;

import com.qualerel.cn.BuildConfig;

/**
 * Debug logging, written only when the build turns LOG_DEBUG on.
 */
public class LogUtil {
    private static final String TAG = "qualerel";

    public static void e(String msg) {
        // LOG_DEBUG is a build constant, so with it off these calls log nothing.
        if (BuildConfig.LOG_DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
