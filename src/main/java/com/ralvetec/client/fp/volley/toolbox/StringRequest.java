package com.ralvetec.client.fp.volley.toolbox;

import com.ralvetec.client.fp.volley.NetworkResponse;
import com.ralvetec.client.fp.volley.Request;
import com.ralvetec.client.fp.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
	private final Response.Listener<String> successListener;

	/**
	 * Creates a new request for the given URL, with the listeners to receive the
	 * successful and error callbacks.
	 *
	 * @param url URL to fetch the string at
	 * @param successListener Listener to receive String response
	 * @param errorListener Listener to receive errors
	 */
	public StringRequest(String url, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
		super(url, errorListener);
		this.successListener = successListener;
	}

	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// Decodes with the charset named in the response headers. An unsupported name falls
			// back to the platform default charset.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		// The cache entry is built from the same response headers.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected final void deliverResponse(String response) {
		successListener.onResponse(response);
	}
}
