package com.ralvetec.client.fp.android.client.manager;

import android.content.Context;

import com.ralvetec.client.fp.android.client.cache.StorageManagerSpec;
import com.ralvetec.client.fp.android.client.network.NetworkClientSpec;
import com.ralvetec.client.fp.android.utilities.BSLog;

/**
 * 验证工具类，验证是否有效 指纹 有效返回 true ,无效返回 false
 */
public class ValidateManager {

    /**
     * 验证时间戳是否有效
     *
     * @return true is valid
     */
    public static boolean isTimestampValid(String ts) {
        // Valid only when the value is more than 900000 ms (15 minutes) ahead of now. A
        // non-numeric or non-positive value is invalid.
        boolean valid = false;
        try {
            long localTimestamp = Long.parseLong(ts);
            if (localTimestamp > 0
                    && localTimestamp - 900000L > System
                    .currentTimeMillis()) {
                valid = true;
            }
        } catch (Exception ignore) {

        }
        return valid;
    }

    /**
     * 验证sdk版本是否有效
     *
     * @return true is valid
     */
    public static boolean isSdkVersionValid(Context context) {
        // With nothing stored, or another version stored (as after an upgrade), saves "4.2.2" and
        // returns false. From the next call on it returns true.
        boolean valid = false;
        String localSdkVersion = StorageManagerSpec.getInstance().loadValue(
                "sdkVersion", context);
        if (localSdkVersion == null || !localSdkVersion.equals("4.2.2")) {
            StorageManagerSpec.getInstance().saveValue("sdkVersion",
                    "4.2.2", context);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 验证dfp 是否非空
     *
     * @return true is valid
     */
    public static boolean isDfpNonEmpty(String dfp) {
        boolean valid = false;
        if (dfp == null) {
            BSLog.w("Validate Warning(Local DFP is null)");
        } else if (dfp.equals("")) {
            BSLog.w("Validate Warning(Local DFP is empty)");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * @return true 可用 || false 仍在失败等待时间内，不可用
     */
    public static boolean isCacheExpired(Context context) {
        // True means requests are allowed: either no failure time is stored, or now is past it
        // plus the failPolicy timeout in seconds × 1000 (timeout 60 gives a 60000 ms wait).
        boolean expired = true;
        String savedTimeMillisString = StorageManagerSpec.getInstance().getTime(context);
        if (savedTimeMillisString != null && !savedTimeMillisString.equals("")) {
            // A non-numeric stored time throws NumberFormatException to the caller.
            long savedTimeMillis = Long.parseLong(savedTimeMillisString);
            final long now = System.currentTimeMillis();
            if (now > ((savedTimeMillis) + NetworkClientSpec.getInstance().getFailPolicy().getTimeout() * 1000)) {//超过了可请求的时间
                // Once the wait is over, the failure time is cleared and the network client
                // returns to state 0 with its retry counter at 0.
                StorageManagerSpec.getInstance().removeTime(context);
                NetworkClientSpec.getInstance().reset();
            } else {
                expired = false;
            }
        }
        return expired;
    }
}
