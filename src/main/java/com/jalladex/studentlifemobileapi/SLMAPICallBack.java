package com.jalladex.studentlifemobileapi;

import androidx.annotation.Nullable;

/**
 * What the web-service client asks of the app for each request.
 */
public interface SLMAPICallBack {
	/**
	 * The token of the signed-in user, sent with every request; null when nobody is signed in.
	 */
	@Nullable String getAuthToken();
}
