package com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Receives the reply to a DELETE request: what was deleted, and whether it was. A caller may hand
 * it a result itself (a status that is not 2xx: not deleted).
 */
public class DeleteRequestCallBack<T> extends RequestCallBack<T> {

	@Override
	public void requestResult(@Nullable T result, int statusCode, @Nullable String errorMessage) {
		super.requestResult(result, statusCode, errorMessage);
		// Only 2xx counts as deleted. For example, 204 gives true, while 404 or -1 (no reply)
		// gives false.
		requestResult(statusCode >= 200 && statusCode < 300);
	}

	protected void requestResult(boolean success) {
	}
}
