package com.jalladex.controller.service.analytics;

/**
 * The page an analytics event happened on.
 */
public enum AnalyticsContext {
	SELECT_SCHOOL,
	HEALTH_AND_WELLNESS_HOME,
	HEALTH_PASS,
	HEALTH_HISTORY_LISTING,
	HEALTH_CONTACT_LOG,
	FORM,
	FORM_RESPONSE,
	FILTER_SELECTION,
	CAMPUS_LINK,
	JOB_LIST,
	JOB_DETAILS
}
