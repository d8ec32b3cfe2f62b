/*
 * A calendar link row whose params differ from a plain row's only in that they start with the
 * calendar icon resource. Its title and click come from the shared row params.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A link to a calendar's events: its icon and title.
 */
public class UIBCalendar extends UIBRow<UIBCalendar.Params> {

	public UIBCalendar(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBCalendar, Params> {

		public Params(@NonNull Context context) {
			super(context);
			iconResId = R.drawable.ic_calendar;
		}
	}
}
