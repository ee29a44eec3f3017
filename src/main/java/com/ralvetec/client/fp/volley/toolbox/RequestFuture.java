/*
 * Turns a request's listener callbacks into a blocking Future. onResponse and onErrorResponse
 * store the outcome and call notifyAll under the instance lock, and the get methods enter
 * awaitResult, which waits on that same lock. An error takes precedence over a result, and
 * cancellation goes through the attached request.
 */
package com.ralvetec.client.fp.volley.toolbox;

import com.ralvetec.client.fp.volley.Request;
import com.ralvetec.client.fp.volley.Response;
import com.ralvetec.client.fp.volley.VolleyError;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} to make an asynchronous {@link Request} synchronous by blocking
 * until the response or error arrives.
 */
public class RequestFuture<T> implements Response.Listener<T>, Response.ErrorListener, Future<T> {
	private Request<?> request;
	private boolean done = false;
	private T result;
	private VolleyError error;

	private RequestFuture() {}

	@Override
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		if (request == null) {
			return false;
		}

		if (!isDone()) {
			request.cancel();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		try {
			return awaitResult(null);
		} catch (TimeoutException e) {
			// Rethrown unchecked so the untimed get declares no TimeoutException.
			throw new AssertionError(e);
		}
	}

	@Override
	public T get(long timeout, TimeUnit unit)
			throws InterruptedException, ExecutionException, TimeoutException {
		// Converts to milliseconds, so 2 SECONDS becomes 2000.
		return awaitResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
	}

	private synchronized T awaitResult(Long timeoutMillis)
			throws InterruptedException, ExecutionException, TimeoutException {

		if (error != null) {
			throw new ExecutionException(error);
		}

		if (done) {
			return result;
		}

		// Null waits without a limit; a zero or negative timeout skips waiting, so it returns a
		// stored outcome or throws TimeoutException at once.
		if (timeoutMillis == null) {
			wait(0);
		} else if (timeoutMillis > 0) {
			wait(timeoutMillis);
		}

		if (error != null) {
			throw new ExecutionException(error);
		}
		if (!done) {
			throw new TimeoutException();
		}
		return result;
	}
	@Override
	public boolean isCancelled() {
		if (request == null) {
			return false;
		}
		return request.isCanceled();
	}

	@Override
	public synchronized boolean isDone() {
		// An error counts as done even though onErrorResponse leaves done false.
		return done || error != null || isCancelled();
	}

	@Override
	public final synchronized void onResponse(T response) {
		done = true;
		result = response;
		notifyAll();
	}

	@Override
	public final synchronized void onErrorResponse(VolleyError error) {
		this.error = error;
		notifyAll();
	}
}
