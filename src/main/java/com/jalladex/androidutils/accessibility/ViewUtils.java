package com.jalladex.androidutils.accessibility;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * View helpers.
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * Lays the view out and draws it again.
	 */
	public static void refreshView(@NonNull View view) {
		view.requestLayout();
		view.invalidate();
	}
}
