package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * The title of a section of a list, in the style of a field's label.
 */
public class UIBListSectionTitle extends UIBRow<UIBListSectionTitle.Params> {

	public UIBListSectionTitle(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBListSectionTitle, Params> {

		public Params(@NonNull Context context) {
			super(context);
			faintTitle = true;
			titleTextSize = 14;
		}

		public Params setTitleTextResId(@StringRes int titleResId) {
			return setTitle(titleResId);
		}
	}
}
