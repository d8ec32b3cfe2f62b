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
 * A phone number under the label "Phone"; a tap dials it. Hidden without a number.
 */
public class UIBPhone extends UIBRow<UIBPhone.Params> {

	public UIBPhone(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull final Params params) {
		super.applyParams(params);
		showTexts(context.getString(R.string.phone), params.phoneNumber);
		applyFaintTitleStyle(true);
		hideWithout(params.phoneNumber);
		getInflatedView().setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.phoneNumber)));
				clickHandle.complete();
			}
		});
	}

	public static class Params extends AbstractUIBParams<UIBPhone> {
		@Nullable String phoneNumber;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setPhoneNumber(@Nullable String phoneNumber) {
			this.phoneNumber = phoneNumber;
			return this;
		}
	}
}
