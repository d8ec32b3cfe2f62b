package com.jalladex.androidutils.accessibility;

import android.app.Activity;
import android.content.Context;

/**
 * Helpers for screen readers.
 */
public final class AccessibilityUtils {

	private AccessibilityUtils() {
	}

	/**
	 * Has the screen reader, if one runs, say the text.
	 */
	public static void announce(Context context, String text) {
		// Only an Activity has a window to announce from; for other contexts nothing is said.
		if (context instanceof Activity) {
			((Activity) context).getWindow().getDecorView().announceForAccessibility(text);
		}
	}
}
