/*
 * Tests the school calendar details page and the pages it leads to: events, due dates, the
 * all-events list, members, activity, and calendar or group settings. Calendar 1 offers to be
 * added to the timetable, calendar 2 is a group that can be joined, and id 99 fails to load. Pages
 * are opened directly on the main view after a signed-in launch. Membership changes are checked
 * against the stub's collections for user 100.
 */
package com.jalladex.view.page.schoolcalendar;

import android.view.View;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.activity.MyActivityPage;
import com.jalladex.view.page.community.StoreSettingsPage;
import com.jalladex.view.page.members.MembersPage;
import com.jalladex.view.page.schedule.event.AssignmentPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SchoolCalendarDetailsPageTest extends AppTestBase {

	private SchoolCalendarDetailsPage openCalendar(int calendarId) {
		launchSignedIn("alex@valleystate.example", "secret1");
		// The page is built with the main view and the calendar id and pushed directly, with no
		// navigation to it.
		return open(new SchoolCalendarDetailsPage(controller.getMainView(), calendarId));
	}

	/**
	 * Returns the page it was given so tests keep a reference for later view lookups and
	 * top-of-stack checks.
	 */
	private <T extends Page> T open(T page) {
		controller.getMainView().openPage(page);
		return page;
	}

	private void waitForClosed(Class<? extends Page> type) {
		// findPage returning null means no page of that type is left anywhere in the stack, not
		// just on top.
		waitFor(() -> controller.getMainView().getPageStack().findPage(type) == null);
	}

	/**
	 * True when the stub holds at least one entry whose key equals value for that user; for
	 * example stored(calendar_subscriptions, calendar_id, 1, 100) looks for user 100's
	 * subscription to calendar 1.
	 */
	private boolean stored(String collection, String key, int value, int userId) {
		return !stub.where(collection, entry -> entry.optInt(key) == value && entry.optInt("user_id") == userId).isEmpty();
	}

	@Test
	public void showsTheCalendarWithItsEventsAndDueDates() {
		openCalendar(1);
		waitFor(() -> shownTexts().contains("Academic Calendar"));
		// The description, section headers and both link labels must render, while one due date
		// and the group-only join button must not; that due date shows only in the full due-dates
		// list.
		assertTrue(shownTexts().containsAll(Arrays.asList("Term dates and deadlines, also at https://valleystate.example/calendar", "Registrar",
				"Events", "View all", "Spring term begins", "Due Dates", "See all", "Add/drop deadline", "Add to timetable")));
		assertFalse(shownTexts().contains("Fall tuition due"));
		assertFalse(shownTexts().contains("Join group"));
	}

	@Test
	public void refreshesAskedForTogetherShowEachEventOnce() throws Exception {
		SchoolCalendarDetailsPage page = openCalendar(1);
		// Two refreshes asked for back to back must not append the events twice.
		page.refreshUI();
		page.refreshUI();
		waitFor(() -> shownTexts().contains("Add to timetable"));
		// The sleep lets a late second response arrive and idle runs its callbacks before
		// counting, so a duplicate row would be caught.
		Thread.sleep(300);
		idle();
		assertEquals(1, Collections.frequency(shownTexts(), "Spring term begins"));
	}

	@Test
	public void aCalendarThatCannotBeHadClosesThePage() {
		openCalendar(99);
		waitForClosed(SchoolCalendarDetailsPage.class);
		// The failure is reported in a toast that carries the HTTP status.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
	}

	@Test
	public void withOnlyPastEventsAndDueDatesTheirListsAreLinks() {
		// Removing events 1 and 3 leaves only past entries, so the View all link is gone and the
		// Events header itself opens the full list.
		stub.removeWhere("user_events", event -> event.optInt("id") == 1 || event.optInt("id") == 3);
		openCalendar(1);
		waitFor(() -> shownTexts().contains("Due Dates"));
		assertFalse(shownTexts().contains("View all"));
		click(findViewWithText("Events"));
		topPage(AllEventsPage.class);
		waitFor(() -> shownTexts().contains("Fall term ends"));
	}

	@Test
	public void theCalendarIsAddedToTheTimetableAndTakenOutInItsSettings() {
		SchoolCalendarDetailsPage page = openCalendar(1);
		waitFor(() -> shownTexts().contains("Add to timetable"));
		click(findViewWithText("Add to timetable"));
		// The settings button appears once the subscription is saved, in place of the add button.
		waitFor(() -> page.findViewById(R.id.header_settings_button).isShown());
		assertTrue(stored("calendar_subscriptions", "calendar_id", 1, 100));
		assertFalse(shownTexts().contains("Add to timetable"));

		click(page.findViewById(R.id.header_settings_button));
		// Calendar settings hide the membership toggle, leaving only the remove action.
		assertFalse(topPage(CalendarSettingsPage.class).findViewById(R.id.subpage_settings_membership_toggle).isShown());
		click(findViewWithText("Remove from timetable"));
		// Removing closes the settings page; the details page, back on top, offers to add the
		// calendar again.
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() == page && shownTexts().contains("Add to timetable"));
		assertFalse(stored("calendar_subscriptions", "calendar_id", 1, 100));
	}

	@Test
	public void theGroupIsJoinedAndLeftInItsSettings() {
		SchoolCalendarDetailsPage page = openCalendar(2);
		waitFor(() -> shownTexts().contains("Join group"));
		assertTrue(shownTexts().containsAll(Arrays.asList("Outdoor Club", "Lake hike", "Due Dates", "Members", "My Activity")));
		click(findViewWithText("Join group"));
		waitFor(() -> page.findViewById(R.id.header_settings_button).isShown() && !shownTexts().contains("Join group"));
		// Joining from calendar 2 stores a group_members row for group 1, not for the calendar id
		// the page was opened with.
		assertTrue(stored("group_members", "group_id", 1, 100));

		click(page.findViewById(R.id.header_settings_button));
		topPage(StoreSettingsPage.class);
		click(findViewWithText("Leave group"));
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() == page && shownTexts().contains("Join group"));
		assertFalse(stored("group_members", "group_id", 1, 100));
	}

	@Test
	public void leavingAGroupThatFailsKeepsTheSettings() {
		launchSignedIn("alex@valleystate.example", "secret1");
		// The settings page is opened for id 99; the leave request fails, the page must stay open
		// and the failure is shown in a toast.
		open(new StoreSettingsPage(controller.getMainView(), 99));
		click(findViewWithText("Leave group"));
		waitFor(() -> "Your membership could not be changed".equals(ShadowToast.getTextOfLatestToast()));
		topPage(StoreSettingsPage.class);
	}

	@Test
	public void featuredEventsOpenTheEventAndViewAllListsThemAll() {
		openCalendar(1);
		waitFor(() -> shownTexts().contains("Spring term begins"));
		click(findViewWithText("Spring term begins"));
		topPage(AssignmentPage.class);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Event Details", "Classes start.")));
		// closeSubPage removes the event page so the details page is on top again before View all
		// is tapped.
		controller.getMainView().closeSubPage(topPage(AssignmentPage.class));

		click(findViewWithText("View all"));
		topPage(AllEventsPage.class);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Fall term ends", "Spring term begins")));
	}

	@Test
	public void dueDatesAreListedAndOneOpens() {
		openCalendar(1);
		waitFor(() -> shownTexts().contains("See all"));
		click(findViewWithText("See all"));
		topPage(SchoolDueDatesPage.class);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Due Dates", "Add/drop deadline", "Fall tuition due")));
		click(findViewWithText("Add/drop deadline"));
		topPage(AssignmentPage.class);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Due date", "Registrar's office")));
	}

	@Test
	public void anEventThatCannotBeHadClosesItsPage() {
		launchSignedIn("jo@northernvalley.example", "secret3");
		// Event 1 opened by a user of another school cannot be loaded, so its page closes itself.
		open(new AssignmentPage(controller.getMainView(), 1));
		waitForClosed(AssignmentPage.class);
	}

	@Test
	public void theGroupsMembersAndMyActivityAreShown() {
		openCalendar(2);
		waitFor(() -> shownTexts().contains("Members"));
		click(findViewWithText("Members"));
		topPage(MembersPage.class);
		waitFor(() -> shownTexts().contains("Sam Chen"));
		controller.getMainView().closeSubPage(topPage(MembersPage.class));

		click(findViewWithText("My Activity"));
		topPage(MyActivityPage.class);
		waitFor(() -> shownTexts().contains("Lake hike, north trailhead"));
		// My Activity lists this group's activity and must leave out the other entry.
		assertFalse(shownTexts().contains("Health Center, front desk"));
	}

	@Test
	public void membersOfAGroupThatCannotBeHadCloseThePage() {
		launchSignedIn("alex@valleystate.example", "secret1");
		// Null is passed as the second constructor argument; with group 99 the load fails and the
		// page closes.
		open(new MembersPage(controller.getMainView(), null, 99));
		waitForClosed(MembersPage.class);
	}
}
