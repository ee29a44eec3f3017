package com.ralvetec.client.fp.volley;

import java.util.Map;

/**
 * A server answer: the status code, the body bytes and the headers (names without case).
 */
public class NetworkResponse {
	/** The HTTP status code. */
	public final int statusCode;
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
		this.statusCode = statusCode;
		this.data = data;
		this.headers = headers;
	}
}
