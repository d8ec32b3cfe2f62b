package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.Resource;

import org.json.JSONObject;

/**
 * The configuration of the health and wellness features: which of them are on, the testing
 * centers' link and the service provider whose check-ins the location log shows.
 */
public class HealthAndWellnessConfig extends Resource {
	/**
	 * Each flag turns one health feature on.
	 */
	public boolean ct_health_pass_enabled;
	public boolean ct_health_history_enabled;
	public boolean ct_location_log_enabled;
	public CampusLink testing_centers_link;
	/**
	 * Boxed so that it can be null; unbox it only after a check.
	 */
	public Integer health_service_provider_id;

	public HealthAndWellnessConfig(@NonNull JSONObject json) {
		super(json);
	}
}
