package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

/**
 * A reply of the web service that is plain text, not JSON.
 */
public class PlainTextResource {
	/**
	 * The whole reply body, kept as text and never parsed as JSON.
	 */
	@NonNull public final String text;

	public PlainTextResource(@NonNull String text) {
		this.text = text;
	}
}
