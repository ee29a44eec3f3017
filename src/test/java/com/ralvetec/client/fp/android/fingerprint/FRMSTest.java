/*
 * Checks the fingerprint path behind the bridge's getFingerprint. Starting the app runs a
 * background fetch that caches a fingerprint from the local server. The callback then gets status
 * 1 with a map of the fingerprint and device fields, and keeps getting the cached value after the
 * server stops. Once the cache is emptied too, it gets 0 and null. The @After stop frees the port
 * even when an assertion fails midway.
 */
package com.ralvetec.client.fp.android.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.facebook.react.bridge.WritableMap;
import com.pelviren.RunningApp;
import com.pelviren.bridge.MoxieSDKBridge;
import com.ralvetec.client.fp.android.client.cache.StorageManagerSpec;
import com.ralvetec.client.fp.server.DfpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FRMSTest {
    @After
    public void stopServer() {
        DfpServer.stop();
    }

    @Test
    public void getFingerprintFromServerThenFromCacheAndZeroWhenServerDown() throws Exception {
        DfpServer.start(18089);
        RunningApp.start();
        Context context = RuntimeEnvironment.getApplication();
        MoxieSDKBridge bridge = RunningApp.module(MoxieSDKBridge.class);
        // the start's background task fetches and caches a fingerprint
        long deadline = System.currentTimeMillis() + 10000;
        // The startup fetch runs in the background, so the cache is polled for up to 10 s.
        while (StorageManagerSpec.getFingerprint(context) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertNotNull(StorageManagerSpec.getFingerprint(context));

        Object[] first = getFingerprint(bridge);
        // The callback's first argument is the status, the second the field map.
        assertEquals(1, first[0]);
        WritableMap map = (WritableMap) first[1];
        String fingerPrint = map.getString("fingerPrint");
        assertFalse(fingerPrint.isEmpty());
        assertEquals("android", map.getString("platform"));
        // The exact key spelling is checked: "nBasestaion" present, the lower-case form absent.
        assertTrue(map.hasKey("nBasestaion"));
        assertFalse(map.hasKey("nbasestaion"));
        assertEquals("pelviren", map.getString("custId"));
        assertTrue(map.hasKey("model"));

        // with the server down the second call is answered from the cache
        DfpServer.stop();
        Object[] second = getFingerprint(bridge);
        assertEquals(1, second[0]);
        assertEquals(fingerPrint, ((WritableMap) second[1]).getString("fingerPrint"));

        // no cache and no server: 0
        StorageManagerSpec.putValue("FINGERPRINT", "", context);
        Object[] third = getFingerprint(bridge);
        assertEquals(0, third[0]);
        assertNull(third[1]);
    }

    /**
     * A fresh callback per call, waiting up to 10 s, returning the callback's arguments.
     */
    private static Object[] getFingerprint(MoxieSDKBridge bridge) throws InterruptedException {
        RunningApp.RecordingCallback callback = new RunningApp.RecordingCallback();
        bridge.getFingerprint(callback);
        return callback.await(10000);
    }
}
