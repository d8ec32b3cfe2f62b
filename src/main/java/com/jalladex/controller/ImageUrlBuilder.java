package com.jalladex.controller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Makes the full URL of an image the web service names: a path is taken on the web service's
 * address, a full URL stays as it is.
 */
public class ImageUrlBuilder {
	@NonNull private final String baseUrl;

	public ImageUrlBuilder(@NonNull String baseUrl) {
		// Keeping exactly one trailing slash lets a path be appended directly.
		this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
	}

	@Nullable
	public String buildImageUrl(@Nullable String imageUrl) {
		// Null, empty and already-full URLs come back unchanged.
		if (imageUrl == null || imageUrl.isEmpty() || imageUrl.contains("://")) {
			return imageUrl;
		}
		// For example, base "x/api" with "/img/a.png" gives "x/api/img/a.png". One leading slash
		// is dropped, so it isn't doubled.
		return baseUrl + (imageUrl.startsWith("/") ? imageUrl.substring(1) : imageUrl);
	}
}
