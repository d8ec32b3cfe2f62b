/*
 * Builds a field row whose value is a preformatted time string. The row is hidden when that string
 * is null or empty.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A date or time under its title; hidden without one.
 */
public class UIBTimeWithTitle extends UIBRow<UIBTimeWithTitle.Params> {

	public UIBTimeWithTitle(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBTimeWithTitle, Params> {

		public Params(@NonNull Context context) {
			// Passes no label, so the title comes from setTitle.
			super(context, null);
		}

		public Params setTimeString(@Nullable String timeString) {
			return setDescription(timeString);
		}
	}
}
