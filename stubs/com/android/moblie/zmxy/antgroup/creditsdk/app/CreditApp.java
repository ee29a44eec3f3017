// Stand-in for the credit SDK's CreditApp: starts the authorisation screen for a result and hands
// that result, for its own request code only, to the listener given to authenticate.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public class CreditApp {
    /** Apart from the app's other request codes (data-task SDK 0, WelvaRex 100 and 101, PDF viewer 102). */
    public static final int REQUEST_CODE = 300;

    private static CreditApp sInstance;
    private static ICreditListener sListener;

    private CreditApp() {
    }

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CreditApp();
        }
        return sInstance;
    }

    public void authenticate(Activity activity, String appId, String extra, String params, String sign,
                             Map<String, String> extras, ICreditListener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, CreditAuthActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("params", params);
        intent.putExtra("sign", sign);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || sListener == null) {
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_OK) {
            sListener.onComplete(extras);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            sListener.onCancel();
        } else {
            sListener.onError(extras);
        }
    }
}
