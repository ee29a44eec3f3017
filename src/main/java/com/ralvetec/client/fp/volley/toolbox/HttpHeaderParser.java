package com.ralvetec.client.fp.volley.toolbox;

import com.ralvetec.client.fp.volley.NetworkResponse;

import java.util.Map;

/**
 * Reads what a response's headers say about its body.
 */
public class HttpHeaderParser {
	/**
	 * The charset named in Content-Type, or ISO-8859-1 (HTTP's default) when none is named.
	 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1];
				}
			}
		}
		return "ISO-8859-1";
	}

	/**
	 * The headers the answer is kept with.
	 */
	public static Map<String, String> parseCacheHeaders(NetworkResponse response) {
		return response.headers;
	}
}
