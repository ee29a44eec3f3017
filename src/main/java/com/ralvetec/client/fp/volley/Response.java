package com.ralvetec.client.fp.volley;

import java.util.Map;

/**
 * A parsed answer, and the listeners a request answers to.
 */
public class Response<T> {
	/** Receives the parsed answer of a 2xx response. */
	public interface Listener<T> {
		void onResponse(T response);
	}

	/** Receives the error of a request that got no 2xx response. */
	public interface ErrorListener {
		void onErrorResponse(VolleyError error);
	}

	public final T result;
	/** The response headers the answer came with. */
	public final Map<String, String> cacheHeaders;

	private Response(T result, Map<String, String> cacheHeaders) {
		this.result = result;
		this.cacheHeaders = cacheHeaders;
	}

	public static <T> Response<T> success(T result, Map<String, String> cacheHeaders) {
		return new Response<T>(result, cacheHeaders);
	}
}
