/*
 * Opens a two-page PDF from JavaScript through PDFBridge and follows it to the end. The bridge
 * starts PDFViewerActivity for a result from MainActivity, and the test builds that viewer from
 * the started intent. It then checks the viewer's title, page indicator, drawn pixel and swipe,
 * closes it and hands its result back so the JS callback is answered. A second test checks that
 * missing or empty data starts nothing.
 */
package com.pelviren.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.pelviren.MainActivity;
import com.pelviren.R;
import com.pelviren.RunningApp;
import com.pelviren.activity.PDFViewerActivity;
import com.pelviren.utils.Base64;
import com.ralvetec.pdf_vudroid.PDFView;
import com.ralvetec.pdf_vudroid.PDFViewTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PDFBridgeTest {

    private static WritableMap params(String data) {
        WritableMap params = Arguments.createMap();
        params.putString("data", data);
        params.putString("title", "合同");
        params.putString("docName", "contract");
        return params;
    }

    /** Runs the main looper until the page indicator shows the text, with a deadline. */
    private static void awaitPageText(TextView pageNum, String text) throws InterruptedException {
        // The loop idles the main looper between real-time sleeps until the text matches or 20 s
        // pass. The final assert then reports the text last shown.
        long deadline = System.currentTimeMillis() + 20000;
        while (!text.contentEquals(pageNum.getText()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(text, pageNum.getText().toString());
    }

    @Test
    public void aPdfFromJavaScriptOpensPagesAndAnswersTheCallbackWhenClosed() throws Exception {
        MainActivity main = RunningApp.start();
        RunningApp.RecordingCallback callback = new RunningApp.RecordingCallback();
        // The PDF bytes go in Base64-encoded, the form the bridge reads from "data".
        RunningApp.module(PDFBridge.class).open(params(Base64.encode(PDFViewTest.twoPagePdf())), callback);

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The viewer is built by hand from the started intent, since Robolectric records the start
        // but launches nothing.
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, started.intent).setup().get();
        TextView title = viewer.findViewById(R.id.titleTv);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("合同", title.getText().toString());
        TextView pageNum = viewer.findViewById(R.id.tv_page_num);
        awaitPageText(pageNum, "1 / 2");
        PDFView pdfView = viewer.findViewById(R.id.pdfView);
        // 0xFF000000 is opaque black.
        assertEquals(0xFF000000, PDFViewTest.pixelDrawn(pdfView)); // the first page is black

        PDFViewTest.swipe(pdfView, 700, 100);
        assertEquals("2 / 2", pageNum.getText().toString());

        // Another screen's result (the data-task screen's, request code 0) does not answer it
        RunningApp.reactContext().onActivityResult(main, 0, Activity.RESULT_OK, new Intent().putExtra("result", "{}"));
        assertTrue(callback.calls.isEmpty());

        viewer.findViewById(R.id.closeReader).performClick();
        assertEquals(true, viewer.isFinishing());
        // The viewer's own result code and intent are handed back to MainActivity. await then runs
        // the looper until the callback fires or 2 s pass.
        shadowOf(main).receiveResult(started.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertArrayEquals(new Object[]{"打开pdf成功"}, callback.await(2000));
    }

    @Test
    public void emptyDataOpensNothing() throws Exception {
        MainActivity main = RunningApp.start();
        PDFBridge bridge = RunningApp.module(PDFBridge.class);
        // An empty "data" string and a map with no "data" key must both be dropped before any
        // activity is started, for a result or not.
        bridge.open(params(""), new RunningApp.RecordingCallback());
        bridge.open(Arguments.createMap(), new RunningApp.RecordingCallback());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
