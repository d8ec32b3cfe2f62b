package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Tags or labels, as one text, under their title; hidden without them.
 */
public class UIBTags extends UIBRow<UIBTags.Params> {

	public UIBTags(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		showTexts(context.getString(params.titleResId), params.contentText);
		applyFaintTitleStyle(true);
		hideWithout(params.contentText);
	}

	public static class Params extends AbstractUIBParams<UIBTags> {
		@Nullable String contentText;
		@StringRes int titleResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setContentText(@Nullable String contentText) {
			this.contentText = contentText;
			return this;
		}

		@NonNull
		public Params setTitle(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}
	}
}
