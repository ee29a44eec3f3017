package com.ralvetec.client.fp.volley;

/**
 * A failed request: either the server's answer with a non-2xx status (in {@link #networkResponse}), or the
 * cause that kept the request from being answered ({@link #networkResponse} is null then).
 */
public class VolleyError extends Exception {
	public final NetworkResponse networkResponse;

	public VolleyError(NetworkResponse response) {
		super("HTTP " + response.statusCode);
		this.networkResponse = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		this.networkResponse = null;
	}
}
