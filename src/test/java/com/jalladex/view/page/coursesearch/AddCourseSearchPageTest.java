/*
 * Robolectric tests for the course search opened from My Courses: typing a query, picking a course
 * and then a section from a dialog, and checking what the stub service stores. search sets the
 * query and waits for the progress bar to be gone, so each check after it sees a finished search.
 */
package com.jalladex.view.page.coursesearch;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddCourseSearchPageTest extends AppTestBase {

	private void openSearch() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("My Courses");
		waitFor(() -> shownTexts().contains("Add Course"));
		click(findViewWithText("Add Course"));
		topPage(AddCourseSearchPage.class);
	}

	/**
	 * The progress bar turning GONE marks the end of the search; idle() is then called before the
	 * results are read.
	 */
	private void search(String text) {
		((EditText) activity.findViewById(R.id.subpage_search_add_course_search_edittext)).setText(text);
		View progressBar = activity.findViewById(R.id.subpage_search_add_course_search_progressbar);
		waitFor(() -> progressBar.getVisibility() == View.GONE);
		idle();
	}

	@Test
	public void aCourseFoundIsAddedInTheChosenSection() throws Exception {
		openSearch();
		search("bio");
		waitFor(() -> shownTexts().contains("Biochemistry"));
		assertTrue(shownTexts().contains("Introduction to Biology"));

		click(findViewWithText("Biochemistry"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists the course's sections, and picking item 0 adds the course in that
		// section.
		assertEquals("Section 01 · Ruth Okafor · Science Hall 310", shadowOf(dialog).getItems()[0].toString());
		shadowOf(dialog).clickOnItem(0);
		waitFor(() -> "Added to your courses".equals(ShadowToast.getTextOfLatestToast()));
		// The stored link for course id 3 must point at section time id 4, the section picked in
		// the dialog.
		assertEquals(4, stub.findBy("user_courses", "school_course_id", 3).getInt("school_course_time_id"));

		// After the search page closes, the course list must show the newly added course.
		topPage(AddCourseSearchPage.class).closeSubPage();
		waitFor(() -> shownTexts().contains("Biochemistry"));
		topPage(CoursesPage.class);
	}

	@Test
	public void aQueryShorterThanTwoCharactersShowsTheHintAndSearchesNothing() {
		openSearch();
		// Under 2 characters no search runs, so the hint stays and no result shows; the
		// two-character query "zz" does run and finds nothing.
		waitFor(() -> shownTexts().contains("Enter at least 2 characters to search"));
		search("b");
		assertTrue(shownTexts().contains("Enter at least 2 characters to search"));
		assertFalse(shownTexts().contains("Biochemistry"));
		search("zz");
		waitFor(() -> shownTexts().contains("No results"));
	}

	@Test
	public void aFailedSectionLoadLeavesTheRowTappableAgain() throws Exception {
		openSearch();
		search("bio");
		waitFor(() -> shownTexts().contains("Biochemistry"));
		// Moving course 3 to school 2 in the stub makes its section load fail, so the tap brings
		// no dialog.
		stub.find("school_courses", 3).put("school_id", 2);
		click(findViewWithText("Biochemistry"));
		waitFor(() -> activity.findViewById(R.id.page_frame_wait_view).getVisibility() == View.GONE);
		// The short sleep and idle give a late dialog time to appear before asserting that there
		// is none.
		Thread.sleep(200);
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Putting school 1 back lets the same row open its dialog, which shows the failed load
		// left the row tappable.
		stub.find("school_courses", 3).put("school_id", 1);
		click(findViewWithText("Biochemistry"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}
}
