// Stand-in for vudroid's PdfContext, its native PDF codec: Apache PDFBox reads the document and
// renders its pages.
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

public class PdfContext {
    private PDDocument document;

    public void openDocument(InputStream in) throws IOException {
        document = Loader.loadPDF(new RandomAccessReadBuffer(in));
    }

    /** 0 while no document is open. */
    public int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    public Bitmap renderPage(int pageIndex) throws IOException {
        BufferedImage image = new PDFRenderer(document).renderImage(pageIndex);
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
