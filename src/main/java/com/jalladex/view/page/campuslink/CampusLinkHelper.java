package com.jalladex.view.page.campuslink;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.MainView;
import com.jalladex.view.page.links.CampusLinkPage;

/**
 * Opens the campus links.
 */
public final class CampusLinkHelper {

	private CampusLinkHelper() {
	}

	/**
	 * Opens the link's web page in the app.
	 */
	public static void openCampusLink(@NonNull MainView mainView, @NonNull CampusLink campusLink) {
		mainView.openPage(new CampusLinkPage(mainView, campusLink));
	}
}
