package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserNotification;

/**
 * How a notification of the user is shown.
 */
public final class UIBUserNotification {

	private UIBUserNotification() {
	}

	/**
	 * The notification's text; for some types its first line is the title.
	 */
	@NonNull
	public static CharSequence getUserNotificationText(@NonNull Context context, @NonNull UserNotification notification) {
		// Never null: a missing message gives an empty text.
		return notification.message == null ? "" : notification.message;
	}
}
