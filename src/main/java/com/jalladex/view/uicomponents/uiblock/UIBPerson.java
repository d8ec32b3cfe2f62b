package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A link to a list of people: a person's icon and the title.
 */
public class UIBPerson extends UIBRow<UIBPerson.Params> {

	public UIBPerson(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBPerson, Params> {

		public Params(@NonNull Context context) {
			super(context);
			// Only the icon is preset. The plain constructor is used, so the row is not hidden
			// without a description.
			iconResId = R.drawable.ic_person_solid;
		}
	}
}
