/*
 * Reads and writes the liveness settings in a private SharedPreferences file, one key per setting,
 * with every call opening the file through getPreferences.
 */
package com.pelviren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 活体检测配置：是否使用随机动作序列、已配置的动作序列，保存在 SharedPreferences 中
 */
public class LFSpUtils {
    private static final String SHARED_PREFERENCES_NAME = "liveness";
    private static final String KEY_USE_RANDOM_SEQUENCE = "useRandomSequence";
    private static final String KEY_ACTION_SEQUENCE = "actionSequence";

    public static void saveUseRandomSequence(Context context, boolean useRandomSequence) {
        // commit writes synchronously and blocks until the file is stored, so a call on the UI
        // thread waits on disk.
        getPreferences(context).edit().putBoolean(KEY_USE_RANDOM_SEQUENCE, useRandomSequence).commit();
    }

    public static boolean getUseRandomSequence(Context context) {
        // Gives false when the flag was never saved.
        return getPreferences(context).getBoolean(KEY_USE_RANDOM_SEQUENCE, false);
    }

    /**
     * 已配置的动作序列，未配置时为 null
     */
    public static String getActionSequence(Context context) {
        return getPreferences(context).getString(KEY_ACTION_SEQUENCE, null);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
