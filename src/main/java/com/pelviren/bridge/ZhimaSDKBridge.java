/*
 * Starts credit authentication in the CreditApp SDK from JS and returns its outcome as a map.
 * startZhimaSDK stores the callback, and excuteAuth passes appId, params and sign to authenticate
 * along with the current activity and iCreditListener. Every activity result is handed on to
 * CreditApp.onActivityResult. The listener then turns the SDK's Bundle into a map and answers the
 * stored callback once.
 */
package com.pelviren.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditApp;
import com.android.moblie.zmxy.antgroup.creditsdk.app.ICreditListener;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.util.Set;

public class ZhimaSDKBridge extends ReactContextBaseJavaModule implements ActivityEventListener {
    private final String TAG = "ZhimaSDKBridge";
    /**
     * Pending JS callback, answered and cleared by iCreditListener's invoke.
     */
    private Callback mZhimaCallback;
    private CreditApp mCC;

    public ZhimaSDKBridge(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);

        // One CreditApp is obtained per module instance, from the application context.
        mCC = CreditApp.getOrCreateInstance(reactContext.getApplicationContext());
    }


    @ReactMethod
    public void startZhimaSDK(ReadableMap jsonDic, Callback callback) {
        try {
            mZhimaCallback = callback;
            excuteAuth(jsonDic);
        } catch (Exception e) {
            e.printStackTrace();
            // Answered as a cancel is, {"result": "error"}, so JS does not wait on a call that
            // never started.
            iCreditListener.onCancel();
        }
    }

    /**
     * "sign", "params" and "appId" must all be non-empty. Otherwise nothing starts and the
     * callback stays pending. A missing key makes getString throw, which startZhimaSDK catches and
     * answers.
     */
    private void excuteAuth(ReadableMap jsonDic) {
        if (jsonDic != null) {
            String sign = jsonDic.getString("sign");
            String params = jsonDic.getString("params");
            String appId = jsonDic.getString("appId");//商户号
            if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(params) && !TextUtils.isEmpty(appId)) {
                mCC.authenticate(getCurrentActivity(), appId, null, params, sign, null, iCreditListener);
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards every request code, unfiltered, to CreditApp's static handler.
        CreditApp.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public String getName() {
        return "ZhimaSDKBridge";
    }


    /**
     * A field initializer, so the listener exists before the constructor body runs and before any
     * JS call. onComplete and onError build the map the same way; JS can tell them apart only by
     * the keys the SDK sends.
     */
    ICreditListener iCreditListener = new ICreditListener() {
        @Override
        public void onComplete(Bundle bundle) {
            WritableMap resultMap = Arguments.createMap();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    // Each value is read with getString and passed on as a string;
                    // Bundle.getString gives null for a value of another type.
                    resultMap.putString(key, bundle.getString(key));
                }
            }
            invoke(resultMap);
        }

        @Override
        public void onError(Bundle bundle) {
            WritableMap resultMap = Arguments.createMap();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    resultMap.putString(key, bundle.getString(key));
                }
            }
            invoke(resultMap);
        }

        @Override
        public void onCancel() {
            WritableMap resultMap = Arguments.createMap();
            resultMap.putString("result", "error");
            invoke(resultMap);
        }

        // All three callers pass a newly created map, so the null check always passes. Clearing
        // the field turns any later outcome into a no-op until startZhimaSDK stores a new
        // callback.
        private void invoke(WritableMap resultMap) {
            if (resultMap != null) {
                if (mZhimaCallback != null) {
                    mZhimaCallback.invoke(resultMap);
                    mZhimaCallback = null;
                }
            }
        }
    };


}
