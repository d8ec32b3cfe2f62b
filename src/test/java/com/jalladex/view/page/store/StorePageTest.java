/*
 * Tests of the store page, driven through the app's main view against the stub web service. Most
 * tests sign in as alex through openStore, open a store by id, wait for its texts, and then click
 * through to what a store leads to: events, deals, members, info, the map, activity and a wall
 * thread. Stub rows are read or changed directly, either to check what a join stored or to make a
 * lookup fail.
 */
package com.jalladex.view.page.store;

import android.webkit.WebView;
import android.widget.ListView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.activity.ServiceActivityPage;
import com.jalladex.view.page.activity.StoreActivityPage;
import com.jalladex.view.page.campusmap.CampusMapPage;
import com.jalladex.view.page.campusservices.CampusServicePage;
import com.jalladex.view.page.community.StoreSettingsPage;
import com.jalladex.view.page.community.wall.comments.SocialGroupThreadPage;
import com.jalladex.view.page.events.EventPage;
import com.jalladex.view.page.events.StoreEventsPage;
import com.jalladex.view.page.links.CampusLinkPage;
import com.jalladex.view.page.members.MembersPage;
import com.jalladex.view.page.Page;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StorePageTest extends AppTestBase {

	/**
	 * Returns the same page so that a caller can chain on it, as aWallPostOpensWithItsComments
	 * does with scrollToTheWall.
	 */
	private StorePage openStore(StorePage page) {
		controller.getMainView().openPage(page);
		return page;
	}

	/**
	 * Signs in first as alex, whom the join test finds stored as user 100.
	 */
	private StorePage openStore(int storeId) {
		launchSignedIn("alex@valleystate.example", "secret1");
		return openStore(new StorePage(controller.getMainView(), storeId));
	}

	private void back(Class<? extends Page> type) {
		controller.getMainView().closeSubPage(topPage(type));
	}

	/** Scrolls the page's list down to the wall under the header. */
	private void scrollToTheWall(StorePage page) {
		waitFor(() -> shownTexts().contains("Members"));
		ListView list = (ListView) page.findViewById(R.id.pull_to_refresh_internal_view);
		// Row 0 is the header, so the count must pass one before row 1, the wall's first, can be
		// selected. The idle() call then lets the list lay out the rows now in view.
		waitFor(() -> list.getCount() > 1);
		list.setSelection(1);
		idle();
	}

	/**
	 * Counts the group's rows in the stub's store rather than in the UI, so a join can be checked
	 * where the service keeps it.
	 */
	private int members(int groupId) {
		return stub.filter("group_members", "group_id", groupId).length();
	}

	@Test
	public void showsAClubWithItsEventsAndItsWall() {
		StorePage page = openStore(1);
		waitFor(() -> shownTexts().contains("Spring tournament"));
		assertTrue(shownTexts().containsAll(Arrays.asList("Club Details", "Chess Club", "We meet every Tuesday.", "Join group", "Members", "Info",
				"Events", "View all")));
		// Blitz night must stay off this page. Settings is shown only to members: alex has not
		// joined here, and the join test below sees it appear.
		assertFalse(shownTexts().contains("Blitz night"));
		assertFalse(shownTexts().contains("Settings"));
		scrollToTheWall(page);
		assertTrue(shownTexts().containsAll(Arrays.asList("Sam Chen", "Club night moves to Thursday this week.")));
	}

	@Test
	public void joiningTheClubStoresTheMembershipAndOffersItsSettings() {
		openStore(1);
		waitFor(() -> shownTexts().contains("Join group"));
		click(findViewWithText("Join group"));
		waitFor(() -> shownTexts().contains("Settings"));
		assertFalse(shownTexts().contains("Join group"));
		// Exactly one membership of group 2, the store's group, for user 100 shows that the join
		// reached the service once.
		assertEquals(1, stub.where("group_members", member -> member.optInt("group_id") == 2 && member.optInt("user_id") == 100).size());
		click(findViewWithText("Settings"));
		topPage(StoreSettingsPage.class);
	}

	@Test
	public void withoutASignedInUserJoiningIsRefused() throws Exception {
		launch();
		openStore(new StorePage(controller.getMainView(), 1));
		waitFor(() -> shownTexts().contains("Join group"));
		click(findViewWithText("Join group"));
		// Nothing visible changes when the join is refused, so there is no condition to wait for.
		// The pause and idle() let the refused request come back before the checks.
		Thread.sleep(300);
		idle();
		assertTrue(findViewWithText("Join group").isEnabled());
		// Group 2 still has the single member it had before the refused join.
		assertEquals(1, members(2));
	}

	@Test
	public void aStoreThatCannotBeHadClosesThePage() {
		openStore(99);
		// The page is gone from the stack once the missing store's 404 has been shown as a toast.
		waitFor(() -> controller.getMainView().getPageStack().findPage(StorePage.class) == null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
	}

	@Test
	public void aStoreWhoseGroupCannotBeHadClosesThePage() {
		// With group 2 gone, the stub answers 404 for the store's group, so the page closes just
		// as it does for a missing store.
		stub.removeWhere("social_groups", group -> group.optInt("id") == 2);
		openStore(1);
		waitFor(() -> controller.getMainView().getPageStack().findPage(StorePage.class) == null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
	}

	@Test
	public void featuredEventsOpenAndViewAllListsThem() {
		openStore(1);
		waitFor(() -> shownTexts().contains("Spring tournament"));
		click(findViewWithText("Spring tournament"));
		topPage(EventPage.class);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Event Details", "Open to all levels.", "Student Center")));
		back(EventPage.class);
		click(findViewWithText("View all"));
		topPage(StoreEventsPage.class);
		waitFor(() -> shownTexts().contains("Spring tournament"));
	}

	@Test
	public void aDealsStoreShowsItsDealsAndItsInfoInline() {
		// Store 2 has no group to join: its deals and its details show inline on the store page.
		openStore(2);
		waitFor(() -> shownTexts().contains("10% off hoodies"));
		assertTrue(shownTexts().containsAll(Arrays.asList("Store Details", "Deals", "Free bookmark", "Bookstore, 1 Campus Way", "555-0160", "Store hours")));
		assertFalse(shownTexts().contains("Join group"));
		click(findViewWithText("10% off hoodies"));
		topPage(DealPage.class);
		waitFor(() -> shownTexts().contains("Show your student ID at the register."));
		back(DealPage.class);
		// Here View all opens the deals list instead of the events list.
		click(findViewWithText("View all"));
		topPage(DealsPage.class);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Campus Bookstore", "10% off hoodies", "Free bookmark")));
	}

	@Test
	public void membersListTheGroupsMembers() {
		openStore(1);
		waitFor(() -> shownTexts().contains("Members"));
		click(findViewWithText("Members"));
		topPage(MembersPage.class);
		waitFor(() -> shownTexts().contains("Sam Chen"));
	}

	@Test
	public void infoShowsTheContactsAndOpensTwitterAndTheMap() {
		openStore(1);
		waitFor(() -> shownTexts().contains("Info"));
		click(findViewWithText("Info"));
		topPage(StoreInfoPage.class);
		assertTrue(shownTexts().containsAll(Arrays.asList("My Activity", "Student Center, Room 204", "555-0142", "chess@valleystate.example",
				"https://chess.valleystate.example", "@vschess", "We meet every Tuesday.")));
		// The handle opens in a web view at its twitter.com address.
		click(findViewWithText("@vschess"));
		assertEquals("https://twitter.com/vschess", ((WebView) topPage(CampusLinkPage.class).findViewById(R.id.subpage_campus_link_webview)).getUrl());
		back(CampusLinkPage.class);
		click(findViewWithText("Student Center, Room 204"));
		topPage(CampusMapPage.class);
		assertTrue(shownTexts().containsAll(Arrays.asList("Campus Map", "Student Center, Room 204", "40.00120, -75.00340")));
	}

	@Test
	public void myActivityListsTheCheckInsAtTheStoreOrTheService() {
		openStore(1);
		waitFor(() -> shownTexts().contains("Info"));
		click(findViewWithText("Info"));
		click(findViewWithText("My Activity"));
		topPage(StoreActivityPage.class);
		waitFor(() -> shownTexts().contains("Chess Club, Room 204"));

		// A campus service page opens through the same helper, so it is a StorePage too. Its My
		// Activity leads to the service's own activity page.
		openStore(new CampusServicePage(controller.getMainView(), 7));
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Service Details", "Health Center", "Flu shot clinic", "My Activity")));
		click(findViewWithText("My Activity"));
		topPage(ServiceActivityPage.class);
		waitFor(() -> shownTexts().contains("Health Center, testing room"));
	}

	@Test
	public void aWallPostOpensWithItsComments() {
		scrollToTheWall(openStore(1));
		click(findViewWithText("Club night moves to Thursday this week."));
		topPage(SocialGroupThreadPage.class);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Sam Chen", "Comments", "Alex Rivera", "See you there!")));
	}
}
