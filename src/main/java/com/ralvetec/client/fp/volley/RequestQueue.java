/*
 * Runs each added request on the executor. perform opens an HttpURLConnection, POSTs the request's
 * headers and body, and reads the status, headers and body into a NetworkResponse. It then calls
 * the request's deliver or deliverError, all on the same worker thread. The pending set, shared by
 * add, the worker and cancelAll, holds the requests not yet finished so that cancelAll can mark
 * them. Cancellation is checked before sending and after the answer, so a request cancelled
 * mid-send is dropped with no callback.
 */
package com.ralvetec.client.fp.volley;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

/**
 * Sends each added request on the executor's thread and answers it on that same thread: a 2xx
 * response goes parsed to the request's listener, anything else to its error listener.
 */
public class RequestQueue {
	private final Executor executor;
	/**
	 * The set is synchronized, but iterating it still needs a lock on it, as cancelAll takes.
	 */
	private final Set<Request<?>> pending = Collections.synchronizedSet(new HashSet<Request<?>>());

	public RequestQueue(Executor executor) {
		this.executor = executor;
	}

	/** Adds the request; it is sent on a worker thread. */
	public void add(final Request<?> request) {
		// Added before scheduling, so a cancelAll made right after add already sees the request.
		pending.add(request);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					perform(request);
				} finally {
					// The finally removes the request even when a listener throws, so finished
					// requests do not stay in the set.
					pending.remove(request);
				}
			}
		});
	}

	/** Cancels every request of this queue not yet answered; the argument is the caller asking. */
	public void cancelAll(Object caller) {
		List<Request<?>> requests;
		// Copies under the set's lock and cancels outside it, so workers removing entries
		// meanwhile neither block on the loop nor break it.
		synchronized (pending) {
			requests = new ArrayList<Request<?>>(pending);
		}
		for (Request<?> request : requests) {
			request.cancel();
		}
	}

	private static void perform(Request<?> request) {
		// A request cancelled while waiting in the executor is dropped without any callback.
		if (request.isCanceled()) {
			return;
		}
		NetworkResponse response;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
			try {
				// The one value bounds both the connect and each read, for example 2500 ms each
				// with DefaultRetryPolicy.
				if (request.retryPolicy != null) {
					connection.setConnectTimeout(request.retryPolicy.timeoutMs);
					connection.setReadTimeout(request.retryPolicy.timeoutMs);
				}
				connection.setUseCaches(request.shouldCache);
				connection.setRequestMethod("POST");
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				byte[] body = request.getBody();
				if (body != null) {
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
				}
				int status = connection.getResponseCode();
				// Case-insensitive keys let a lookup of "Content-Type" match however the server
				// spelled it; only the first value of a repeated header is kept.
				Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
				for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
					// The status line comes back under a null key and is skipped here.
					if (header.getKey() != null && !header.getValue().isEmpty()) {
						headers.put(header.getKey(), header.getValue().get(0));
					}
				}
				// A status of 400 or more reads the error stream, because getInputStream throws
				// for those; for example, a 404 still yields a NetworkResponse and reaches
				// deliverError below.
				response = new NetworkResponse(status, readAll(status >= 400
						? connection.getErrorStream() : connection.getInputStream()), headers);
			} finally {
				// Runs whether or not reading succeeded, releasing the connection.
				connection.disconnect();
			}
		} catch (AuthFailureError e) {
			// Raised by getHeaders or getBody, and it reaches the error listener unchanged unless
			// the request was cancelled.
			deliverError(request, e);
			return;
		} catch (IOException e) {
			deliverError(request, new VolleyError(e));
			return;
		}
		// Checked again because the send can take a while, and a cancel made during it means no
		// callback.
		if (request.isCanceled()) {
			return;
		}
		// Only 2xx counts as success: a 204 goes through parseNetworkResponse with an empty body,
		// while a 500 goes to the error listener.
		if (response.statusCode >= 200 && response.statusCode < 300) {
			request.deliver(response);
		} else {
			request.deliverError(new VolleyError(response));
		}
	}

	private static void deliverError(Request<?> request, VolleyError error) {
		if (!request.isCanceled()) {
			request.deliverError(error);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// getErrorStream can return null when there is no error body, and that gives an empty
		// array instead of a failure.
		if (in != null) {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}
}
