package com.ralvetec.client.fp.volley;

import java.util.Collections;
import java.util.Map;

/**
 * A POST of {@link #getHeaders()} headers and {@link #getBody()} body to a URL. The same request may be added to
 * a queue again after it was answered; once cancelled it is never answered again.
 */
public abstract class Request<T> {
	final String url;
	private final Response.ErrorListener errorListener;
	/** No policy: the send waits without a time limit. */
	DefaultRetryPolicy retryPolicy;
	boolean shouldCache = true;
	private volatile boolean canceled = false;

	public Request(String url, Response.ErrorListener errorListener) {
		this.url = url;
		this.errorListener = errorListener;
	}

	/** The request headers. */
	public Map<String, String> getHeaders() throws AuthFailureError {
		return Collections.emptyMap();
	}

	/** The request body, or null for none. */
	public byte[] getBody() throws AuthFailureError {
		return null;
	}

	public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	/** False: the answer is always fetched from the server, never from an HTTP cache. */
	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

	protected abstract void deliverResponse(T response);

	void deliver(NetworkResponse response) {
		deliverResponse(parseNetworkResponse(response).result);
	}

	void deliverError(VolleyError error) {
		errorListener.onErrorResponse(error);
	}
}
