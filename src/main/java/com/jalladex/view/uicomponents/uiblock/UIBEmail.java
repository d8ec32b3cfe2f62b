package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * An e-mail address under the label "E-mail", written to on a tap; hidden without one.
 */
public class UIBEmail extends UIBRow<UIBEmail.Params> {

	public UIBEmail(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBEmail, Params> {

		public Params(@NonNull Context context) {
			super(context, R.string.email);
		}

		/**
		 * Sets a SENDTO intent with a mailto address beside the text, so a tap writes to the
		 * address shown.
		 */
		public Params setEmail(@Nullable String email) {
			intentAction = Intent.ACTION_SENDTO;
			intentUri = "mailto:" + email;
			return setDescription(email);
		}
	}
}
