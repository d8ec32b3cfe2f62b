/*
 * Builds a labelled location row on top of UIBRow. setLocationString fills the description, and
 * the field constructor hides the row when that description is empty. setLatLng adds a tap that
 * opens the campus map.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.view.page.campusmap.CampusMapPageParams;

/**
 * Where something is, under the label "Location"; hidden without a location. With its
 * coordinates, a tap opens the campus map there.
 */
public class UIBLocationString extends UIBRow<UIBLocationString.Params> {

	public UIBLocationString(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBLocationString, Params> {

		public Params(@NonNull Context context) {
			super(context, R.string.location);
		}

		public Params setLocationString(@Nullable String location) {
			return setDescription(location);
		}

		/**
		 * Reads description at the moment of the call, so setLocationString must come first for
		 * the map to get the place's text. With either coordinate null, no click listener is
		 * added.
		 */
		public Params setLatLng(@Nullable Double latitude, @Nullable Double longitude) {
			if (latitude != null && longitude != null) {
				setOnClickListener(UIBLocation.mapOpener(new CampusMapPageParams().setLocation(null, description == null ? null : description.toString(), latitude, longitude)));
			}
			return this;
		}
	}
}
