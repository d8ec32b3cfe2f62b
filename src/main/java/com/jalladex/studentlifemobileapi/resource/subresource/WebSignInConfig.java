package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * How the school's web sign-in goes: the page at url, and the address that ends it (match_str,
 * * for any text, in the field match_field), from which temp_password says where the token is.
 */
public class WebSignInConfig extends Resource {
	public String url;
	public String match_field;
	/**
	 * An asterisk stands for any text when the address is matched.
	 */
	public String match_str;
	public String temp_password;

	public WebSignInConfig(@NonNull JSONObject json) {
		super(json);
	}
}
