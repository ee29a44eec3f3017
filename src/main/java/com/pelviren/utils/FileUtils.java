/*
 * saveByte writes a byte array to a path, creating missing parent directories first.
 * getFilesDirectory picks the app's files directory, preferring external storage and falling back
 * to internal. Both report failure through their return value (false, or the fallback directory)
 * instead of throwing IOException.
 */
package com.pelviren.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean saveByte(byte[] bytes, String path) {
        FileOutputStream fos = null;
        try {
            // Null or empty data and an empty path are rejected before the disk is touched.
            if (bytes == null || bytes.length < 1 || TextUtils.isEmpty(path)) { return false; }
            try {
                File file = new File(path);
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so its old content is replaced
                // rather than appended to.
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } finally {
            // Runs on every path, including the early return where fos is still null, which
            // silentCloseCloseable skips.
            IOUtils.silentCloseCloseable(fos);
        }
    }

    /**
     * 获取应用文件目录
     */
    public static File getFilesDirectory(Context context) {
        File files = null;
        // External storage is tried only when mounted. If that directory cannot be prepared, the
        // internal files directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            files = getExternalFilesDir(context);
        }
        if (files == null) {
            files = context.getFilesDir();
        }
        return files;
    }

    private static File getExternalFilesDir(Context context) {
        // Builds <external root>/Android/data/<package>/files by hand. On first creation it adds
        // an empty .nomedia file so media scanners skip the directory. It returns null if the
        // directories or the marker cannot be created.
        File file = new File(
                new File(Environment.getExternalStorageDirectory(), "Android"), "data");

        file = new File(new File(file, context.getPackageName()), "files");

        if (!file.exists()) {
            if (!file.mkdirs()) {
                file = null;
            } else {
                try {
                    new File(file, ".nomedia").createNewFile();
                } catch (IOException e) {
                    file = null;
                }
            }
        }
        return file;
    }
}
