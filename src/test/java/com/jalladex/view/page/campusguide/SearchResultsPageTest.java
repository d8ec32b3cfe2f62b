/*
 * Runs the search opened from the home header against each kind of result. These are a club, a
 * service, an event, a job, a link, a job list, a map location, a user, and wall, group and
 * channel posts and replies. The search page is kept in a field so each step can return to it with
 * Back and check it is on top again before the next search. Finally it checks that the signed-in
 * user does not find their own profile and that an unmatched text shows the empty message.
 */
package com.jalladex.view.page.campusguide;

import android.view.View;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.campusmap.CampusMapPage;
import com.jalladex.view.page.campusservices.CampusServicePage;
import com.jalladex.view.page.chat.UserProfilePage;
import com.jalladex.view.page.community.wall.comments.CampusWallThreadPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostPage;
import com.jalladex.view.page.community.wall.comments.SocialGroupThreadPage;
import com.jalladex.view.page.events.EventPage;
import com.jalladex.view.page.jobs.JobDetailsPage;
import com.jalladex.view.page.jobs.JobListPage;
import com.jalladex.view.page.links.CampusLinkPage;
import com.jalladex.view.page.store.StorePage;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchResultsPageTest extends AppTestBase {

	/**
	 * Set once the search page opens; type and opens both read it, so they can run only after
	 * that.
	 */
	private SearchResultsPage search;

	private void type(String text) {
		((EditText) search.findViewById(R.id.component_search_bar_search_edittext)).setText(text);
		// The progress bar going GONE marks that the results for this text have arrived.
		waitFor(() -> search.findViewById(R.id.component_search_bar_progressbar).getVisibility() == View.GONE);
	}

	/**
	 * Searching for the text finds the result, which opens its page.
	 */
	private void opens(String text, String result, Class<? extends Page> pageType) {
		type(text);
		clickRow(result);
		waitFor(() -> pageType.isInstance(controller.getMainView().getPageStack().getTopPage()));
		// Back must return to this same page instance, so the search field and type stay valid for
		// the next call.
		activity.onBackPressed();
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() == search);
	}

	@Test
	public void eachKindOfResultOpensItsPageAndNothingFoundSaysSo() {
		launchSignedIn("alex@valleystate.example", "secret1");
		click(activity.findViewById(R.id.component_home_page_header_search_box_button));
		search = topPage(SearchResultsPage.class);
		opens("chess", "Chess Club", StorePage.class);
		assertTrue(shownTexts().contains("Campus Club\nWe meet every Tuesday."));
		opens("health", "Health Center", CampusServicePage.class);
		opens("tournament", "Spring tournament", EventPage.class);
		opens("library", "Library assistant", JobDetailsPage.class);
		// The same text "library" reaches both a job and a link, so one query can return rows of
		// different kinds.
		opens("library", "Library hours", CampusLinkPage.class);
		opens("career", "Career center jobs", JobListPage.class);
		opens("science", "Science Hall", CampusMapPage.class);
		opens("sam", "Sam Chen", UserProfilePage.class);
		opens("umbrella", "Found a blue umbrella in the library lobby.", CampusWallThreadPage.class);
		opens("umbrella", "That umbrella is mine, thanks!", CampusWallThreadPage.class);
		opens("thursday", "Club night moves to Thursday this week.", SocialGroupThreadPage.class);
		opens("see you", "See you there!", SocialGroupThreadPage.class);
		opens("welcome week", "Welcome week starts Monday.", ChannelPostPage.class);
		opens("on the website", "The schedule is on the website.", ChannelPostPage.class);

		// The signed-in user's own profile must be left out of the results.
		type("alex");
		assertFalse(shownTexts().contains("Alex Rivera"));
		type("no such thing");
		assertTrue(shownTexts().contains("No results"));
	}
}
