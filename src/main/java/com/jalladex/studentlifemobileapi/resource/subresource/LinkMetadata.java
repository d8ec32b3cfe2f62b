package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * A link shown with a preview: its address and title.
 */
public class LinkMetadata extends Resource {
	/**
	 * The link's address; title is what the preview shows for it.
	 */
	public String url;
	public String title;

	public LinkMetadata(@NonNull JSONObject json) {
		super(json);
	}
}
