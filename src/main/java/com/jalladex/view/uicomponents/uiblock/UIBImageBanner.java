/*
 * A banner row whose params start with a larger title size of 22. Its params add setters for an
 * image URL, wrapped as an icon resource, and for a title string.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.ImageUtils;

/**
 * A page's heading: an image with a title in large type.
 */
public class UIBImageBanner extends UIBRow<UIBImageBanner.Params> {

	public UIBImageBanner(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBImageBanner, Params> {

		public Params(@NonNull Context context) {
			super(context);
			titleTextSize = 22;
		}

		public Params setImageUrl(@Nullable String imageUrl) {
			return setImage(new ImageUtils.IconResource(imageUrl));
		}

		public Params setTitleText(@Nullable String titleText) {
			return setTitle(titleText);
		}
	}
}
