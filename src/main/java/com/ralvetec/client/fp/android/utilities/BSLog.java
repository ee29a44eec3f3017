/*
 * Forwards each message to android.util.Log at the matching level under one fixed tag, so
 * filtering logcat by that tag shows every fingerprint log line.
 */
package com.ralvetec.client.fp.android.utilities;

import android.util.Log;

/**
 * 指纹 SDK 日志，统一 tag。
 */
public class BSLog {
    private static final String TAG = "BSLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
