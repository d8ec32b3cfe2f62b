package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.FeatureInfo;

import org.json.JSONObject;

/**
 * A school's configuration of the app.
 */
public class AppConfiguration extends Resource {
	public FeatureInfo feature_info;

	public AppConfiguration(@NonNull JSONObject json) {
		super(json);
	}
}
