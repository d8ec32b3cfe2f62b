package com.jalladex.utils.analytics.actions.params.links;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;

/**
 * How a tap on a link in a text is reported: the action, and the id of what the text belongs to.
 */
public class LinkClickAnalytics {
	@NonNull private final AnalyticsAction action;
	private final int objectId;

	public LinkClickAnalytics(@NonNull AnalyticsAction action, int objectId) {
		this.action = action;
		this.objectId = objectId;
	}

	public void log(@NonNull Context context) {
		AppController.logEvent(context, null, action, objectId);
	}
}
