/*
 * Writes error messages and their throwables to the Android log under one fixed tag.
 */
package com.framework.util;

import android.util.Log;

/**
 * Log of the framework
 */
public class LogUtil {
    private static final String TAG = "framework";

    private LogUtil() {
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
