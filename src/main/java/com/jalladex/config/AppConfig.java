/*
 * Copies the courses and health sections out of a configuration once, at construction, and answers
 * feature questions from them. A missing configuration, feature_info or section makes every
 * matching flag false and every link or id null. A configuration set later needs a new AppConfig,
 * which ConfigManager builds on each call.
 */
package com.jalladex.config;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.subresource.CoursesConfig;
import com.jalladex.studentlifemobileapi.resource.subresource.HealthAndWellnessConfig;

/**
 * The features the school's configuration turns on; all are off while there is none.
 */
public class AppConfig {
	@Nullable private final HealthAndWellnessConfig healthAndWellness;
	@Nullable private final CoursesConfig courses;

	public AppConfig(@Nullable AppConfiguration configuration) {
		// Both fields guard the same two nulls; when either is absent, the field is null and its
		// getters fall back.
		healthAndWellness = configuration == null || configuration.feature_info == null ? null : configuration.feature_info.health_and_wellness;
		courses = configuration == null || configuration.feature_info == null ? null : configuration.feature_info.courses;
	}

	public boolean isAnnouncementsEnabled() {
		// Course flags are false without a courses section, whatever the health section says.
		return courses != null && courses.announcements_enabled;
	}

	public boolean isQuizzesEnabled() {
		return courses != null && courses.quizzes_enabled;
	}

	public boolean isDiscussionsEnabled() {
		return courses != null && courses.discussions_enabled;
	}

	public boolean isRosterEnabled() {
		return courses != null && courses.roster_enabled;
	}

	public boolean isHealthPassEnabled() {
		// Health flags depend only on the health_and_wellness section.
		return healthAndWellness != null && healthAndWellness.ct_health_pass_enabled;
	}

	public boolean isAssessmentHistoryEnabled() {
		return healthAndWellness != null && healthAndWellness.ct_health_history_enabled;
	}

	public boolean isLocationLogEnabled() {
		return healthAndWellness != null && healthAndWellness.ct_location_log_enabled;
	}

	@Nullable
	public CampusLink getTestingCentersLink() {
		return healthAndWellness == null ? null : healthAndWellness.testing_centers_link;
	}

	/**
	 * The service provider whose check-ins make the location log.
	 */
	@Nullable
	public Integer getHealthServiceProviderId() {
		// Null whenever the health section is absent.
		return healthAndWellness == null ? null : healthAndWellness.health_service_provider_id;
	}
}
