// Stand-in for vudroid's DecodeService: opens a document from a Uri and gives its pages as Bitmaps.
package org.vudroid.core;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

public interface DecodeService {
    void setContentResolver(ContentResolver contentResolver);

    void open(Uri fileUri);

    int getPageCount();

    /** The page at the given index (from 0), or null when it cannot be rendered. */
    Bitmap getPageBitmap(int pageIndex);
}
