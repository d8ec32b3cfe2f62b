/*
 * Holds the web service's base address, with one trailing slash removed if present.
 */
package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;

/**
 * Where the web service is.
 */
public class SLMAPIBridgeProperties {
	@NonNull private final String baseUrl;

	public SLMAPIBridgeProperties(@NonNull String baseUrl) {
		// Only a single slash is dropped: "a//" becomes "a/".
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
	}

	@NonNull
	public String getBaseUrl() {
		return baseUrl;
	}
}
