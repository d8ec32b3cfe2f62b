package com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Receives the reply to a DELETE request: what was deleted, and whether it was.
 */
public class DeleteRequestCallBack<T> extends RequestCallBack<T> {

	@Override
	protected void requestResult(@Nullable T result, int statusCode, @Nullable String errorMessage) {
		super.requestResult(result, statusCode, errorMessage);
		requestResult(statusCode >= 200 && statusCode < 300);
	}

	protected void requestResult(boolean success) {
	}
}
