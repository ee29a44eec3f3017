// Stand-in for vudroid's DecodeServiceBase: reads the document through the ContentResolver and hands
// it to the codec context. A document that cannot be read is logged and has no pages.
package org.vudroid.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import org.vudroid.pdfdroid.codec.PdfContext;

import java.io.IOException;
import java.io.InputStream;

public class DecodeServiceBase implements DecodeService {
    private static final String TAG = "DecodeService";
    private final PdfContext codecContext;
    private ContentResolver contentResolver;

    public DecodeServiceBase(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    @Override
    public void setContentResolver(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    @Override
    public void open(Uri fileUri) {
        try (InputStream in = contentResolver.openInputStream(fileUri)) {
            codecContext.openDocument(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot open " + fileUri, e);
        }
    }

    @Override
    public int getPageCount() {
        return codecContext.getPageCount();
    }

    @Override
    public Bitmap getPageBitmap(int pageIndex) {
        try {
            return codecContext.renderPage(pageIndex);
        } catch (IOException e) {
            Log.e(TAG, "cannot render page " + pageIndex, e);
            return null;
        }
    }
}
