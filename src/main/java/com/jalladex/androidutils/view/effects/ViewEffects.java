package com.jalladex.androidutils.view.effects;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * How views show that they take taps.
 */
public final class ViewEffects {

	private ViewEffects() {
	}

	/** Gives the view the system's background for what can be tapped. */
	public static void applyClickableBackground(@NonNull View view) {
		TypedValue value = new TypedValue();
		// true resolves references down to the final resource, whose id the next line needs.
		view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
		view.setBackgroundResource(value.resourceId);
	}
}
