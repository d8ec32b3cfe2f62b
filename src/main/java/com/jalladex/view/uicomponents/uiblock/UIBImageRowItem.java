package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalladex.androidutils.ImageUtils;

/**
 * A row with an image, a title and a description.
 */
public class UIBImageRowItem extends UIBRow<UIBImageRowItem.Params> {

	public UIBImageRowItem(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		showTexts(params.titleResId != null ? context.getString(params.titleResId) : params.title, params.description);
		applyFaintTitleStyle(params.faintTitle);
		descriptionView.setMaxLines(params.descriptionMaxLines);
		imageView.setVisibility(View.VISIBLE);
		if (params.image != null) {
			ImageUtils.setImage(context, imageView, params.image);
		}
	}

	public static class Params extends AbstractUIBParams<UIBImageRowItem> {
		@Nullable ImageUtils.IconResource image;
		@Nullable String title;
		@Nullable @StringRes Integer titleResId;
		@Nullable String description;
		boolean faintTitle = false;
		int descriptionMaxLines = 3;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setImage(@Nullable ImageUtils.IconResource image) {
			this.image = image;
			return this;
		}

		@NonNull
		public Params setTitle(@Nullable String title) {
			this.title = title;
			this.titleResId = null;
			return this;
		}

		@NonNull
		public Params setTitle(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}

		@NonNull
		public Params setDescription(@Nullable String description) {
			this.description = description;
			return this;
		}

		@NonNull
		public Params applyFaintTitleStyle() {
			this.faintTitle = true;
			return this;
		}

		@NonNull
		public Params setDescriptionMaxLines(int descriptionMaxLines) {
			this.descriptionMaxLines = descriptionMaxLines;
			return this;
		}
	}
}
