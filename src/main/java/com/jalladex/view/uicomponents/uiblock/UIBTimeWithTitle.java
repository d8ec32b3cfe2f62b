package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * A date or time under its title; hidden without one.
 */
public class UIBTimeWithTitle extends UIBRow<UIBTimeWithTitle.Params> {

	public UIBTimeWithTitle(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		showTexts(context.getString(params.titleResId), params.timeString);
		applyFaintTitleStyle(true);
		hideWithout(params.timeString);
	}

	public static class Params extends AbstractUIBParams<UIBTimeWithTitle> {
		@Nullable String timeString;
		@StringRes int titleResId;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setTimeString(@Nullable String timeString) {
			this.timeString = timeString;
			return this;
		}

		@NonNull
		public Params setTitle(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}
	}
}
