/*
 * Exercises MoxieSDKBridge as JavaScript would: each test starts the app to its main screen, takes
 * the registered bridge from the React context and passes it Arguments maps with a
 * RecordingCallback. startMoxieSDK is checked through the intent it starts for a result on
 * MainActivity. That intent's "param" extra is read back through a Parcel. Its answer is checked
 * by feeding task results to that activity or to the React context. getSubChannel is checked
 * against temporary APK files written with and without a channel block.
 */
package com.pelviren.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.walle.WalleChannelReader;
import com.pelviren.MainActivity;
import com.pelviren.RunningApp;
import com.pelviren.RunningApp.RecordingCallback;
import com.ralvetec.client.model.MxParam;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MoxieSDKBridgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity main;
    private MoxieSDKBridge bridge;
    private RecordingCallback callback;

    @Before
    public void startApp() throws Exception {
        main = RunningApp.start();
        bridge = RunningApp.module(MoxieSDKBridge.class);
        callback = new RecordingCallback();
    }

    @Test
    public void startMoxieSDKRunsTheTaskScreenAndAnswersItsResult() throws Exception {
        WritableMap map = task("shixin", custom("CREDITCARD"));
        // This string "true" is what becomes the "YES" extend param checked below.
        map.putString("quitOnLoginDone", "true");
        bridge.startMoxieSDK(map, callback);
        // startMoxieSDK must start the task screen for a result from MainActivity, with request
        // code 0.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(com.ralvetec.client.MainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(0, started.requestCode);
        MxParam param = parcelled(started.intent.getExtras());
        // "shixin" goes out as "shixincourt": the JS task type is mapped to the screen's function
        // name.
        assertEquals("shixincourt", param.getFunction());
        assertEquals("CREDITCARD", param.getLoginType());
        assertEquals("CREDITCARD", param.getItemType());
        assertEquals("CMB", param.getItemCode());
        assertEquals("YES", param.getExtendParams().get("quit_login_done"));

        // A result whose "result" JSON has taskType "OnlineBank" is answered to JS once. The
        // answer is a map of the JSON's fields, with the type mapped back to "bank".
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result("OnlineBank"));
        RunningApp.idle();
        assertEquals(1, callback.calls.size());
        ReadableMap answer = (ReadableMap) callback.calls.get(0)[0];
        assertEquals(1, answer.getInt("code"));
        assertEquals("bank", answer.getString("taskType"));
        assertEquals("t1", answer.getString("taskId"));
        assertEquals("ok", answer.getString("message"));
        assertEquals("a@b.c", answer.getString("account"));
    }

    @Test
    public void taskTypesAreMappedAndLowercasedBothWays() throws Exception {
        // "zhixing" gets the court suffix, while "Shixin" is only lowercased to "shixin", so a
        // capitalised name does not reach the court mapping.
        assertEquals("zhixingcourt", run("zhixing", null).getFunction());
        assertEquals("email", run("Email", null).getFunction());
        assertEquals("shixin", run("Shixin", null).getFunction());
        // On the way back "ONLINEBANK" becomes "bank", and other types such as "Email" are only
        // lowercased.
        assertEquals("bank", answer("ONLINEBANK"));
        assertEquals("email", answer("Email"));
    }

    @Test
    public void onlyCreditAndDebitCardSetTheLoginTypeAnyTypeSetsTheItemType() throws Exception {
        // Only the two card types set the login type. Any loginType, even "NETBANK", becomes the
        // item type, and loginCode becomes the item code.
        MxParam debit = run("bank", custom("DEBITCARD"));
        assertEquals("DEBITCARD", debit.getLoginType());
        assertEquals("DEBITCARD", debit.getItemType());
        MxParam other = run("bank", custom("NETBANK"));
        assertNull(other.getLoginType());
        assertEquals("NETBANK", other.getItemType());

        // JS may send loginCustom: null; the unregistered copy in bridge.sdk reads it the same way
        WritableMap nullCustom = task("bank", null);
        nullCustom.putMap("loginCustom", null);
        bridge.startMoxieSDK(nullCustom, callback);
        assertNull(parcelled(shadowOf(main).getNextStartedActivityForResult().intent.getExtras()).getItemType());
        // A separately built bridge from the sdk package, given the same React context, must read
        // the null map the same way.
        new com.pelviren.bridge.sdk.MoxieSDKBridge((ReactApplicationContext) RunningApp.reactContext())
                .startMoxieSDK(nullCustom, callback);
        assertNull(parcelled(shadowOf(main).getNextStartedActivityForResult().intent.getExtras()).getItemType());
    }

    @Test
    public void theCallbackIsAnsweredOnceAndOnlyByATaskResult() throws Exception {
        // This map has no apikey, so no screen may be started, and the assertion after the later
        // results shows that this call never answered the shared callback either.
        WritableMap noKey = Arguments.createMap();
        noKey.putString("userid", "u1");
        noKey.putString("taskType", "email");
        bridge.startMoxieSDK(noKey, callback);
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        bridge.startMoxieSDK(task("email", null), callback);
        Intent screen = shadowOf(main).getNextStartedActivityForResult().intent;
        // Neither a cancelled result nor an OK one without the "result" extra answers the
        // callback; both go straight through the React context with request code 0.
        RunningApp.reactContext().onActivityResult(main, 0, Activity.RESULT_CANCELED, null);
        RunningApp.reactContext().onActivityResult(main, 0, Activity.RESULT_OK, new Intent());
        assertTrue(callback.calls.isEmpty());
        shadowOf(main).receiveResult(screen, Activity.RESULT_OK, result("email"));
        // A second valid result after the first has been answered adds no call, so the callback is
        // answered once.
        RunningApp.reactContext().onActivityResult(main, 0, Activity.RESULT_OK, result("email"));
        assertEquals(1, callback.calls.size());
    }

    @Test
    public void getSubChannelGivesTheChannelTheApkIsMarkedWith() throws Exception {
        // The channel reader is pointed at the app's sourceDir, so changing that path selects the
        // file read; the unmarked zip yields the "unknown_android" fallback.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk("huawei").getPath();
        bridge.getSubChannel(callback);
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk(null).getPath();
        bridge.getSubChannel(callback);
        assertEquals("huawei", callback.calls.get(0)[0]);
        assertEquals("unknown_android", callback.calls.get(1)[0]);
    }

    /**
     * Builds startMoxieSDK arguments with userid, apikey and taskType; loginCustom is only put
     * when given, so null means the key is absent.
     */
    private static WritableMap task(String taskType, WritableMap loginCustom) {
        WritableMap map = Arguments.createMap();
        map.putString("userid", "u1");
        map.putString("apikey", "k1");
        map.putString("taskType", taskType);
        if (loginCustom != null) {
            map.putMap("loginCustom", loginCustom);
        }
        return map;
    }

    private static WritableMap custom(String loginType) {
        WritableMap loginCustom = Arguments.createMap();
        loginCustom.putString("loginType", loginType);
        loginCustom.putString("loginCode", "CMB");
        return loginCustom;
    }

    /**
     * The task screen's answer: a JSON string under "result" with the given taskType and fixed
     * code, taskId, message and account.
     */
    private static Intent result(String taskType) {
        return new Intent().putExtra("result", "{\"code\":1,\"taskType\":\"" + taskType
                + "\",\"taskId\":\"t1\",\"message\":\"ok\",\"account\":\"a@b.c\"}");
    }

    /** The param the task screen receives: the extras sent through a Parcel, as across processes. */
    private static MxParam parcelled(Bundle extras) {
        // Writing the Bundle to a Parcel and reading it back with MxParam's class loader sends the
        // param through its Parcelable code, so any field it fails to write or read comes back
        // empty.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(extras);
        parcel.setDataPosition(0);
        Bundle received = parcel.readBundle(MxParam.class.getClassLoader());
        parcel.recycle();
        return received.getParcelable("param");
    }

    private MxParam run(String taskType, WritableMap loginCustom) {
        bridge.startMoxieSDK(task(taskType, loginCustom), callback);
        return parcelled(shadowOf(main).getNextStartedActivityForResult().intent.getExtras());
    }

    /**
     * Starts a task, feeds back a result of the given type, and returns the taskType string passed
     * to the callback.
     */
    private Object answer(String taskType) {
        RecordingCallback answered = new RecordingCallback();
        bridge.startMoxieSDK(task("bank", null), answered);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                result(taskType));
        return ((ReadableMap) answered.calls.get(0)[0]).getString("taskType");
    }

    /** A zip with one entry; with a channel, an APK Signing Block holding a signature-like pair and the channel pair. */
    private File apk(String channel) throws Exception {
        // A single small entry gives a zip with no archive comment, so its
        // end-of-central-directory record is exactly the last 22 bytes.
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipped)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{1, 2, 3});
        }
        byte[] bytes = zipped.toByteArray();
        File file = folder.newFile();
        if (channel == null) {
            Files.write(file.toPath(), bytes);
            return file;
        }
        byte[] value = channel.getBytes("UTF-8");
        // This is the block's size after its leading size field. It adds the first pair (8-byte
        // length, 4-byte ID, 5 bytes), the channel pair (8, 4 and the value), the trailing size
        // (8) and the 16-byte magic. For "huawei" that is 17 + 18 + 8 + 16 = 59, and the buffer
        // adds 8 for the leading field, 67 bytes.
        int size = (8 + 4 + 5) + (8 + 4 + value.length) + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate(size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + 5).putInt(0x7109871a).put(new byte[5]);
        block.putLong(4 + value.length).putInt(WalleChannelReader.CHANNEL_ID).put(value);
        block.putLong(size).put(WalleChannelReader.MAGIC.getBytes("US-ASCII"));
        // Bytes 16 to 19 of the end record hold the central directory's offset. The block goes
        // just before the central directory, so that offset grows by the block's full length. The
        // slice shares the array, so the patch lands in bytes itself.
        ByteBuffer eocd = ByteBuffer.wrap(bytes, bytes.length - 22, 22).slice().order(ByteOrder.LITTLE_ENDIAN);
        int cdOffset = eocd.getInt(16);
        eocd.putInt(16, cdOffset + block.capacity());
        ByteArrayOutputStream marked = new ByteArrayOutputStream();
        // The file is written as entries, then the block, then the central directory and end
        // record, so the block's magic ends exactly where the central directory begins.
        marked.write(bytes, 0, cdOffset);
        marked.write(block.array());
        marked.write(bytes, cdOffset, bytes.length - cdOffset);
        Files.write(file.toPath(), marked.toByteArray());
        return file;
    }
}
