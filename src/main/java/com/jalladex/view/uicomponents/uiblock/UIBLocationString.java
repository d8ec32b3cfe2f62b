package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * Where something is, under the label "Location"; hidden without a location.
 */
public class UIBLocationString extends UIBRow<UIBLocationString.Params> {

	public UIBLocationString(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		showTexts(context.getString(R.string.location), params.location);
		applyFaintTitleStyle(true);
		hideWithout(params.location);
	}

	public static class Params extends AbstractUIBParams<UIBLocationString> {
		@Nullable String location;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setLocationString(@Nullable String location) {
			this.location = location;
			return this;
		}
	}
}
