package com.jalladex.controller.service.analytics;

/**
 * What the user did, as reported to the analytics log.
 */
public enum AnalyticsAction {
	ROW_SELECTION,
	BACK_CLOSE_BUTTON,
	HELP_BUTTON,
	VALIDATE_BUTTON,
	DRAWER_SECTION_FOLD,
	LOGOUT
}
