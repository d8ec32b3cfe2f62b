package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A row with a title and a description.
 */
public class UIBBaseRowItem extends UIBRow<UIBBaseRowItem.Params> {

	public UIBBaseRowItem(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		showTexts(params.titleResId != null ? context.getString(params.titleResId) : params.title, params.description);
		applyFaintTitleStyle(params.faintTitle);
		titleView.setMaxLines(params.titleMaxLines);
		descriptionView.setMaxLines(params.descriptionMaxLines);
	}

	public static class Params extends AbstractUIBParams<UIBBaseRowItem> {
		@Nullable String title;
		@Nullable @StringRes Integer titleResId;
		@Nullable String description;
		boolean faintTitle = false;
		int titleMaxLines = 2;
		int descriptionMaxLines = 3;

		public Params(@NonNull Context context) {
			super(context);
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
		public Params setTitleMaxLines(int titleMaxLines) {
			this.titleMaxLines = titleMaxLines;
			return this;
		}

		@NonNull
		public Params setDescriptionMaxLines(int descriptionMaxLines) {
			this.descriptionMaxLines = descriptionMaxLines;
			return this;
		}
	}
}
