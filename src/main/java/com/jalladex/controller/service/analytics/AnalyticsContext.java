package com.jalladex.controller.service.analytics;

/**
 * The page an analytics event happened on.
 */
public enum AnalyticsContext {
	SELECT_SCHOOL
}
