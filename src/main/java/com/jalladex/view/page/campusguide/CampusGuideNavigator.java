package com.jalladex.view.page.campusguide;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campuslink.CampusLinkHelper;

/**
 * Opens what the campus guide's tiles lead to.
 */
public final class CampusGuideNavigator {

	private CampusGuideNavigator() {
	}

	/**
	 * Opens the tile's link: the app's page it names, or its web page.
	 */
	public static void openTile(@NonNull MainView mainView, @NonNull CampusGuideTile tile, @NonNull ClickHandle clickHandle) {
		// Only the tile's name and url go into the link.
		CampusLinkHelper.openCampusLink(mainView, new CampusLink(tile.name, tile.url));
		// Completes right after the page has been opened.
		clickHandle.complete();
	}
}
