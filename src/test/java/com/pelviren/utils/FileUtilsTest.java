/*
 * Checks that FileUtils.saveByte creates missing parent directories, overwrites an existing file
 * instead of appending, and for null or empty bytes or an empty path returns false without
 * touching the file.
 */
package com.pelviren.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void saveByteWritesOverAnyOldFileAndRefusesEmptyInput() throws Exception {
        // The "new/dir" parents do not exist yet, so the first save has to create them.
        File file = new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), "new/dir"), "sample.pdf");
        assertTrue(FileUtils.saveByte(new byte[]{1, 2, 3}, file.getAbsolutePath()));
        assertTrue(FileUtils.saveByte(new byte[]{4}, file.getAbsolutePath()));
        // Exactly {4} remains: the second save replaced the file rather than appending.
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(file.toPath()));

        assertFalse(FileUtils.saveByte(null, file.getAbsolutePath()));
        assertFalse(FileUtils.saveByte(new byte[0], file.getAbsolutePath()));
        assertFalse(FileUtils.saveByte(new byte[]{5}, ""));
        // The three refused calls left the earlier content in place.
        assertArrayEquals(new byte[]{4}, Files.readAllBytes(file.toPath()));
    }
}
