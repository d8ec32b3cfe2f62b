/*
 * Decides which page a campus link opens. A link that matches one of the app's internal URLs opens
 * the matching native page; any other link opens in a campus link page inside the app.
 */
package com.jalladex.view.page.campuslink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusLink.CampusLinkAppInternalURLS;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.coursesearch.CoursesPage;
import com.jalladex.view.page.groups.BrowseGroupsPage;
import com.jalladex.view.page.jobs.JobListPage;
import com.jalladex.view.page.links.CampusLinkPage;
import com.jalladex.view.page.schedule.SchedulePage;
import com.jalladex.view.page.subpage.MyFriendsPage;

/**
 * Opens the campus links.
 */
public final class CampusLinkHelper {

	private CampusLinkHelper() {
	}

	/**
	 * Opens the app's page that the link names, or else the link's web page in the app.
	 */
	public static void openCampusLink(@NonNull MainView mainView, @NonNull CampusLink campusLink) {
		Page page = getInternalPage(mainView, campusLink);
		// A new page object is made on every call.
		mainView.openPage(page != null ? page : new CampusLinkPage(mainView, campusLink));
	}

	@Nullable
	private static Page getInternalPage(@NonNull MainView mainView, @NonNull CampusLink campusLink) {
		// Checked in this order, so the first matching internal URL wins. No match returns null,
		// and the caller then falls back to the web page.
		if (CampusLinkAppInternalURLS.JOBS.matches(campusLink)) {
			return new JobListPage(mainView);
		} else if (CampusLinkAppInternalURLS.FRIENDS.matches(campusLink)) {
			return new MyFriendsPage(mainView);
		} else if (CampusLinkAppInternalURLS.COURSES.matches(campusLink)) {
			return new CoursesPage(mainView);
		} else if (CampusLinkAppInternalURLS.TIMETABLE.matches(campusLink)) {
			return new SchedulePage(mainView);
		} else if (CampusLinkAppInternalURLS.STORE_LIST.matches(campusLink)) {
			return new BrowseGroupsPage(mainView, 0);
		}
		return null;
	}
}
