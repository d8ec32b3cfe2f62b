package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * What an empty section of a list says, with a button that fills it (add).
 */
public class UIBEmptyListPlaceHolder extends UIBListSectionTitle {

	UIBEmptyListPlaceHolder(@NonNull Context context) {
		super(context);
	}

	public static class Params extends UIBListSectionTitle.Params {

		public Params(@NonNull Context context) {
			super(context);
			// Unlike a section title, the title is full strength and set at size 16.
			faintTitle = false;
			titleTextSize = 16;
		}
	}
}
