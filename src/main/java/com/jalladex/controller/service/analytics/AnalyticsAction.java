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
	LOGOUT,
	FORM_BLOCK_NEXT_BUTTON,
	FORM_BLOCK_DONE_BUTTON,
	ADD_PICTURE,
	CHANGE_PICTURE,
	DIALOG_OPTION_DELETE
}
