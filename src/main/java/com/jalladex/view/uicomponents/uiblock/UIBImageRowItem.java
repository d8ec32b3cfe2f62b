/*
 * An image row whose params add chainable switches for an image outline and a circular image on
 * top of the shared row settings. How those switches are drawn is left to the row base.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A row with an image, a title and a description.
 */
public class UIBImageRowItem extends UIBRow<UIBImageRowItem.Params> {

	public UIBImageRowItem(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBImageRowItem, Params> {

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setHasImageOutline(boolean hasImageOutline) {
			this.hasImageOutline = hasImageOutline;
			return this;
		}

		public Params setHasCircularImage(boolean hasCircularImage) {
			this.hasCircularImage = hasCircularImage;
			return this;
		}
	}
}
