package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A picture stored by the web service, and where it is served.
 */
public class UploadedImage extends Resource {
	/**
	 * Only the serving address is held; the picture itself is not.
	 */
	public String image_url;

	public UploadedImage(@NonNull JSONObject json) {
		super(json);
	}
}
