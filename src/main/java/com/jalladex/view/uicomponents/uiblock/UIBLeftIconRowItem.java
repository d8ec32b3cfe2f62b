package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * A row with an icon on the left and a title.
 */
public class UIBLeftIconRowItem extends UIBRow<UIBLeftIconRowItem.Params> {

	public UIBLeftIconRowItem(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		showTexts(context.getString(params.titleResId), null);
		imageView.setImageResource(params.iconResId);
		imageView.setVisibility(View.VISIBLE);
	}

	public static class Params extends AbstractUIBParams<UIBLeftIconRowItem> {
		@StringRes int titleResId;
		@DrawableRes int iconResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setTitle(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}

		@NonNull
		public Params setIconImageResId(@DrawableRes int iconResId) {
			this.iconResId = iconResId;
			return this;
		}
	}
}
