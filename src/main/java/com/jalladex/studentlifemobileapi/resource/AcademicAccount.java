package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The user's account in the school's own system.
 */
public class AcademicAccount extends Resource {
	public String username;

	public AcademicAccount(@NonNull JSONObject json) {
		super(json);
	}
}
