/*
 * Reports whether external storage is mounted writable; read-only media count as absent.
 */
package com.qualerel.cn.utils;

import android.os.Environment;

/**
 * External storage checks.
 */
public class SDUtil {

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
