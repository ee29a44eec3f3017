package com.ralvetec.client.fp.volley;

/**
 * The default policy of a request: each send may take at most 2500 ms to connect and as long
 * again to read. There is no retry at this level; the fingerprint client's fail policy retries.
 */
public class DefaultRetryPolicy {
	private static final int DEFAULT_TIMEOUT_MS = 2500;

	final int timeoutMs;

	public DefaultRetryPolicy() {
		this.timeoutMs = DEFAULT_TIMEOUT_MS;
	}
}
