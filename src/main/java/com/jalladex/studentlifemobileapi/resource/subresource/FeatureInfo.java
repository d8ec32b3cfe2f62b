/*
 * Groups the app's feature configuration into two parts, health and wellness and courses, each
 * part a resource of its own.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * The configuration of the app's features.
 */
public class FeatureInfo extends Resource {
	public HealthAndWellnessConfig health_and_wellness;
	public CoursesConfig courses;

	public FeatureInfo(@NonNull JSONObject json) {
		super(json);
	}
}
