package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.FeatureInfo;

import org.json.JSONObject;

/**
 * A school's configuration of the app: its features, and for the chat whether it is on and the
 * longest message.
 */
public class AppConfiguration extends Resource {
	public FeatureInfo feature_info;
	public boolean chat_enabled;
	public int chat_char_limit;

	public AppConfiguration(@NonNull JSONObject json) {
		super(json);
	}
}
