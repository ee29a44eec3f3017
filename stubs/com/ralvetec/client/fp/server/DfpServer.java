// Stand-in for the device-fingerprint (DFP) server, which can't be had: a small working replacement
// on this machine (the JDK's HTTP server). POST /dfp takes {algID, data, hashCode}, checks hashCode
// against data (algID digest, hex, of data without its timestamp pair and without '=' and '&'),
// answers a wrong one with 400, and otherwise {dfp, exp, udid}: dfp a digest of the features
// without the timestamp (the same device gets the same dfp), exp 6 hours ahead in ms.
package com.ralvetec.client.fp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DfpServer {
    private static final long EXP_MS = 6 * 60 * 60 * 1000L;
    private static HttpServer server;
    private static ExecutorService executor;

    private DfpServer() {
    }

    /** Serves http://localhost:port/dfp until stop(). */
    public static synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dfp", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int status;
        String reply;
        try {
            JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            String algID = request.getString("algID");
            // the pairs of data without the timestamp pair: what the client signs
            StringBuilder features = new StringBuilder();
            for (String pair : request.getString("data").split("&")) {
                if (!pair.startsWith("timestamp=")) {
                    features.append(features.length() == 0 ? "" : "&").append(pair);
                }
            }
            String signed = features.toString().replace("=", "").replace("&", "");
            if (hex(algID, signed).equals(request.getString("hashCode"))) {
                status = 200;
                reply = new JSONObject()
                        .put("dfp", hex("SHA-256", features.toString()))
                        .put("exp", System.currentTimeMillis() + EXP_MS)
                        .put("udid", UUID.nameUUIDFromBytes(signed.getBytes(StandardCharsets.UTF_8)).toString())
                        .toString();
            } else {
                status = 400;
                reply = "{\"error\":\"hashCode does not match data\"}";
            }
        } catch (Exception e) {
            status = 400;
            reply = "{\"error\":\"bad request\"}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String hex(String alg, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(alg).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
