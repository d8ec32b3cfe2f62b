package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A link to a list of due dates: its icon and title.
 */
public class UIBDueDates extends UIBRow<UIBDueDates.Params> {

	public UIBDueDates(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBDueDates, Params> {

		public Params(@NonNull Context context) {
			super(context);
			// Set in the constructor, so this icon is only a default that later setters may
			// replace.
			iconResId = R.drawable.ic_due_dates;
		}
	}
}
