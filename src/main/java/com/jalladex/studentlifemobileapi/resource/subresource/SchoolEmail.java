package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * An email of the user at the school, verified or not.
 */
public class SchoolEmail extends Resource {
	public String email;
	/**
	 * False until the user has verified this address.
	 */
	public boolean is_verified;

	public SchoolEmail(@NonNull JSONObject json) {
		super(json);
	}
}
