package com.jalladex.view.page.integrations.status;

import androidx.annotation.Nullable;

/**
 * A page of the way in to the app (the intro, the onboarding steps): the terms of use prompt
 * waits while one is open. It hears when a first sign-in through the school's integration has
 * finished.
 */
public interface PageTypeMarker {
	/**
	 * Does nothing by default; a page overrides it when it must act on the sign-in's end.
	 */
	default void onLoginFinished(@Nullable Object result) {
	}
}
