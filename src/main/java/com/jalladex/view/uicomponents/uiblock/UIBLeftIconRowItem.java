package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * A row with an icon on the left and a title.
 */
public class UIBLeftIconRowItem extends UIBRow<UIBLeftIconRowItem.Params> {

	public UIBLeftIconRowItem(@NonNull Context context) {
		super(context);
	}

	/**
	 * Keeps the image outline as RowParams sets it, unlike the neutral-colour variant.
	 */
	public static class Params extends RowParams<UIBLeftIconRowItem, Params> {

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setIconImageResId(@DrawableRes int iconResId) {
			this.iconResId = iconResId;
			return this;
		}

		/** Tints the icon with the school's branding colour. */
		public Params setIconUseBrandingColor(boolean iconUseBrandingColor) {
			this.iconUseBrandingColor = iconUseBrandingColor;
			return this;
		}
	}
}
