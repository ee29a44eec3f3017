package com.pelviren.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 活体检测公共方法
 */
public class LFCommonUtils {
    /**
     * 动作序列字符串：动作之间以一个空格分隔，例如 "BLINK MOUTH NOD YAW"
     */
    public static String getActionSequence(List<String> actionList) {
        return TextUtils.join(" ", actionList);
    }
}
