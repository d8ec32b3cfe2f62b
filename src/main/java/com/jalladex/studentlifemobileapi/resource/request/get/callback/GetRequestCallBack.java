package com.jalladex.studentlifemobileapi.resource.request.get.callback;

import androidx.annotation.Nullable;

import com.jalladex.logging.Logger;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Receives the reply to a GET request. A request that gives no result goes to handleFailure
 * first, which logs it.
 */
public class GetRequestCallBack<T> extends RequestCallBack<T> {

	@Override
	protected void requestResult(@Nullable T result, int statusCode, @Nullable String errorMessage) {
		// Only a null result marks failure, whatever the status, and it is logged before
		// subclasses see it.
		if (result == null) {
			handleFailure(errorMessage, "HTTP status " + statusCode);
		}
		// Still delivered after the log, with the null result, so subclasses see every reply.
		super.requestResult(result, statusCode, errorMessage);
	}

	protected void handleFailure(@Nullable String errorUserMsg, @Nullable String errorDevMsg) {
		// A null errorUserMsg is logged as the text "null".
		Logger.log(Logger.LogCategory.WEB_SERVICE, errorDevMsg + ": " + errorUserMsg);
	}
}
