package com.jalladex.view.page.home;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;

/**
 * Helpers of the pages around the home page.
 */
public final class HomePageUtils {

	private HomePageUtils() {
	}

	/**
	 * Makes the home page the root page, under the pages open, if it is not.
	 */
	public static void prepareMainView(@NonNull MainView mainView) {
		// Only a root that is not a HomePage is replaced, so an existing home page keeps its
		// state.
		if (!(mainView.getPageStack().getRootPage() instanceof HomePage)) {
			mainView.setRootPage(new HomePage(mainView));
		}
	}
}
