package com.jalladex.view.page.campusmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The place the campus map shows: its name and address, if known, and its coordinates, or the
 * id of a place of the campus map to fetch them for.
 */
public class CampusMapPageParams {
	@Nullable String name;
	@Nullable String address;
	double latitude;
	double longitude;
	/**
	 * Null until setPoiId is called. setLocation leaves it as it is, so a place id and coordinates
	 * may both be set.
	 */
	@Nullable Integer poiId;

	@NonNull
	public CampusMapPageParams setLocation(@Nullable String name, @Nullable String address, double latitude, double longitude) {
		this.name = name;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		return this;
	}

	@NonNull
	public CampusMapPageParams setPoiId(int poiId) {
		this.poiId = poiId;
		return this;
	}
}
