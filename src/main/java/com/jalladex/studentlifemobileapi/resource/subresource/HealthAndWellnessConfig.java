package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * The configuration of the health and wellness features.
 */
public class HealthAndWellnessConfig extends Resource {

	public HealthAndWellnessConfig(@NonNull JSONObject json) {
		super(json);
	}
}
