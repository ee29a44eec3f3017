package com.ralvetec.pdf_vudroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ralvetec.pdf_vudroid.listener.OnPageChangeListener;
import com.ralvetec.pdf_vudroid.util.NumberUtils;

import org.vudroid.core.DecodeService;

import java.io.File;

/**
 * Shows one page of a PDF at a time, scaled to the view width. A vertical scroll or fling moves one
 * page per gesture. Pages count from 1.
 */
public class PDFView extends View {

    private DecodeService decodeService;

    private int defaultPage;

    private OnPageChangeListener onPageChangeListener;

    /** The page shown, from 1; 0 while no page is shown. */
    private int currentPage;

    private int pageCount;

    private Bitmap pageBitmap;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private final GestureDetector gestureDetector;

    /** Set once the current gesture has moved a page, so a long scroll moves only one. */
    private boolean pageMovedInGesture;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                pageMovedInGesture = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY > 0: the finger moves up, towards the next page.
                return movePage(distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // velocityY < 0: the finger moves up, towards the next page.
                return movePage(-velocityX, -velocityY);
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Called by DecodingAsyncTask on the UI thread. A document without pages (not a PDF) shows no page.
     */
    void loadComplete(DecodeService decodeService) {
        this.decodeService = decodeService;
        pageCount = decodeService.getPageCount();
        if (pageCount > 0) {
            showPage(defaultPage);
        }
    }

    private boolean movePage(float dx, float dy) {
        if (pageCount < 1 || pageMovedInGesture || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        pageMovedInGesture = true;
        showPage(dy > 0 ? currentPage + 1 : currentPage - 1);
        return true;
    }

    private void showPage(int page) {
        page = NumberUtils.limit(page, 1, pageCount);
        if (page == currentPage) {
            return;
        }
        currentPage = page;
        pageBitmap = decodeService.getPageBitmap(page - 1);
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap == null) {
            return;
        }
        // Scaled to the view width, the height keeping the page's proportions.
        float scale = (float) getWidth() / pageBitmap.getWidth();
        canvas.save();
        canvas.scale(scale, scale);
        canvas.drawBitmap(pageBitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * Collects the settings of a load; load() starts decoding the file.
     */
    public class Configurator {

        private final File file;

        private int defaultPage = 1;

        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public void load() {
            PDFView.this.defaultPage = defaultPage;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            new DecodingAsyncTask(Uri.fromFile(file), PDFView.this).execute();
        }
    }
}
