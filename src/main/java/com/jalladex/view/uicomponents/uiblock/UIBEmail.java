package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;

/**
 * An e-mail address under the label "E-mail"; a tap writes to it. Hidden without an address.
 */
public class UIBEmail extends UIBRow<UIBEmail.Params> {

	public UIBEmail(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull final Params params) {
		super.applyParams(params);
		showTexts(context.getString(R.string.email), params.email);
		applyFaintTitleStyle(true);
		hideWithout(params.email);
		getInflatedView().setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + params.email)));
				clickHandle.complete();
			}
		});
	}

	public static class Params extends AbstractUIBParams<UIBEmail> {
		@Nullable String email;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setEmail(@Nullable String email) {
			this.email = email;
			return this;
		}
	}
}
