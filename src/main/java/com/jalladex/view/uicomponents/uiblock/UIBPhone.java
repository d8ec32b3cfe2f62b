package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A phone number under the label "Phone", dialled on a tap; hidden without a number.
 */
public class UIBPhone extends UIBRow<UIBPhone.Params> {

	public UIBPhone(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBPhone, Params> {

		public Params(@NonNull Context context) {
			super(context, R.string.phone);
		}

		public Params setPhoneNumber(@Nullable String phoneNumber) {
			// ACTION_DIAL opens the dialler with the number filled in; it does not place the call.
			intentAction = Intent.ACTION_DIAL;
			// The number is prefixed as given. A null number gives no description, so the block is
			// hidden and takes no tap.
			intentUri = "tel:" + phoneNumber;
			return setDescription(phoneNumber);
		}
	}
}
