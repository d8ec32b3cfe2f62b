package com.jalladex.view.page.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;

/**
 * The head of a section of the favorites page: its title, a count or a message, and the button
 * of the section's mode, if any.
 */
class HeaderRow {
	@NonNull final String title;
	@Nullable final String hint;
	@Nullable final String modeText;
	@Nullable final AnalyticsClickListener modeAction;

	HeaderRow(@NonNull String title) {
		this(title, null);
	}

	/**
	 * A message head has no mode button.
	 */
	HeaderRow(@NonNull String title, @Nullable String message) {
		this(title, message, null, null);
	}

	HeaderRow(@NonNull String title, @Nullable String countText, @Nullable String modeText, @Nullable AnalyticsClickListener modeAction) {
		this.title = title;
		// hint holds the count text, or the message from the two-argument constructor.
		this.hint = countText;
		this.modeText = modeText;
		this.modeAction = modeAction;
	}
}
