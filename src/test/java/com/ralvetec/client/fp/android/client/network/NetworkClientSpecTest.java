/*
 * Runs the fingerprint client against a local HTTP server that answers every request with 500 and
 * counts hits. Without a fail policy a failed fetch throws InternalException and the client's
 * state goes back to 0. With setFailPolicy the failure starts a retry round of three more
 * requests, and the round's end stores a failure time. While that time is fresh, fetches throw
 * InvalidStateException. Once the stored time is over 60 s old, isCacheExpired reports expiry and
 * clears it.
 */
package com.ralvetec.client.fp.android.client.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.ralvetec.client.fp.android.FingerPrintManager;
import com.ralvetec.client.fp.android.client.cache.StorageManagerSpec;
import com.ralvetec.client.fp.android.client.manager.GeneratorManager;
import com.ralvetec.client.fp.android.client.manager.ValidateManager;
import com.ralvetec.client.fp.android.obj.ex.InternalException;
import com.ralvetec.client.fp.android.obj.ex.InvalidStateException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientSpecTest {
    @Test
    public void serverErrorsRunTheRetryRoundThenRequestsWaitTheFailPolicyTimeout() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // before any request: the queues do not exist yet
        FingerPrintManager.getInstance().shutdown();

        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                // Length -1 sends the 500 with no body.
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            FingerPrintManager.setUrl("http://localhost:" + server.getAddress().getPort() + "/dfp");
            // no fail policy yet: a failure starts no retry round, and the client is free again
            try {
                GeneratorManager.getInstance().fetchFingerprint(context, -1);
                fail();
            } catch (InternalException expected) {
            }
            // The reset can trail the thrown exception, so the state is polled for up to 5 s
            // before the assert.
            long deadline = System.currentTimeMillis() + 5000;
            while (NetworkClientSpec.getInstance().state.get() != 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            assertEquals(0, NetworkClientSpec.getInstance().state.get());
            // Counting restarts so only the next request and its retries are counted.
            hits.set(0);
            FingerPrintManager.setFailPolicy();
            try {
                GeneratorManager.getInstance().fetchFingerprint(context, -1);
                fail();
            } catch (InternalException expected) {
            }
            // The retry round runs after the exception is thrown; its saved failure time marks the
            // end, polled for up to 10 s.
            deadline = System.currentTimeMillis() + 10000;
            while (StorageManagerSpec.getTime(context) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // the request, then 3 retries; the round's end saved the failure time
            assertEquals(4, hits.get());
            try {
                // With a fresh failure time the client refuses outright instead of reporting a
                // network failure.
                GeneratorManager.getInstance().fetchFingerprint(context, -1);
                fail();
            } catch (InvalidStateException expected) {
            }

            // 60 s later the wait is over
            StorageManagerSpec.saveTime(context, "" + (System.currentTimeMillis() - 61000));
            // Besides reporting expiry, the check removes the stored failure time.
            assertTrue(ValidateManager.isCacheExpired(context));
            assertNull(StorageManagerSpec.getTime(context));
        } finally {
            // stop(0) closes at once without waiting for open exchanges.
            server.stop(0);
        }
    }
}
