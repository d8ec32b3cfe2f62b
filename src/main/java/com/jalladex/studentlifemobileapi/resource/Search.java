package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A result of the global search: what it is (obj_type and, for stores and places, category), its id, name, description and picture.
 */
public class Search extends Resource {
	public int id;
	public String obj_type;
	public String name;
	public String description;
	public String img_url;
	/**
	 * Read it only when obj_type is a store or a place. Other results carry no category.
	 */
	public int category;

	public Search(@NonNull JSONObject json) {
		super(json);
	}
}
