package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A link to the user's own activity (check-ins): its icon and title.
 */
public class UIBMyActivity extends UIBRow<UIBMyActivity.Params> {

	public UIBMyActivity(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBMyActivity, Params> {

		public Params(@NonNull Context context) {
			super(context);
			// Only the icon is preset; the caller sets the title. The default thin frame surrounds
			// the icon.
			iconResId = R.drawable.ic_my_activity;
		}
	}
}
