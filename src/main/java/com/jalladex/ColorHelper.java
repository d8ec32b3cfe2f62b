package com.jalladex;

import android.content.Context;

import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * Texts and colours derived from counts and colour sources.
 */
public final class ColorHelper {

	private ColorHelper() {
	}

	/**
	 * "3 new" for a positive count, nothing otherwise.
	 */
	/**
	 * "3 unread" for a positive count, nothing otherwise.
	 */
	@Nullable
	public static CharSequence getUnreadHint(Context context, int numUnread) {
		return numUnread > 0 ? context.getString(R.string.x_unread, numUnread) : null;
	}

	@Nullable
	public static CharSequence getCountHint(Context context, int count) {
		return count > 0 ? context.getString(R.string.x_new, count) : null;
	}
}
