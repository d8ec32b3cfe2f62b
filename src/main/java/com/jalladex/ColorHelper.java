package com.jalladex;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.app.AppTheme;

/**
 * Texts and colours derived from counts and colour sources.
 */
public final class ColorHelper {

	private ColorHelper() {
	}

	/**
	 * "3 unread" for a positive count, nothing otherwise.
	 */
	@Nullable
	public static CharSequence getUnreadHint(Context context, int numUnread) {
		// Zero and negative counts give null rather than "0 unread".
		return numUnread > 0 ? context.getString(R.string.x_unread, numUnread) : null;
	}

	/**
	 * "3 new" for a positive count, nothing otherwise.
	 */
	@Nullable
	public static CharSequence getCountHint(Context context, int count) {
		return count > 0 ? context.getString(R.string.x_new, count) : null;
	}

	/**
	 * The colour the source gives ("#RRGGBB"), the app's main colour without one.
	 */
	@ColorInt
	public static int getColor(Context context, @Nullable ColorSource source) {
		// A null source, a null colour, or a string Color.parseColor rejects all give the main
		// colour.
		return DialogUtils.parseColor(source == null ? null : source.getColor(), AppTheme.getMainColor(context));
	}

	/**
	 * What gives its colour to the items that belong to it (a calendar, a course).
	 */
	public interface ColorSource {
		/**
		 * Null when the source has no colour of its own; getColor then falls back to the main
		 * colour.
		 */
		@Nullable
		String getColor();
	}
}
