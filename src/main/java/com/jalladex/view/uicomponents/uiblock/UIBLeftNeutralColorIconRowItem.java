package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * A row of an action: an icon in the neutral colour on the left, and its title.
 */
public class UIBLeftNeutralColorIconRowItem extends UIBRow<UIBLeftNeutralColorIconRowItem.Params> {

	public UIBLeftNeutralColorIconRowItem(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBLeftNeutralColorIconRowItem, Params> {

		public Params(@NonNull Context context) {
			super(context);
			// Drawn without the row's image outline.
			hasImageOutline = false;
		}

		public Params setIconImageResId(@DrawableRes int iconResId) {
			this.iconResId = iconResId;
			return this;
		}
	}
}
