/*
 * Holds the emergency notification; the getter hides it once the user has dismissed a version at
 * least as new, using the dismissal time from the preferences.
 */
package com.jalladex.model.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.model.preferences.AppPreferences;
import com.jalladex.studentlifemobileapi.resource.UserNotification;

/**
 * What the session holds beside the user: the latest emergency notification among the user's
 * notifications, until the user dismisses it.
 */
public class Session {
	@Nullable private volatile UserNotification emergencyNotification;
	@Nullable private volatile AppPreferences preferences;

	public void setPreferences(@NonNull AppPreferences preferences) {
		this.preferences = preferences;
	}

	@Nullable
	public UserNotification getEmergencyNotification() {
		// Each volatile field is read once, so the check and the return both use the same values.
		UserNotification notification = emergencyNotification;
		AppPreferences appPreferences = preferences;
		// For example, with a dismissal time of 1000, a notification updated at 1000 gives null
		// and one updated at 1001 is returned; with no preferences set, a notification that isn't
		// null is always returned.
		return notification == null || (appPreferences != null && appPreferences.getEmergencyNotificationDismissedTime() >= notification.content_updated_time_epoch) ? null : notification;
	}

	public void setEmergencyNotification(@Nullable UserNotification emergencyNotification) {
		this.emergencyNotification = emergencyNotification;
	}
}
