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
	 * Whether screen readers take a view in.
	 */
	public enum AccessibilityMode {
		NO(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

		private final int importance;

		AccessibilityMode(int importance) {
			this.importance = importance;
		}
	}

	public static void setImportantForAccessibility(@NonNull View view, @NonNull AccessibilityMode mode) {
		view.setImportantForAccessibility(mode.importance);
	}

	/**
	 * Has screen readers go through the views inside the root in the order of their ids.
	 */
	public static void setTraversalOrder(@NonNull View root, @NonNull int[] viewIds) {
		// Starts at 1: each view follows the one before it, and the first keeps its default place.
		for (int i = 1; i < viewIds.length; i++) {
			// Every id must be found under the root, or findViewById gives null and this throws.
			root.findViewById(viewIds[i]).setAccessibilityTraversalAfter(viewIds[i - 1]);
		}
	}

	/**
	 * Lays the view out and draws it again.
	 */
	public static void refreshView(@NonNull View view) {
		view.requestLayout();
		view.invalidate();
	}
}
