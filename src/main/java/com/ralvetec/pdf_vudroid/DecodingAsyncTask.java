/*
 * Opens a document URI on a background thread through a vudroid DecodeServiceBase backed by
 * PdfContext, then passes the opened service to the PDFView on the UI thread. The context is taken
 * from the view at construction and supplies the content resolver used for opening.
 */
package com.ralvetec.pdf_vudroid;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import org.vudroid.core.DecodeService;
import org.vudroid.core.DecodeServiceBase;
import org.vudroid.pdfdroid.codec.PdfContext;

/**
 * background thread to decode the pdf
 *
 */
class DecodingAsyncTask extends AsyncTask<Void, Void, Void> {

    private PDFView pdfView;

    private Context mContext;

    private DecodeService decodeService;

    private Uri uri;

    private boolean cancelled = false;

    public DecodingAsyncTask(Uri uri, PDFView pdfView) {
        this.pdfView = pdfView;
        this.uri = uri;
        this.mContext = pdfView.getContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        decodeService = new DecodeServiceBase(new PdfContext());
        decodeService.setContentResolver(mContext.getContentResolver());
        decodeService.open(uri);
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        // Set by onCancelled, so a cancelled task never hands its service to the view.
        if (cancelled) {
            return;
        }
        pdfView.loadComplete(decodeService);

    }

    @Override
    protected void onCancelled() {
        cancelled = true;
    }
}
