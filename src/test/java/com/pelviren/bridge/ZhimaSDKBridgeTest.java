/*
 * Checks the credit-authorisation bridge: startZhimaSDK takes a map with sign, params and appId
 * and starts the authorisation activity for result with those three as string extras. When the
 * result comes back, RESULT_OK answers with the returned params and sign, a cancel with a map
 * whose result is "error", and another code with the returned error extra. An empty sign starts
 * nothing, and a result carrying another bridge's request code is ignored. The @Before method
 * gives each test a freshly started app, bridge and callback.
 */
package com.pelviren.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.moblie.zmxy.antgroup.creditsdk.app.CreditAuthActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.pelviren.MainActivity;
import com.pelviren.RunningApp;
import com.pelviren.RunningApp.RecordingCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ZhimaSDKBridgeTest {
    private MainActivity main;
    private ZhimaSDKBridge bridge;
    private RecordingCallback callback;

    @Before
    public void startApp() throws Exception {
        main = RunningApp.start();
        bridge = RunningApp.module(ZhimaSDKBridge.class);
        callback = new RecordingCallback();
    }

    @Test
    public void startZhimaSDKRunsTheAuthorisationScreenAndAnswersItsResult() throws Exception {
        // auth() fixes params "p1" and appId "1000", so only the sign varies.
        bridge.startZhimaSDK(auth("s1"), callback);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CreditAuthActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("s1", started.intent.getStringExtra("sign"));
        assertEquals("p1", started.intent.getStringExtra("params"));
        assertEquals("1000", started.intent.getStringExtra("appId"));

        // The screen returns new params and sign; idle lets the bridge's callback run before the
        // count is checked.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, bundle("p2", "s2"));
        RunningApp.idle();
        assertEquals(1, callback.calls.size());
        ReadableMap answer = (ReadableMap) callback.calls.get(0)[0];
        assertEquals("p2", answer.getString("params"));
        assertEquals("s2", answer.getString("sign"));
    }

    @Test
    public void cancelAnswersResultErrorAndAnErrorCodeAnswersTheErrorBundle() throws Exception {
        bridge.startZhimaSDK(auth("s1"), callback);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertEquals("error", ((ReadableMap) callback.calls.get(0)[0]).getString("result"));

        RecordingCallback failed = new RecordingCallback();
        bridge.startZhimaSDK(auth("s1"), failed);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_FIRST_USER, new Intent().putExtra("error", "e1"));
        assertEquals("e1", ((ReadableMap) failed.calls.get(0)[0]).getString("error"));
        // The second result reached only the second callback; the first still holds its single
        // call.
        assertEquals(1, callback.calls.size());
    }

    @Test
    public void anEmptySignStartsNothingAndAnotherBridgesResultIsNotTaken() throws Exception {
        bridge.startZhimaSDK(auth(""), callback);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        bridge.startZhimaSDK(auth("s1"), callback);
        Intent screen = shadowOf(main).getNextStartedActivityForResult().intent;
        // A result with the liveness request code goes straight to the React context's listeners;
        // this bridge must skip it, so the callback stays empty until its own screen answers.
        RunningApp.reactContext().onActivityResult(main, WelvaRexBridge.LINK_FACE_REQ, Activity.RESULT_OK,
                bundle("p2", "s2"));
        assertTrue(callback.calls.isEmpty());
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, bundle("p2", "s2"));
        assertFalse(callback.calls.isEmpty());
    }

    /**
     * The map JS would pass in.
     */
    private static WritableMap auth(String sign) {
        WritableMap map = Arguments.createMap();
        map.putString("sign", sign);
        map.putString("params", "p1");
        map.putString("appId", "1000");
        return map;
    }

    /**
     * The extras the authorisation screen returns.
     */
    private static Intent bundle(String params, String sign) {
        return new Intent().putExtra("params", params).putExtra("sign", sign);
    }
}
