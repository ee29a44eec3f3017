/*
 * Registers itself with the React context when it is constructed, then forwards every activity
 * result it receives to one ActivityResultInterface. Both onActivityResult overloads pass on the
 * same three values. The receiver therefore sees a result whichever signature the host calls, and
 * the Activity argument of the newer overload is dropped.
 */
package com.pelviren.bridge.sdk;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;

public class MoxieSDKActivityEventListener extends BaseActivityEventListener {
    private ActivityResultInterface mCallback;

    public MoxieSDKActivityEventListener(ReactApplicationContext reactContext, ActivityResultInterface callback) {
        // Registration happens here, so creating the object is enough to subscribe it to results.
        reactContext.addActivityEventListener(this);
        mCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallback.callback(requestCode, resultCode, data);
    }
    
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mCallback.callback(requestCode, resultCode, data);
    }
}
