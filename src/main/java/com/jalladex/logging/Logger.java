package com.jalladex.logging;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * The app's log, by category, to logcat.
 */
public final class Logger {

	private Logger() {
	}

	public enum LogCategory {
		SCHEDULE_MANAGER,
		WEB_SERVICE
	}

	public static void log(@NonNull LogCategory category, @NonNull String message) {
		// Logged at info level.
		log(category, message, false);
	}

	/**
	 * A message to report is logged as a warning.
	 */
	public static void log(@NonNull LogCategory category, @NonNull String message, boolean report) {
		// The tag is the category's name, e.g. "WEB_SERVICE". report picks warn over info.
		if (report) {
			Log.w(category.name(), message);
		} else {
			Log.i(category.name(), message);
		}
	}
}
