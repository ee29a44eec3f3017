/*
 * Opens PDFViewerActivity with data that cannot be decoded. It checks that the activity logs an
 * error, keeps its loading dialog until a 10 s timeout on the main looper clock, and sets no
 * result.
 */
package com.pelviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PDFViewerActivityTest {

    @Test
    public void dataThatIsNotBase64SetsNoResultAndTheLoadingGoesAfterItsTimeout() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                .putExtra("data", "not-base64");
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // The decoding thread logs its failure and posts nothing.
        long deadline = System.currentTimeMillis() + 10000;
        // Decoding runs on its own thread, so this waits in real time for its error log rather
        // than advancing the looper clock.
        while (!logged() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(logged());
        // 9900 ms of looper time leaves the dialog up; the next 100 ms reaches 10000 ms and closes
        // it, pinning the timeout to 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9900));
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(loading.isShowing());
        // With no result intent and RESULT_CANCELED, the failed decode is shown to set nothing.
        assertNull(shadowOf(viewer).getResultIntent());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
    }

    /**
     * True once any ERROR entry has been logged under the viewer's tag.
     */
    private static boolean logged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PDFViewerActivity.TAG)) {
            if (item.type == Log.ERROR) {
                return true;
            }
        }
        return false;
    }
}
