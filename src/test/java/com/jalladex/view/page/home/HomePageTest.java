/*
 * Robolectric tests of the home dashboard on a 1600dp-tall screen: which sections and rows appear
 * for each account and persona, that each row, tile and header button opens its page, and that
 * changes made elsewhere show on home. Those changes are a new item, a read notification and an
 * added course. opens waits for a page type on top of the stack and presses back to return home,
 * so one test can check several destinations in a row.
 */
package com.jalladex.view.page.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.campusguide.SearchResultsPage;
import com.jalladex.view.page.course.SchoolCourseHomePage;
import com.jalladex.view.page.coursesearch.CoursesPage;
import com.jalladex.view.page.events.EventPage;
import com.jalladex.view.page.jobs.JobListPage;
import com.jalladex.view.page.links.CampusLinkPage;
import com.jalladex.view.page.qrcode.QrCodePage;
import com.jalladex.view.page.schedule.SchedulePage;
import com.jalladex.view.page.schedule.event.AssignmentPage;
import com.jalladex.view.page.schedule.items.AddItemPage;
import com.jalladex.view.page.schedule.items.duedates.DueDatesPage;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1600dp")
public class HomePageTest extends AppTestBase {

	/**
	 * The page of the type has opened; the back key returns to the home page.
	 */
	private void opens(Class<?> pageType) {
		waitFor(() -> pageType.isInstance(controller.getMainView().getPageStack().getTopPage()));
		activity.onBackPressed();
		topPage(HomePage.class);
	}

	@Test
	public void theDashboardShowsTodayTheDueDatesTheActiveCoursesAndTheUnreadNotifications() {
		launchSignedIn("alex@valleystate.example", "secret1");
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Valley State", "Study group", "Gear check-in", "Introduction to Biology",
				"Emergency: Campus closed", "Sam Chen", "Are you going to the chess club tonight?")));
		// Only active courses and due dates not yet past appear, so this account sees no inactive
		// course and no Overdue label.
		assertFalse(shownTexts().contains("Modern World History"));
		assertFalse(shownTexts().contains("Overdue"));

		clickRowButton("Today's schedule");
		opens(SchedulePage.class);
		clickRowButton("Due Dates");
		opens(DueDatesPage.class);
		clickRowButton("My Courses");
		opens(CoursesPage.class);
		click(findViewWithText("Introduction to Biology"));
		opens(SchoolCourseHomePage.class);
		click(findViewWithText("Gear check-in"));
		opens(AssignmentPage.class);
	}

	@Test
	public void aPastDueDateIsOverdueAndAnItemAddedToAnEmptyDayIsStoredAndShown() {
		launchSignedIn("sam@valleystate.example", "secret2");
		// For the second account a past due date is marked Overdue, and today has no items.
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Lab report draft", "Overdue", "Nothing scheduled for today")));
		clickRowButton("Nothing scheduled for today");
		AddItemPage page = topPage(AddItemPage.class);
		((EditText) page.findViewById(R.id.subpage_add_item_title)).setText("Chess practice");
		// The validate button saves the item; the stub must hold it by its title, and the home
		// page must list it.
		click(page.findViewById(R.id.page_frame_validate_button));
		waitFor(() -> stub.findBy("user_events", "title", "Chess practice") != null && shownTexts().contains("Chess practice"));
		topPage(HomePage.class);
	}

	@Test
	public void thePersonasFlagsHideTheirSections() throws Exception {
		// Turning off two home flags on persona 1 before sign-in hides today's schedule and the
		// courses section, while due dates still show.
		stub.find("personas", 1).put("home_todays_schedule_enabled", false).put("home_my_courses_enabled", false);
		launchSignedIn("alex@valleystate.example", "secret1");
		waitFor(() -> shownTexts().contains("Gear check-in"));
		assertFalse(shownTexts().contains("Study group"));
		assertFalse(shownTexts().contains("Introduction to Biology"));
	}

	@Test
	public void theHeaderAndTilesOpenTheQrCodeTheSafetyLinkTheSearchAndTheirLinks() throws Exception {
		launchSignedIn("alex@valleystate.example", "secret1");
		waitFor(() -> shownTexts().contains("Library hours"));
		click(findViewWithText("Jobs"));
		opens(JobListPage.class);
		click(findViewWithText("Library hours"));
		opens(CampusLinkPage.class);
		click(findViewWithText("Safety"));
		// The Safety tile's link page is accepted only once its Campus Safety title shows.
		waitFor(() -> shownTexts().contains("Campus Safety"));
		opens(CampusLinkPage.class);
		click(activity.findViewById(R.id.component_home_page_header_search_box_button));
		opens(SearchResultsPage.class);

		click(findViewWithText("QR code"));
		QrCodePage qrPage = topPage(QrCodePage.class);
		// Reads the QR bitmap's pixels and decodes them with ZXing; the code must carry 100, the
		// user id of this account.
		Bitmap code = ((BitmapDrawable) ((ImageView) qrPage.findViewById(R.id.subpage_qr_code_image)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
		assertEquals("100", read);
		assertTrue(shownTexts().contains("Alex Rivera"));
	}

	@Test
	public void anUnreadNotificationOpensItsEventAndIsMarkedRead() {
		launchSignedIn("alex@valleystate.example", "secret1");
		waitFor(() -> shownTexts().contains("Spring tournament"));
		click(findViewWithText("Spring tournament"));
		opens(EventPage.class);
		// Opening the notification marks notification 2 read in the stub and drops it from home's
		// unread list.
		waitFor(() -> stub.find("notifications", 2).optBoolean("is_read") && !shownTexts().contains("Spring tournament"));
	}

	@Test
	public void afterASearchTheSearchBoxShowsAgainAndSearchesAgain() {
		launchSignedIn("sam@valleystate.example", "secret2");
		// Two searches in a row: each time, the search box must be shown again after backing out
		// before it is clicked.
		for (String text : Arrays.asList("film", "chess")) {
			View box = activity.findViewById(R.id.component_home_page_header_search_box_button);
			waitFor(() -> box.isShown());
			click(box);
			SearchResultsPage search = topPage(SearchResultsPage.class);
			((EditText) search.findViewById(R.id.component_search_bar_search_edittext)).setText(text);
			// The page is left only after the search's progress bar is gone.
			waitFor(() -> search.findViewById(R.id.component_search_bar_progressbar).getVisibility() == View.GONE);
			activity.onBackPressed();
			topPage(HomePage.class);
		}
		assertTrue(activity.findViewById(R.id.component_home_page_header_search_box_button).isShown());
	}

	@Test
	public void theSeededCourseAndACourseAddedInMyCoursesShowOnHome() {
		launchSignedIn("sam@valleystate.example", "secret2");
		waitFor(() -> shownTexts().contains("Introduction to Biology"));
		clickDrawerRow("My Courses");
		waitFor(() -> shownTexts().contains("Add Course"));
		click(findViewWithText("Add Course"));
		((EditText) activity.findViewById(R.id.subpage_search_add_course_search_edittext)).setText("bioc");
		waitFor(() -> shownTexts().contains("Biochemistry"));
		click(findViewWithText("Biochemistry"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "Added to your courses".equals(ShadowToast.getTextOfLatestToast()));
		// The two back presses leave the search page and then the course list.
		activity.onBackPressed();
		activity.onBackPressed();
		topPage(HomePage.class);
		// The newly added course joins the course already seeded for this account on home.
		waitFor(() -> shownTexts().contains("Biochemistry"));
	}
}
