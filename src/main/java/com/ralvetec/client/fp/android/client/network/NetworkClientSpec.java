/*
 * Sends a DFPRequest to the configured URL in one of three ways, all synchronized on the single
 * instance: requestAsync queues it and returns, while requestWithTimeout and requestBlocking wait
 * for the reply and return the parsed dfp. Each builds a StringRequest whose headers and body come
 * from buildSender, and whose error listener moves state to 2 and calls retryOnFailure when the
 * failure arrives in state 0 or 1. While state is 2, an async call does nothing and a waiting call
 * waits up to 5000 ms for the retry round, then returns the cached dfp or throws.
 */
package com.ralvetec.client.fp.android.client.network;

import android.content.Context;

import com.ralvetec.client.fp.android.client.manager.GeneratorManager;
import com.ralvetec.client.fp.android.obj.DFPRequest;
import com.ralvetec.client.fp.android.obj.ex.InternalException;
import com.ralvetec.client.fp.android.obj.transfer.DFPSender;
import com.ralvetec.client.fp.android.utilities.BSLog;
import com.ralvetec.client.fp.volley.AuthFailureError;
import com.ralvetec.client.fp.volley.DefaultRetryPolicy;
import com.ralvetec.client.fp.volley.Response;
import com.ralvetec.client.fp.volley.VolleyError;
import com.ralvetec.client.fp.volley.toolbox.StringRequest;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求实现
 */
public class NetworkClientSpec extends NetworkClient {
    /**
     * The holder class creates the one instance on first call, and the private constructor allows
     * no other.
     */
    public static final NetworkClientSpec getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 单例获取
     */
    private static class SingletonHolder {
        private static final NetworkClientSpec instance = new NetworkClientSpec();
    }

    private NetworkClientSpec() {
    }

