/*
 * Tests of My Groups. Alex, with no groups, is offered Browse Groups and reaches a club to join.
 * Sam's groups are listed by name, and each opens its calendar or its club. A membership made
 * through the web service API shows up on the page while it is open.
 */
package com.jalladex.view.page.subpage;

import com.jalladex.AppTestBase;
import com.jalladex.view.page.groups.BrowseGroupsPage;
import com.jalladex.view.page.schoolcalendar.SchoolCalendarDetailsPage;
import com.jalladex.view.page.store.StorePage;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

public class MyGroupsPageTest extends AppTestBase {

	@Test
	public void withoutGroupsTheDrawersMyGroupsOffersToBrowseTheClubs() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("My Groups");
		topPage(MyGroupsPage.class);
		waitFor(() -> shownTexts().contains("You haven't joined any groups yet"));
		click(findViewWithText("Browse Groups"));
		topPage(BrowseGroupsPage.class);
		waitFor(() -> shownTexts().contains("Chess Club"));
		click(findViewWithText("Chess Club"));
		topPage(StorePage.class);
		waitFor(() -> shownTexts().contains("Join group"));
	}

	@Test
	public void myGroupsAreListedByNameAndOpenTheirCalendarOrClub() {
		launchSignedIn("sam@valleystate.example", "secret2");
		MyGroupsPage page = new MyGroupsPage(controller.getMainView());
		controller.getMainView().openPage(page);
		waitFor(() -> shownTexts().contains("Outdoor Club"));
		List<String> texts = shownTexts();
		// Chess Club comes before Outdoor Club because the groups are listed by name.
		assertTrue(texts.indexOf("Chess Club") < texts.indexOf("Outdoor Club"));
		click(findViewWithText("Outdoor Club"));
		// Outdoor Club opens a calendar's details rather than a club, and that page is closed to
		// reach Chess Club again.
		controller.getMainView().closeSubPage(topPage(SchoolCalendarDetailsPage.class));
		click(findViewWithText("Chess Club"));
		topPage(StorePage.class);
		// Settings shows because sam is a member of Chess Club.
		waitFor(() -> shownTexts().contains("Settings"));
	}

	@Test
	public void aGroupJoinedElsewhereIsListedOnceTheModelHasIt() {
		launchSignedIn("alex@valleystate.example", "secret1");
		controller.getMainView().openPage(new MyGroupsPage(controller.getMainView()));
		waitFor(() -> shownTexts().contains("Browse Groups"));
		// Joins group 2 without the UI. The callback does nothing; only the listing that follows
		// is checked.
		controller.getWebserviceAPI().setGroupMembership(2, true, isMember -> {});
		waitFor(() -> shownTexts().contains("Chess Club"));
	}
}
