package com.ralvetec.pdf_vudroid.listener;

import android.graphics.Canvas;

/**
 * Callback for painting extra content on the PDF view's canvas.
 */
public interface OnDrawListener {

    /**
     * Invoke when the draw event
     * @param canvas pdf view' canvas
     * @param pageWidth the page width
     * @param pageHeight the page height
     * @param displayedPage 当前的页数
     */
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);

}
