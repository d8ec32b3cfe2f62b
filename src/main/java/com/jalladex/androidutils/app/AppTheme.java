package com.jalladex.androidutils.app;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * The app's theme colours.
 */
public final class AppTheme {

	private AppTheme() {
	}

	@ColorInt
	public static int getMainColor(Context context) {
		return context.getColor(R.color.main_color);
	}

	/**
	 * The colour of the app's main controls.
	 */
	@ColorInt
	public static int getPrimaryColor(Context context) {
		// The same resource as getMainColor, so the two always agree.
		return context.getColor(R.color.main_color);
	}

	/**
	 * The colour of the school's brand.
	 */
	@ColorInt
	public static int getBrandingColor(Context context) {
		// A resource of its own, which may differ from the main colour.
		return context.getColor(R.color.branding_color);
	}
}
