package com.ralvetec.client.fp.volley;

/**
 * A failed request: either the server's answer with a non-2xx status (in {@link #a}), or the
 * cause that kept the request from being answered ({@link #a} is null then).
 */
public class VolleyError extends Exception {
	public final NetworkResponse a;

	public VolleyError(NetworkResponse response) {
		super("HTTP " + response.a);
		this.a = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		this.a = null;
	}
}
