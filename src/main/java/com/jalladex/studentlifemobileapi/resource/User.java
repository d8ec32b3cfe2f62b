package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A user account; token is set in the reply to a sign-in.
 */
public class User extends Resource {
	public int id;
	public String email;
	public String firstname;
	public String lastname;
	public int school_id;
	public String token;
	public String username;
	public String student_identifier;

	public User(@NonNull JSONObject json) {
		super(json);
	}
}
