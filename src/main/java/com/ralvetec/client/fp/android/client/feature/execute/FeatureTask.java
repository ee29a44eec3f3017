/*
 * Runs one fingerprint fetch through GeneratorManager on AsyncTask's background thread, passing 0
 * as the second argument. No onPostExecute is overridden, so AsyncTask discards the returned
 * string.
 */
package com.ralvetec.client.fp.android.client.feature.execute;

import android.content.Context;
import android.os.AsyncTask;

import com.ralvetec.client.fp.android.client.manager.GeneratorManager;
import com.ralvetec.client.fp.android.utilities.BSLog;

/**
 * start 时在后台预取指纹：有缓存用缓存，否则发出异步请求，结果存入缓存，供之后的 generate 读取。
 */
public class FeatureTask extends AsyncTask<Void, Void, String> {
    private final Context context;

    public FeatureTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return GeneratorManager.getInstance().fetchFingerprint(context, 0);
        } catch (Exception e) {
            // A failure is only logged and yields null; if e.getMessage() is null, the log line
            // ends in "null".
            BSLog.e("feature task failed: " + e.getMessage());
        }
        return null;
    }
}
