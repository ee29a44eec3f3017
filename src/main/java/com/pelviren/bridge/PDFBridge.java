/*
 * Exposes a JS module named PDFViewer. Its open call starts PDFViewerActivity for a result with
 * request code 102, passing the "data" string plus optional "docName" and "title" extras. The
 * module registers itself for activity results, and onActivityResult hands the viewer's "result"
 * string to the stored callback once.
 */
package com.pelviren.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.pelviren.activity.PDFViewerActivity;

public class PDFBridge extends ReactContextBaseJavaModule implements ActivityEventListener {
    public static final String TAG = "PDFBridge";
    private static final int PDF_REQ = 102;

    private Callback mCallback;

    public PDFBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "PDFViewer";
    }

    @ReactMethod
    public void open(ReadableMap params, Callback callback) {
        // A null params does nothing and stores no callback. When params is present, the callback
        // is stored even if "data" is empty and no screen opens, so it stays pending.
        if (params != null) {
            mCallback = callback;
            String data = null;
            if (params.hasKey("data")) {
                data = params.getString("data");
            }
            if (!TextUtils.isEmpty(data)) {
                Intent intent = new Intent(getCurrentActivity(), PDFViewerActivity.class);
                intent.putExtra("data", data);
                if (params.hasKey("docName")) {
                    intent.putExtra("docName", params.getString("docName"));
                }
                // 标题,自定义
                if (params.hasKey("title")) {
                    intent.putExtra("title", params.getString("title"));
                }
                getCurrentActivity().startActivityForResult(intent, PDF_REQ);
            }
        }

    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every screen's result reaches each listener; only the viewer's answers this callback.
        if (requestCode != PDF_REQ) {
            return;
        }
        String result =  data.getStringExtra("result");
        // An empty or missing result keeps the callback pending; a non-empty one answers it once
        // and clears it.
        if (mCallback != null && !TextUtils.isEmpty(result)) {
            mCallback.invoke(result);
            mCallback = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
