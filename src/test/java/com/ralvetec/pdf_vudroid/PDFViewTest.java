/*
 * Checks PDFView paging on a PDF built in memory with PDFBox: a black first page and a white
 * second one, so the colour of one pixel tells which page is drawn. load writes the bytes to a
 * file, decodes synchronously and drains the main looper so the view is ready. swipe sends one
 * touch gesture, and pixelDrawn renders the view to a bitmap. Each gesture must turn at most one
 * page, paging stops at the first and last page, and a file that is not a PDF draws nothing and
 * reports no change.
 */
package com.ralvetec.pdf_vudroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ralvetec.pdf_vudroid.listener.OnPageChangeListener;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PDFViewTest {

    /** A 2-page PDF: the first page black all over, the second white. */
    public static byte[] twoPagePdf() throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage first = new PDPage();
            document.addPage(first);
            document.addPage(new PDPage());
            // The content stream is closed before save so the fill is written into the first page.
            try (PDPageContentStream content = new PDPageContentStream(document, first)) {
                // The rectangle covers the whole media box, so any sampled point on that page is
                // black.
                content.addRect(0, 0, first.getMediaBox().getWidth(), first.getMediaBox().getHeight());
                content.fill();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /**
     * The listener's "page/count" strings in order, e.g. "1/2" after loading.
     */
    private final List<String> changes = new ArrayList<>();

    private PDFView load(byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // Decoding runs on the calling thread; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PDFView view = new PDFView(RuntimeEnvironment.getApplication(), null);
        // The same 480 by 800 size as the bitmap in pixelDrawn, so the sampled point falls on the
        // page.
        view.layout(0, 0, 480, 800);
        // Pages count from 1, as the first recorded change "1/2" shows.
        view.fromFile(file).defaultPage(1).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                changes.add(page + "/" + pageCount);
            }
        }).load();
        // Runs the posted decode result so the first page and its change event exist before the
        // test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** A finger drag from fromY to toY in several moves, as one gesture. */
    public static void swipe(PDFView view, float fromY, float toY) {
        // All events share down time t, so the view sees one gesture: moves 10 ms apart, the lift
        // at t + 50.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 200,
                    fromY + (toY - fromY) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 200, toY, 0));
    }

    public static int pixelDrawn(PDFView view) {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The point (240, 100) lies on the page, and ARGB_8888 keeps the value comparable to
        // Color.BLACK and Color.WHITE.
        return bitmap.getPixel(240, 100);
    }

    @Test
    public void eachGestureMovesOnePageWithinOneToPageCount() throws Exception {
        PDFView view = load(twoPagePdf());
        assertEquals(Arrays.asList("1/2"), changes);
        assertEquals(Color.BLACK, pixelDrawn(view));

        // Dragging downward asks for the previous page, upward for the next.
        swipe(view, 300, 700); // back from the first page: stays
        swipe(view, 700, 100); // one long drag forward: one page
        assertEquals(Color.WHITE, pixelDrawn(view));
        swipe(view, 700, 100); // past the last page: stays
        swipe(view, 300, 700);
        // Only real page turns are recorded: the back swipe on page 1 and the forward swipe on
        // page 2 add nothing.
        assertEquals(Arrays.asList("1/2", "2/2", "1/2"), changes);
    }

    @Test
    public void aFileThatIsNoPdfShowsNoPage() throws Exception {
        PDFView view = load("no pdf".getBytes("UTF-8"));
        swipe(view, 700, 100);
        // With no page drawn the bitmap pixel stays fully transparent, i.e. 0.
        assertEquals(0, pixelDrawn(view));
        assertEquals(new ArrayList<String>(), changes);
    }
}
