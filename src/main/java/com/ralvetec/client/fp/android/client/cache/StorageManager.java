/*
 * Provides two static primitives, writeValue and readValue, that store and fetch a string by key
 * in one of two backends chosen by an integer mode: a private SharedPreferences file, or a file
 * named after the key in the external storage root. Both methods use the same preferences file
 * name and the same mode checks, so a value is read back only with the key and mode it was written
 * under. Failures are logged through BSLog rather than thrown, and readValue returns null when the
 * key is absent or a logged failure occurs.
 */
package com.ralvetec.client.fp.android.client.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.ralvetec.client.fp.android.utilities.BSLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 存储管理者：
 *
 * 职责：负责缓存数据 存储
 * 1. 用于管理缓存数据存储
 * 2. 实现数据的存放
 *
 * 存储模式：33815 为 SharedPreferences，33816 为外部存储（SDK 23 以下）。
 */

public abstract class StorageManager {
    /**
     * 写入value
     * @param context 上下文
     * @param key 键
     * @param value 值
     * @param mode 存储模式
     */
    protected static void writeValue(Context context, String key, String value, int mode) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a readValue right after sees the new value, but a disk write error is never reported
        // here.
        if (mode == 33815) {
            SharedPreferences preferences = context.getSharedPreferences("9eb50bc4924533ef", Context.MODE_PRIVATE);
            SharedPreferences.Editor localEditor = preferences.edit();
            localEditor.putString(key, value);
            localEditor.apply();
        } else if (mode == 33816) {
            // From API 23 upward this branch stores nothing and only logs, so a mode-33816 write
            // is silently lost on those devices.
            if (Build.VERSION.SDK_INT >= 23) {
                BSLog.w("sdk version more than 23, don't support");
                return;
            }
            // The write proceeds only when the state is exactly MEDIA_MOUNTED; any other state,
            // including a read-only mount, falls through to the no-sdcard log.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                FileOutputStream outputStream = null;
                try {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    // The key becomes the file name directly under the external storage root, e.g.
                    // key FINGERPRINT gives a file named FINGERPRINT there.
                    File cacheFile = new File(sdcardDir, key);
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    // FileOutputStream opens the file in truncate mode, so each write replaces the
                    // previous content instead of appending to it.
                    outputStream = new FileOutputStream(cacheFile);
                    // getBytes() encodes with the platform default charset, and readValue decodes
                    // with InputStreamReader's default charset, so both sides match on one device.
                    outputStream.write(value.getBytes());
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException exception) {
                    BSLog.w("storage manager can not be able to write");
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                    }catch (IOException e){
                        BSLog.w("storage manager can not be able to write");
                    }
                }
            } else {
                BSLog.w("storage manager no sdcard");
            }
        } else {
            // Any mode other than the two handled values writes nothing and only logs.
            BSLog.w("unknown storage mode may be hacked");
        }
    }

    /**
     * 读取value
     * @param context 上下文
     * @param key 键
     * @param mode 存储模式
     * @return 值
     */
    protected static String readValue(Context context, String key, int mode) {

        // value stays null unless a branch reads something, so null is returned for an unknown
        // mode, API 23 and above, no mount, a missing file or an IOException.
        String value = null;
        if (mode == 33815) {
            // This is the same named preferences file that writeValue uses; getString yields null
            // when the key was never written.
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("9eb50bc4924533ef", Context.MODE_PRIVATE);
            value = preferences.getString(key, null);
        } else if (mode == 33816) {
            if (Build.VERSION.SDK_INT >= 23) {
                BSLog.w("the sdk version more than 23");
                return value;
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                BufferedReader reader = null;
                FileInputStream inputStream = null;
                try {
                    File sdcardDir = Environment.getExternalStorageDirectory();
                    File cacheFile = new File(sdcardDir.getAbsolutePath(), key);
                    // A missing file is not treated as an error: the method logs and leaves value
                    // null.
                    if (cacheFile.exists()) {
                        inputStream = new FileInputStream(cacheFile);
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder stringBuilder = new StringBuilder("");
                        String line = "";
                        // readLine strips line terminators, so a multi-line file comes back joined
                        // into one line; e.g. the contents a, newline, b are returned as ab.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        String content = stringBuilder.toString();
                        reader.close();
                        inputStream.close();
                        // value is assigned only after the whole file has been read, so a failure
                        // partway through returns null rather than partial content.
                        value = content;
                    } else {

                        BSLog.w("storage manager cache file is exist");
                    }
                } catch (IOException exception) {
                    BSLog.w("storage manager can not be able to read");
                } finally {
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        BSLog.w("storage manager can not be able to read");
                    }

                }
            } else {
                BSLog.w("storage manager no sdcard");

            }
        } else {
            BSLog.w("unknown storage mode may be hacked");
        }
        return value;
    }
}