    /**
     * 异步发送
     */
    public final synchronized void requestAsync(final Context context, final DFPRequest dfpRequest) {
        BSLog.d("unBlocking");
        // State 0 moves to 1 and a request is sent; state 1 also sends, so a second request can
        // overlap one in flight; state 2 returns at once without sending.
        if (state.get() == 0) {
            state.set(1);
        } else if (state.get() == 2) {
            return;
        }
        String url;
        try {
            url = resolveUrl(context);
        } catch (InternalException e) {
            BSLog.e("calling unBlocking method failed");
            return;
        }
        // resolveUrl gives null in state 2, and the url may never have been set, so either case
        // ends the call without sending.
        if (url == null || url.isEmpty()) {
            BSLog.e("calling unBlocking method url is null or empty");
            return;
        }
        final DFPSender dfpSender = buildSender(dfpRequest);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BSLog.d("success");
                try {
                    // Only a 1 is turned back to 0, so a reply arriving while a retry round holds
                    // state 2 leaves that round running; a JSON error is logged and nothing is
                    // stored.
                    if (state.get() == 1) {
                        state.set(0);
                    }
                    JSONObject responseJSON = new JSONObject(response);
                    parseResponse(context, responseJSON);
                } catch (JSONException e) {
                    BSLog.e(e.getMessage() + "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BSLog.d("fail");
                String errorMessage = "catch interruptedException or executionException";
                // A failure from state 0 or 1 switches to state 2 while a retry round runs
                // (back to 0 when none starts); failures while already in state 2 are only logged.
                if (error instanceof VolleyError
                        && (state.get() == 1 || state.get() == 0)) {
                    state.set(2);
                    errorMessage = retryOnFailure(error, dfpRequest, context);
                }
                BSLog.e(errorMessage);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return dfpSender.getParams();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return dfpSender.getData().getBytes();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy());
        stringRequest.setShouldCache(false);
        // requestQueue is non-null here because resolveUrl created it.
        this.requestQueue.add(stringRequest);
    }

    /**
     * 同步发送
     */
    public final synchronized String requestWithTimeout(Context context, DFPRequest dfpRequest) throws InternalException {
        BSLog.d("blockWithTimeout");
        // The caller's overall limit comes from fetchFingerprint, which runs this inside
        // DFPSubject and waits with FutureTask.get; the only bounded wait in this method is the
        // 5000 ms wait on a retry round.
        if (this.state.get() == 0) {
            this.state.set(1);
        } else if (this.state.get() == 2) {
            try {
                // If the 5000 ms pass while the round still runs, await returns without error and
                // succeeded is still false from the round's start, so the call throws; after a
                // successful round the dfp is read through readCache.
                this.latch.await(5000L, TimeUnit.MILLISECONDS);
                if (this.succeeded.get()) {
                    return GeneratorManager.getInstance().readCache(context);
                } else {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }
            } catch (InterruptedException e) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }
        final String url = this.resolveUrl(context);
        // A local latch and one-slot array, apart from the retry-round fields: the listeners put
        // either the reply String or the VolleyError into rv[0] and then count down.
        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] rv = new Object[1];
        final DFPSender dfpSender = buildSender(dfpRequest);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                BSLog.d("success");
                rv[0] = response;
                latch.countDown();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BSLog.d("fail");
                rv[0] = error;
                // Counting down before retryOnFailure lets the waiting caller wake and throw while
                // any retry round goes on in the background.
                latch.countDown();
                String errorMessage = "catch interruptedException or executionException";
                if (error instanceof VolleyError) {
                    if (state.get() == 1 || state.get() == 0) {
                        state.set(2);
                        errorMessage = retryOnFailure(error, dfpRequest, context);
                    }
                    BSLog.e(errorMessage);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return dfpSender.getData().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return dfpSender.getParams();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy());
        stringRequest.setShouldCache(false);
        this.requestQueue.add(stringRequest);
        try {
            // The wait has no time limit; an interrupt is rethrown unchecked, and
            // fetchFingerprint's catch of Exception turns it into InternalException.
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (rv[0] instanceof VolleyError) {
            VolleyError error = (VolleyError) rv[0];
            throw new InternalException(error.getLocalizedMessage());
        }
        final String responseString = (String) rv[0];

        try {
            JSONObject responseJSON = new JSONObject(responseString);
            // An empty object or a rejected reply makes parseResponse return null, which is passed
            // back to the caller as is rather than thrown.
            return parseResponse(context, responseJSON);
        } catch (JSONException e) {
            throw new InternalException(e.getMessage());
        }
    }

    /**
     * Same flow as requestWithTimeout, except that no retry policy is set on the request here and
     * a JSON error is reported with a fixed message.
     */
    public final synchronized String requestBlocking(final Context context, final DFPRequest dfpRequest) throws InternalException {
        BSLog.d("blocking");
        if (this.state.get() == 0) {
            this.state.set(1);
        } else if (this.state.get() == 2) {
            try {
                this.latch.await(5000L, TimeUnit.MILLISECONDS);
                if (this.succeeded.get()) {
                    return GeneratorManager.getInstance().readCache(context);
                } else {
                    throw new InternalException("waiting for retry mode get dfp failed");
                }
            } catch (InterruptedException e) {
                throw new InternalException("waiting for retry mode catch interrupt exception");
            }
        }

        final String url = this.resolveUrl(context);
        final CountDownLatch latch = new CountDownLatch(1);
        final Object[] rv = new Object[1];
        final DFPSender dfpSender = buildSender(dfpRequest);//请求参数设置
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                BSLog.d("success");
                rv[0] = response;
                latch.countDown();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BSLog.d("fail");
                rv[0] = error;
                latch.countDown();
                String errorMessage = "catch interruptedException or executionException";
                if (error instanceof VolleyError
                        && (state.get() == 1 || state.get() == 0)) {
                    state.set(2);
                    errorMessage = retryOnFailure(error, dfpRequest, context);
                }
                BSLog.e(errorMessage);
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return dfpSender.getData().getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return dfpSender.getParams();
            }
        };

        stringRequest.setShouldCache(false);
        this.requestQueue.add(stringRequest);
        try {
            // Waits without limit; fetchFingerprint calls this only for a negative timeout, where
            // the caller accepts waiting for the reply.
            latch.await();//阻塞
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (rv[0] instanceof VolleyError) {
            VolleyError error = (VolleyError) rv[0];
            throw new InternalException(error.getLocalizedMessage());
        }
        final String responseString = (String) rv[0];

        try {
            JSONObject responseJSON = new JSONObject(responseString);
            return parseResponse(context, responseJSON);
        } catch (JSONException e) {
            throw new InternalException("json parse error");
        }
    }

}
