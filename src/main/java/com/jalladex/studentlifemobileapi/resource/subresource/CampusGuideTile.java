package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * A tile of the campus guide: its name, picture and colour, the link it opens, and whether the
 * home page features it.
 */
public class CampusGuideTile extends Resource {
	public String name;
	public String img_url;
	/**
	 * The colour as text from the service; it is not parsed here.
	 */
	public String color;
	public String url;
	/**
	 * True for the tiles the home page features.
	 */
	public boolean is_featured;

	public CampusGuideTile(@NonNull JSONObject json) {
		super(json);
	}
}
