package com.jalladex.studentlifemobileapi.resource.request.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the reply to one request, on the worker thread that made it. The status code is the
 * HTTP status, -1 when no reply came; the error message is the error type the service gave.
 */
public class RequestCallBack<T> {
	/**
	 * Counts down only once. A later delivery overwrites the fields, but waiters were already
	 * released.
	 */
	private final CountDownLatch completion = new CountDownLatch(1);
	@Nullable private volatile T result;
	/**
	 * -1 until a reply is delivered, as well as when none came.
	 */
	private volatile int statusCode = -1;

	public final void requestCompleted(@Nullable T result, int statusCode, @Nullable String errorMessage) {
		// Stored before requestResult and the countdown, so a released waiter reads them. Volatile
		// makes the writes visible across threads.
		this.result = result;
		this.statusCode = statusCode;
		try {
			requestResult(result, statusCode, errorMessage);
		} finally {
			// In finally, so a throwing requestResult still releases the waiters.
			completion.countDown();
		}
	}

	protected void requestResult(@Nullable T result, int statusCode, @Nullable String errorMessage) {
		requestResult(result);
	}

	protected void requestResult(@Nullable T result) {
	}

	/**
	 * Blocks until the result has been delivered.
	 */
	public void waitForRequestCompletion() {
		boolean interrupted = false;
		while (true) {
			try {
				completion.await();
				break;
			} catch (InterruptedException e) {
				// Keeps waiting rather than giving up. The interrupt flag is restored once the
				// wait ends, so callers still see it.
				interrupted = true;
			}
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Blocks until the result has been delivered, then gives this callback, which holds it.
	 */
	@NonNull
	public RequestCallBack<T> waitAndGetResult() {
		waitForRequestCompletion();
		return this;
	}

	@Nullable
	public T getResult() {
		return result;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
