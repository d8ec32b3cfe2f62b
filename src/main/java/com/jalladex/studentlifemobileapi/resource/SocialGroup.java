package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A group of users around something of the school (a calendar, a club): its type names what,
 * related_obj_id which one.
 */
public class SocialGroup extends Resource {
	public int id;
	public String type;
	public int related_obj_id;

	public SocialGroup(@NonNull JSONObject json) {
		super(json);
	}
}
