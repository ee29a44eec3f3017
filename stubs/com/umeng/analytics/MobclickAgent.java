// Stand-in for the Umeng analytics SDK's MobclickAgent. The analytics service is not rebuilt: the
// session settings and the resumed page are kept in memory and nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean sActivityDurationTrack = true;
    private static long sSessionContinueMillis = 30000;
    private static Context sResumed;

    public static void openActivityDurationTrack(boolean enabled) {
        sActivityDurationTrack = enabled;
    }

    public static void setSessionContinueMillis(long millis) {
        sSessionContinueMillis = millis;
    }

    public static void onResume(Context context) {
        sResumed = context;
    }

    public static void onPause(Context context) {
        if (sResumed == context) {
            sResumed = null;
        }
    }
}
