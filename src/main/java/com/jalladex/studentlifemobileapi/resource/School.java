package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * The school the user belongs to, found by name.
 */
public class School extends Resource {
	public int id;
	public String name;
	public String short_name;
	public int client_id;
	/**
	 * Never null, only empty when the JSON lists no suffixes.
	 */
	public List<String> allowed_email_suffixes;

	public School(@NonNull JSONObject json) {
		super(json);
	}
}
