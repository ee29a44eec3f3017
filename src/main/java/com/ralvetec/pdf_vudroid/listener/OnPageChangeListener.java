package com.ralvetec.pdf_vudroid.listener;

/**
 * Implements this listener to receive events from the PDFView
 */
public interface OnPageChangeListener {

    /**
     * As the pdf is scrolled, pages are switched in the PDFView.
     *
     * @param page the page displayed
     * @param pageCount the page number
     */
    void onPageChanged(int page, int pageCount);

}
