/*
 * Activity-event listener that registers itself with the React context when constructed and
 * forwards each activity result to one ActivityResultInterface. Both onActivityResult overloads
 * pass on only the request code, result code and Intent and drop the Activity. The receiver must
 * therefore tell requests apart by request code alone.
 */
package com.pelviren.bridge;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;

public class MoxieSDKActivityEventListener extends BaseActivityEventListener {

    private ActivityResultInterface mCallback;

    public MoxieSDKActivityEventListener(ReactApplicationContext reactContext, ActivityResultInterface callback) {

        reactContext.addActivityEventListener(this);

        this.mCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        this.mCallback.callback(requestCode, resultCode, data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        this.mCallback.callback(requestCode, resultCode, data);
    }

}
