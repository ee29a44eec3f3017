package com.ralvetec.pdf_vudroid.listener;

/**
 * Implements this listener to receive events from the PDFView
 */
public interface OnLoadCompleteListener {

    /**
     * Invoked when the pdf finish the loading
     *
     * @param nbPages the number of pages in this pdf file
     */
    void loadComplete(int nbPages);

}
