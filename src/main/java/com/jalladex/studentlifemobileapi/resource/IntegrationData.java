package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.WebSignInConfig;

import org.json.JSONObject;

import java.util.List;

/**
 * One connection of a school to its own information system.
 */
public class IntegrationData extends Resource {
	public int id;
	public String integration_short_name;
	public String app_sync_prompt_text;
	public String banner_url;
	public boolean has_user_data;
	public boolean has_user_event_data;
	public boolean has_course_data;
	/** 0: no credentials (the user's verified school email), 1: the user's id, 2: the user's account. */
	public int auth_method;
	/** Whether the school signs its users in on its own web page, by the first of client_auth. */
	public boolean is_enabled;
	/**
	 * Never null, only empty when the school sends no sign-in configs, so check before taking the
	 * first.
	 */
	public List<WebSignInConfig> client_auth;
	public String app_add_account_prompt_text;
	public String app_credential_prompt_text;
	public String app_username_prompt;

	public IntegrationData(@NonNull JSONObject json) {
		super(json);
	}

	public boolean isNoAuth() {
		// A missing auth_method also reads 0, so it counts as no credentials.
		return auth_method == 0;
	}
}
