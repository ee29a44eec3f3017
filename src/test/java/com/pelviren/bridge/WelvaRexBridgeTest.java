/*
 * Drives the ID-card scan and liveness methods of the bridge under Robolectric as JavaScript
 * would, then plays the started screen by feeding a result back to the activity. Each test starts
 * the app, calls a bridge method and inspects the intent it launched for result. It then answers
 * with a result code and data and checks the one map handed to the callback: code 1 with a result
 * map on success, code 0 with an error message otherwise. The liveness tests also write or delete
 * the result file whose bytes the bridge returns Base64-encoded.
 */
package com.pelviren.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.pelviren.MainActivity;
import com.pelviren.RunningApp;
import com.pelviren.RunningApp.RecordingCallback;
import com.pelviren.utils.Base64;
import com.pelviren.utils.LFSpUtils;
import com.sensetime.idcard.IDCard;
import com.sensetime.idcard.IDCardActivity;
import com.sensetime.idcard.IDCardRecognizer;
import com.welvarex.liveness.ui.LivenessActivity;
import com.welvarex.liveness.util.LFImageResult;
import com.welvarex.liveness.util.LFReturnResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class WelvaRexBridgeTest {
    /**
     * Image bytes handed back in both scan and liveness results; responses are checked against
     * their Base64 form.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4};
    /**
     * The liveness screen leaves its encrypted result here, and the bridge reads it on RESULT_OK,
     * so tests write or delete it before answering.
     */
    private final File resultFile = new File(LivenessActivity.EXTRA_RESULT_PATH, "livenessResult");

    private MainActivity activity;
    private WelvaRexBridge bridge;

    /**
     * Each test calls this first, because every helper below uses activity and bridge.
     */
    private void startApp() throws InterruptedException {
        activity = RunningApp.start();
        bridge = RunningApp.module(WelvaRexBridge.class);
    }

    /** Calls startIDCardSide as JavaScript would. */
    private RecordingCallback scan(int side) {
        // Mirrors the JS argument object; only "side" matters here: 0 is front, 1 is back, and any
        // other value is refused without starting a screen.
        WritableMap json = Arguments.createMap();
        json.putInt("side", side);
        RecordingCallback callback = new RecordingCallback();
        bridge.startIDCardSide(json, callback);
        // Lets the work queued by the call run before the caller looks at the started intent or
        // the callback.
        RunningApp.idle();
        return callback;
    }

    private Intent nextStarted() {
        // Takes the next started-for-result entry off the shadow activity, so a test that starts
        // several screens reads them one by one in order.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Answers the started screen as it would, and waits for the callback. */
    private WritableMap answer(Intent started, int resultCode, Intent data, RecordingCallback callback)
            throws InterruptedException {
        // Delivers the result through the activity as if the started screen had finished, which
        // reaches the bridge's result handling.
        shadowOf(activity).receiveResult(started, resultCode, data);
        // Waits up to 5000 ms; the count check then makes sure the bridge answered exactly once,
        // with the response map as the only argument.
        Object[] args = callback.await(5000);
        assertEquals(1, callback.calls.size());
        return (WritableMap) args[0];
    }

    /**
     * One card with both front and back fields filled, so the same data serves either side, plus
     * the rectified image bytes under their own extra.
     */
    private Intent scanResult() {
        return new Intent()
                .putExtra("com.sensetime.card.scanResult", new IDCard("张三", "男", "汉", "1990", "1", "2",
                        "北京市东城区", "110101199001020011", "北京市公安局东城分局", "2010.01.01-2030.01.01"))
                .putExtra("com.sensetime.card.rectifiedImage", IMAGE);
    }

    /**
     * Side 0 must open the scanner in FRONT mode with face detection on and the front-side hint,
     * then turn a successful scan into code 1 with the front fields.
     */
    @Test
    public void frontSideIsScannedAndAnswered() throws Exception {
        startApp();
        RecordingCallback callback = scan(0);

        Intent started = nextStarted();
        assertEquals(IDCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(IDCardRecognizer.Mode.FRONT, started.getSerializableExtra("com.sensetime.idcard.recognizeMode"));
        assertTrue(started.getBooleanExtra("com.sensetime.idcard.face", false));
        assertEquals("请将身份证正面放入扫描框内", started.getStringExtra("com.sensetime.card.scanTips"));

        // The scanner reports success with result code 1, not Activity.RESULT_OK (-1).
        WritableMap response = answer(started, 1, scanResult(), callback);
        assertEquals(1, response.getInt("code"));
        ReadableMap result = response.getMap("result");
        assertEquals(Base64.encode(IMAGE), result.getString("imgOriginCroped"));
        assertEquals("张三", result.getString("strName"));
        assertEquals("男", result.getString("strSex"));
        assertEquals("汉", result.getString("strNation"));
        assertEquals("1990", result.getString("strYear"));
        assertEquals("1", result.getString("strMonth"));
        assertEquals("2", result.getString("strDay"));
        assertEquals("北京市东城区", result.getString("strAddress"));
        assertEquals("110101199001020011", result.getString("strID"));
    }

    @Test
    public void livenessIsCheckedAndAnswered() throws Exception {
        startApp();
        RecordingCallback callback = new RecordingCallback();
        // No side argument and no idle here; the bridge starts the liveness screen directly.
        bridge.startLiveness(callback);

        Intent started = nextStarted();
        assertEquals(LivenessActivity.class.getName(), started.getComponent().getClassName());
        // The motion sequence is one space-separated string; it is compared as a set because with
        // default settings the order need not be fixed.
        String[] actions = started.getStringExtra("com.welvarex.liveness.motionSequence").split(" ");
        assertEquals(4, actions.length);
        assertEquals(new HashSet<>(Arrays.asList("BLINK", "MOUTH", "NOD", "YAW")),
                new HashSet<>(Arrays.asList(actions)));

        byte[] encrypted = {9, 8, 7};
        resultFile.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(resultFile);
        out.write(encrypted);
        out.close();
        // encryTarData must be the file's bytes in Base64, and faceImage the first image of the
        // returned result.
        Intent data = new Intent().putExtra("key_detect_image_result",
                new LFReturnResult(new LFImageResult[]{new LFImageResult(IMAGE)}));
        WritableMap response = answer(started, Activity.RESULT_OK, data, callback);
        // Deleted before the asserts, so a failing check still leaves no file behind for later
        // tests.
        resultFile.delete();
        assertEquals(1, response.getInt("code"));
        ReadableMap result = response.getMap("result");
        assertEquals(Base64.encode(encrypted), result.getString("encryTarData"));
        assertEquals(Base64.encode(IMAGE), result.getString("faceImage"));
    }

    /**
     * Side 1 opens BACK mode and fills authority and validity; side 2 fails at once; each scanner
     * failure code has its own message.
     */
    @Test
    public void sidesAndScannerResultCodes() throws Exception {
        startApp();
        RecordingCallback callback = scan(1);
        Intent started = nextStarted();
        assertEquals(IDCardRecognizer.Mode.BACK, started.getSerializableExtra("com.sensetime.idcard.recognizeMode"));
        ReadableMap result = answer(started, 1, scanResult(), callback).getMap("result");
        assertEquals("北京市公安局东城分局", result.getString("strAuthority"));
        assertEquals("2010.01.01-2030.01.01", result.getString("strValidity"));
        assertEquals(Base64.encode(IMAGE), result.getString("imgOriginCroped"));

        callback = scan(2);
        // A refused side starts nothing, so the shadow has no entry to return.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // No answer() here: the refusal was already delivered inside scan(), so the first recorded
        // call is read directly.
        WritableMap response = (WritableMap) callback.calls.get(0)[0];
        assertEquals(0, response.getInt("code"));
        assertTrue(response.getString("errorMsg").startsWith("调用传参未知"));

        // Codes and messages pair by index, e.g. code 2 gives messages[1]; failures carry no data,
        // hence the null intent.
        int[] codes = {0, 2, 3, 4};
        String[] messages = {"验证取消", "相机不可用", "初始化失败", "验证失败"};
        for (int i = 0; i < codes.length; i++) {
            // A fresh callback each round, since answer() requires exactly one call.
            callback = scan(0);
            response = answer(nextStarted(), codes[i], null, callback);
            assertEquals(0, response.getInt("code"));
            assertEquals(messages[i], response.getString("errorMsg"));
        }
    }

    @Test
    public void livenessFailuresAndConfiguredSequence() throws Exception {
        startApp();
        // Makes sure no result file is left over, so RESULT_OK leads to the missing-file message
        // rather than a success.
        resultFile.delete();
        RecordingCallback callback = new RecordingCallback();
        bridge.startLiveness(callback);
        WritableMap response = answer(nextStarted(), Activity.RESULT_OK, new Intent(), callback);
        assertEquals(0, response.getInt("code"));
        assertEquals("认证文件不存在", response.getString("errorMsg"));

        callback = new RecordingCallback();
        bridge.startLiveness(callback);
        // A cancelled screen gives code 0 with the general failure message.
        response = answer(nextStarted(), Activity.RESULT_CANCELED, null, callback);
        assertEquals(0, response.getInt("code"));
        assertEquals("认证失败", response.getString("errorMsg"));

        // Random order switched off and no sequence saved: the four actions in their default order, one space apart.
        LFSpUtils.saveUseRandomSequence(activity, false);
        // Only the launched intent is checked, so the callback is never answered.
        bridge.startLiveness(new RecordingCallback());
        assertEquals("BLINK MOUTH NOD YAW",
                nextStarted().getStringExtra("com.welvarex.liveness.motionSequence"));
    }
}
