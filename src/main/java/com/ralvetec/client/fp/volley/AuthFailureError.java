package com.ralvetec.client.fp.volley;

/**
 * Thrown by a request that cannot give its headers or body; the queue hands it to the error
 * listener.
 */
public class AuthFailureError extends VolleyError {
	public AuthFailureError(Throwable cause) {
		super(cause);
	}
}
