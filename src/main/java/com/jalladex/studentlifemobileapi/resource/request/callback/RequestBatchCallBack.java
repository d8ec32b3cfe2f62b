/*
 * Passes one reply on to several callbacks in the order given, each through its own
 * requestCompleted, so each one's waiters are released.
 */
package com.jalladex.studentlifemobileapi.resource.request.callback;

import androidx.annotation.Nullable;

/**
 * Hands one reply on to several callbacks.
 */
public class RequestBatchCallBack<T> extends RequestCallBack<T> {
	@Nullable private final RequestCallBack<T>[] callBacks;

	@SafeVarargs
	public RequestBatchCallBack(@Nullable RequestCallBack<T>... callBacks) {
		this.callBacks = callBacks;
	}

	@Override
	protected void requestResult(@Nullable T result, int statusCode, @Nullable String errorMessage) {
		// A null array, or a null entry below, is skipped, not an error.
		if (callBacks == null) {return;}
		for (RequestCallBack<T> callBack : callBacks) {
			if (callBack != null) {
				callBack.requestCompleted(result, statusCode, errorMessage);
			}
		}
	}
}
