/*
 * Wraps the StorageManager primitives with fixed keys for a fingerprint response record, a UDID
 * and a time value, plus generic key/value pass-throughs; everything targets the SharedPreferences
 * backend except the fingerprint record, which is also mirrored to external storage. storeResponse
 * validates a DFPResponse and writes a '#'-joined record, which getFingerprint later returns as
 * one raw string, checking preferences first and external storage second. removeTime edits the
 * preferences file directly, so it depends on using the same file name as StorageManager.
 */
package com.ralvetec.client.fp.android.client.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvetec.client.fp.android.obj.DFPResponse;
import com.ralvetec.client.fp.android.utilities.BSLog;

/**
 * 缓存组件特化
 * 封装操作
 */
public class StorageManagerSpec extends StorageManager {

    /**
     * 存储指纹响应
     * @param context 上下文
     * @param response 存储数据
     */
    public static void storeResponse(Context context, DFPResponse response) {

        // A null context or response aborts before any write, leaving previously stored values
        // untouched.
        if(context == null){
            BSLog.e("context is null dfp store failed");
            return;
        }
        if(response == null){
            BSLog.e("response is null dfp store failed");
            return;
        }
        String dfp = response.getDfp();
        long exp = response.getExp();
        // current is the local store time in epoch milliseconds and becomes the last field of the
        // record.
        long current = System.currentTimeMillis();
        String imei = response.getUdid();
        // A null or empty dfp aborts the whole store, including the UDID write, while a null udid
        // does not abort.
        if ((dfp == null) || (dfp.isEmpty())) {
            BSLog.e("external dfp is null dfp store failed");
            return;
        }
        // Only negative expirations are rejected; an exp of zero is stored.
        if (exp < 0L) {
            BSLog.e("illegal expiration time dfp store failed");
            return;
        }
        // Fields are joined with '#' in the order dfp, exp, udid, store time; e.g. dfp abc, exp
        // 3600, a null udid and time 1000 give abc#3600#null#1000, because string concatenation
        // renders null as the text null.
        String std_value = dfp + "#" + exp + "#" + imei + "#" + current;
        StorageManager.writeValue(context, "FINGERPRINT", std_value, 33815);
        if (imei != null) {
            StorageManager.writeValue(context, "UDID", imei, 33815);
        }
        // The same record is also written to external storage, which stores nothing on API 23 and
        // above or when storage is not mounted.
        StorageManager.writeValue(context, "FINGERPRINT", std_value, 33816);
    }

    /**
     * Returns the raw '#'-joined record without splitting it, and falls back to external storage
     * only when the preferences copy is null or empty.
     */
    public static String getFingerprint(Context context) {
        String raw_result = StorageManager.readValue(context, "FINGERPRINT", 33815);
        if ((raw_result != null) && (!raw_result.isEmpty())) {
            return raw_result;
        }

        raw_result = StorageManager.readValue(context, "FINGERPRINT", 33816);
        return raw_result;
    }

    public static String getUdid(Context context) {
        return StorageManager.readValue(context, "UDID", 33815);
    }

    public static String getTime(Context context) {
        return StorageManager.readValue(context, "TIME", 33815);
    }


    public static void saveTime(Context context, String timeMillis) {
        StorageManager.writeValue(context, "TIME", timeMillis, 33815);
    }

    /**
     * Removes TIME by editing preferences directly rather than through StorageManager, so this
     * file name must stay identical to the one in StorageManager, or the removal targets a
     * different file.
     */
    public static void removeTime(Context context) {

        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("9eb50bc4924533ef", Context.MODE_PRIVATE);
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.remove("TIME");
        localEditor.apply();
    }

    /**
     * putValue, storeValue and saveValue perform identical writes, and getValue, fetchValue and
     * loadValue perform identical reads, all against the preferences backend.
     */
    public static void putValue(String key, String value, Context context) {
        StorageManager.writeValue(context, key, value, 33815);
    }


    public static String getValue(String key, Context context) {
        return StorageManager.readValue(context, key, 33815);
    }

    public static void storeValue(String key, String value, Context context) {
        StorageManager.writeValue(context, key, value, 33815);
    }

    public static String fetchValue(String key, Context context) {
        return StorageManager.readValue(context, key, 33815);
    }

    public static String loadValue(String key, Context context) {
        return StorageManager.readValue(context, key, 33815);
    }


    public static void saveValue(String key, String value, Context context) {
        StorageManager.writeValue(context, key, value, 33815);
    }

    /**
     * SingletonHolder is initialized only on the first getInstance call, and JVM
     * class-initialization rules make that creation lazy and thread-safe; every other member is
     * static and does not need the instance.
     */
    public static final StorageManagerSpec getInstance() {
        return SingletonHolder.instance;
    }



    private static class SingletonHolder {
        private static final StorageManagerSpec instance = new StorageManagerSpec();
    }

    private StorageManagerSpec(){}

}
