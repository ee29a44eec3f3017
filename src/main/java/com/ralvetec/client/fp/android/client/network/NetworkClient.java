/*
 * Shared request machinery for the singleton network client: it keeps the request queues, the fail
 * policy, the URL and the request state that subclasses advance as they send. When a request
 * fails, retryOnFailure decides whether sendWithRetry starts a retry round on the background
 * queue, which resends until a reply arrives or Constants.failCount reaches the policy's retry
 * count. A successful round clears state and counts down latch with succeeded true; an exhausted
 * round saves the failure time, which ValidateManager.isCacheExpired later compares with the
 * policy timeout before calling reset.
 */
package com.ralvetec.client.fp.android.client.network;

import android.content.Context;

import com.ralvetec.client.fp.android.client.cache.StorageManagerSpec;

import com.ralvetec.client.fp.android.client.network.toolbox.SubThreadRequestQueue;
import com.ralvetec.client.fp.android.obj.DFPRequest;
import com.ralvetec.client.fp.android.obj.DFPResponse;
import com.ralvetec.client.fp.android.obj.FailPolicy;
import com.ralvetec.client.fp.android.obj.ex.InternalException;
import com.ralvetec.client.fp.android.obj.transfer.DFPSender;
import com.ralvetec.client.fp.android.obj.transfer.Transcode;
import com.ralvetec.client.fp.android.utilities.BSLog;
import com.ralvetec.client.fp.android.utilities.Constants;
import com.ralvetec.client.fp.volley.AuthFailureError;
import com.ralvetec.client.fp.volley.DefaultRetryPolicy;
import com.ralvetec.client.fp.volley.NetworkResponse;
import com.ralvetec.client.fp.volley.RequestQueue;
import com.ralvetec.client.fp.volley.Response;
import com.ralvetec.client.fp.volley.VolleyError;
import com.ralvetec.client.fp.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetworkClient {
    /**
     * Main queue for subclass requests, created on the first resolveUrl call with the application
     * context.
     */
    protected RequestQueue requestQueue;
    private FailPolicy failPolicy;
    // 0 初始，1 请求中，2 失败重试
    protected AtomicInteger state = new AtomicInteger(0);
    /**
     * Keeps its previous value when setUrl is given null or empty.
     */
    private String url;
    /**
     * Separate queue used only by sendWithRetry for retry rounds.
     */
    protected RequestQueue backgroundQueue;
    /**
     * Request of the current retry round; onErrorResponse re-adds this same object to resend it.
     */
    StringRequest currentRequest;
    /**
     * Replaced by each retry round; subclass methods that find state 2 wait on it for up to 5000
     * ms and then read succeeded.
     */
    protected CountDownLatch latch;
    protected AtomicBoolean succeeded;
    /**
     * When set and its toEntry result is non-null, buildSender takes headers and body from it.
     */
    private Transcode transcode;

    public final FailPolicy getFailPolicy() {
        return failPolicy;
    }

    /**
     * fp must not be null, since its getters run first; a negative retry count or timeout is
     * replaced through the policy's reset methods before the policy is stored.
     */
    public final void setFailPolicy(FailPolicy fp) {
        if (fp.getRetryCount() < 0) {
            BSLog.w("failCount < 0");
            fp.resetRetryCount();
        }
        if (fp.getTimeout() < 0) {
            BSLog.w("waitSeconds < 0");
            fp.resetTimeout();
        }
        this.failPolicy = fp;
    }

    public final void setUrl(String url) {
        if (url == null || url.isEmpty()) {
            BSLog.w("request URL is null or empty");
        } else {
            this.url = url;
        }
    }

    /**
     * Creates the main queue on first use, so callers may add to requestQueue after this returns.
     * Returns null in state 2, so no new request goes out while a retry round runs, and throws for
     * any state other than 0, 1 or 2.
     */
    protected final String resolveUrl(Context context) throws InternalException {
        String url = this.url;
        if (requestQueue == null) {
            requestQueue = SubThreadRequestQueue.newRequestQueue(context.getApplicationContext());
        }
        switch (this.state.get()) {
            case 0:
            case 1:
                break;
            case 2:
                url = null;
                break;
            default:
                throw new InternalException("unknown networkClient state");
        }
        return url;
    }

    /**
     * Resends through sendWithRetry only when the policy allows at least one retry and state is 2.
     * A response with status 200 is not resent. When no retry round starts, state goes back to 0,
     * so the next request is sent. Returns the response body or a short reason, for logging.
     */
    protected final String retryOnFailure(final VolleyError error, final DFPRequest dfpRequest, final Context context) {
        String retryMsg;
        if (this.failPolicy != null) {
            int retryCount = this.failPolicy.getRetryCount();
            if (retryCount > 0) {
                BSLog.d("start fail retry");
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // A non-200 response resends only while state is still 2, as the caller's
                    // error listener set it; otherwise state is left unchanged.
                    if (networkResponse.statusCode != 200
                            && state.get() == 2) {
                        sendWithRetry(context, dfpRequest);
                    } else if (networkResponse.statusCode == 200) {
                        state.set(0);
                    }
                    // Decoded with the platform default charset, only to build the returned
                    // message.
                    retryMsg = new String(networkResponse.data);
                } else {
                    // Without any network response, a retry round starts whenever state is 2, and
                    // state is not touched here.
                    if (state.get() == 2) {
                        sendWithRetry(context, dfpRequest);
                    }
                    retryMsg = "No stateCode";
                }
            } else {
                BSLog.d("retry is zero");
                state.set(0);
                retryMsg = "no retry";
            }
        } else {
            state.set(0);
            retryMsg = "policy is null";
        }
        return retryMsg;
    }

    /**
     * Accepts a reply only when the JSON object is non-empty and parses to a DFPResponse with a
     * non-null dfp and exp not equal to -1 or 0; an accepted reply is stored before its dfp is
     * returned, anything else returns null. jsonObj must not be null.
     */
    protected static String parseResponse(Context context, JSONObject jsonObj) {
        String dfp = null;
        if (jsonObj.length() != 0) {
            DFPResponse response = DFPResponse.parse(jsonObj);
            if (response != null && response.getDfp() != null
                    && response.getExp() != -1 && response.getExp() != 0) {
                StorageManagerSpec.getInstance().storeResponse(context, response);
                dfp = response.getDfp();
            } else {
                BSLog.i("fingerprint generate failed");
            }
        } else {
            BSLog.i("response obj is null");
        }
        return dfp;
    }

    /**
     * 构建请求头和请求体
     */
    protected final DFPSender buildSender(DFPRequest dfpRequest) {
        // The default body is the request's map as JSON. Headers and body from the transcode entry
        // replace the defaults separately: an entry with null headers but a body keeps the two
        // default headers and sends the transcoded body.
        String body = new JSONObject(DFPRequest.toMap(dfpRequest)).toString();
        Map<String, String> headers = new HashMap<>();
        headers.put("connection", "close");
        headers.put("Content-Type", "application/json;");
        if (transcode != null) {
            Map.Entry<Map<String, String>, String> rv = transcode.toEntry();
            if (rv != null) {
                Map<String, String> headerMap = rv.getKey();
                String reqBody = rv.getValue();
                return new DFPSender(headerMap != null ? headerMap : headers, reqBody != null ? reqBody
                        : body);
            }
        }
        return new DFPSender(headers, body);
    }

    /* 停止请求
     *
     */
    public final void cancelRequests() {
        // Cancels the current retry request and asks both queues to cancel requests tagged with
        // this client; sendWithRetry calls it through the singleton when a round is exhausted.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        if (backgroundQueue != null) {
            backgroundQueue.cancelAll(this);
        }
        if (requestQueue != null) {
            requestQueue.cancelAll(this);
        }
    }

    public final void reset() {
        // Constants.failCount is the global retry counter used by sendWithRetry, so it is cleared
        // together with the state.
        this.state.set(0);
        // Creates succeeded when absent so later reads are non-null; latch is left as it is.
        if (succeeded == null) {
            succeeded = new AtomicBoolean(false);
        } else {
            succeeded.set(false);
        }
        Constants.failCount = 0;
    }

    /**
     * 发送重试
     */
    private void sendWithRetry(final Context context, final DFPRequest dfpRequest) {
        // A fresh latch and flag for each round, so a caller waiting in state 2 sees this round's
        // outcome rather than an earlier one.
        this.latch = new CountDownLatch(1);
        this.succeeded = new AtomicBoolean(false);
        if (backgroundQueue == null) {
            backgroundQueue = SubThreadRequestQueue.newRequestQueue(context.getApplicationContext());
        }

        final DFPSender dfpSender = buildSender(dfpRequest);
        currentRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            parseResponse(context, jsonObject);

                        } catch (JSONException e) {
                            BSLog.e("fail policy mode fail policy json parse error");
                        }
                        // State, failCount and succeeded are reset even when the body is not valid
                        // JSON, so a malformed reply ends the round as a success with nothing
                        // stored.
                        state.set(0);
                        Constants.failCount = 0;
                        succeeded.set(true);
                        latch.countDown();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Constants.failCount counts failed sends in this round. With retry count 3,
                // failures 1 and 2 resend the same request and failure 3 ends the round.
                Constants.failCount++;
                if (getFailPolicy().getRetryCount() > Constants.failCount) {
                    backgroundQueue.add(currentRequest);
                } else if (failPolicy != null && Constants.failCount >= failPolicy.getRetryCount() - 1) {//重试结束后
                    StorageManagerSpec.getInstance().saveTime(context, System.currentTimeMillis() + "");//多次重试后，保存失败的时间
                    latch.countDown();
                    succeeded.set(false);//重试结束后，停止指纹的获取
                    NetworkClientSpec.getInstance().cancelRequests();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return dfpSender.getParams();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes without a charset encodes with the platform default.
                return dfpSender.getData().getBytes();
            }
        };

        // The library retry policy works inside each send, beneath the round's own resends;
        // caching is off so each send goes to the network.
        this.currentRequest.setRetryPolicy(new DefaultRetryPolicy());
        this.currentRequest.setShouldCache(false);
        this.backgroundQueue.add(currentRequest);//放在背景队列中
    }

}
