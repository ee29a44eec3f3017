/*
 * Thin wrapper over android.util.Log. Each of its four level methods writes only while the static
 * isDebug flag is on and the text is non-empty.
 */
package com.pelviren.utils;

import android.text.TextUtils;
import android.util.Log;

public class MXLog {
    /**
     * Starts true and is shared process-wide, so setDebug(false) silences every level at once.
     */
    public static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String text) {
        if (isDebug && !TextUtils.isEmpty(text)) {
            Log.d(tag, text);
        }
    }

    public static void w(String tag, String text) {
        if (isDebug && !TextUtils.isEmpty(text)) {
            Log.w(tag, text);
        }
    }

    public static void e(String tag, String text) {
        if (isDebug && !TextUtils.isEmpty(text)) {
            Log.e(tag, text);
        }
    }

    public static void i(String tag, String text) {
        if (isDebug && !TextUtils.isEmpty(text)) {
            Log.i(tag, text);
        }
    }
}
