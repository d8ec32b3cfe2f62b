package com.jalladex.view.page.community.wall;

import androidx.annotation.Nullable;

/**
 * A page with a group's wall under its header.
 */
public interface AccessibilityPage {

	/**
	 * The id the page was opened with besides its own, if any.
	 */
	@Nullable
	Integer getOptionalId();
}
