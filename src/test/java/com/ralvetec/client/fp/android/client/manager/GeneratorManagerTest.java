/*
 * Checks the fingerprint cache rules, then signed requests against a local test server. A cached
 * entry reads "fingerprint#expiry#udid#time". readCache returns the fingerprint only with four
 * parts, a non-empty fingerprint, an expiry over 15 minutes ahead and a stored sdk version equal
 * to the running one. The server test fetches a fingerprint end to end, then sends a request whose
 * hash does not match its data and expects HTTP 400.
 */
package com.ralvetec.client.fp.android.client.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ralvetec.client.fp.android.client.cache.StorageManagerSpec;
import com.ralvetec.client.fp.android.client.network.NetworkClientSpec;
import com.ralvetec.client.fp.android.obj.DFPRequest;
import com.ralvetec.client.fp.android.obj.ex.InternalException;
import com.ralvetec.client.fp.android.utilities.Constants;
import com.ralvetec.client.fp.android.utilities.DFPUtils;
import com.ralvetec.client.fp.server.DfpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GeneratorManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Stores the value under the FINGERPRINT key and reads it back through the cache check in one
     * step.
     */
    private String cached(String value) {
        StorageManagerSpec.putValue("FINGERPRINT", value, context);
        return GeneratorManager.readCache(context);
    }

    @Test
    public void cacheIsValidOnlyWithFourPartsAnExpiryOver15MinutesAheadAFingerprintAndTheSdkVersion() {
        long now = System.currentTimeMillis();
        // Expiry one hour (3600000 ms) ahead, well past the 15-minute margin.
        String valid = "fp1#" + (now + 3600000) + "#udid#" + now;
        // the first read records the sdk version and still misses
        assertNull(cached(valid));
        assertEquals("fp1", cached(valid));
        // Expiry only 600000 ms (10 minutes) ahead falls inside the margin, so it misses.
        assertNull(cached("fp1#" + (now + 600000) + "#udid#" + now));
        // An empty fingerprint misses.
        assertNull(cached("#" + (now + 3600000) + "#udid#" + now));
        // Three parts instead of four miss.
        assertNull(cached("fp1#" + (now + 3600000) + "#udid"));
        // after an upgrade the first read records the new version and misses
        StorageManagerSpec.saveValue("sdkVersion", "4.1.0", context);
        assertNull(cached(valid));
        assertEquals("fp1", cached(valid));
    }

    @Test
    public void serverAcceptsTheSignedRequestAndRefusesAChangedHash() throws Exception {
        // Stopped in finally so the port is free for other tests even when an assertion fails.
        DfpServer.start(18089);
        try {
            NetworkClientSpec.getInstance().setUrl("http://localhost:18089/dfp");
            String dfp = GeneratorManager.getInstance().fetchFingerprint(context, -1);
            assertFalse(dfp == null || dfp.isEmpty());

            DFPRequest request = new DFPRequest();
            request.setAlgID(Constants.platformAlg);
            request.setData("model=x&timestamp=1");
            // The hash is digested from a different string than the data, so the server rejects
            // the request and the blocking call must throw; fail() catches the case where it does
            // not.
            request.setHashCode(DFPUtils.digestEncode("modely"));
            try {
                NetworkClientSpec.getInstance().requestBlocking(context, request);
                fail();
            } catch (InternalException e) {
                assertEquals("HTTP 400", e.getMessage());
            }
        } finally {
            DfpServer.stop();
        }
    }
}
