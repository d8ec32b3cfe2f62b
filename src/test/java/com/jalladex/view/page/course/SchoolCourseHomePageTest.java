/*
 * Robolectric tests that sign in, open a course from the My Courses drawer row and check the
 * course home page. They cover which tool tiles show, that each tile opens its page, that grades
 * are limited to the signed-in student, and that announcements load page by page and are marked
 * read when opened. Every test reaches the page through openCourse, so the stub data behind
 * AppTestBase decides which courses, tiles and announcements exist.
 */
package com.jalladex.view.page.course;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.school.academic.courses.course.discussions.DiscussionsPage;
import com.jalladex.view.page.school.academic.courses.course.info.CourseSectionActions;
import com.jalladex.view.page.school.academic.courses.grades.overview.GradesPage;
import com.jalladex.view.page.school.academic.coursework.AssignmentsPage;
import com.jalladex.view.page.school.academic.coursework.QuizzesPage;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SchoolCourseHomePageTest extends AppTestBase {

	/**
	 * Waits until the course list shows the course name before clicking it, then returns the
	 * course page that topPage finds on top.
	 */
	private SchoolCourseHomePage openCourse(String email, String password, String courseName) {
		launchSignedIn(email, password);
		clickDrawerRow("My Courses");
		waitFor(() -> shownTexts().contains(courseName));
		click(findViewWithText(courseName));
		return topPage(SchoolCourseHomePage.class);
	}

	@Test
	public void aStudentSeesOnlyTheStudentsOwnGrades() {
		openCourse("sam@valleystate.example", "secret2", "Introduction to Biology");
		waitFor(() -> shownTexts().contains("Grades"));
		click(findViewWithText("Grades"));
		topPage(GradesPage.class);
		waitFor(() -> shownTexts().contains("Quiz 1: Cells"));
		// The 18/20 score is shown to the other account in eachToolTileOpensItsPage; this account
		// sees the quiz row but neither score.
		assertFalse(shownTexts().contains("9/10") || shownTexts().contains("18/20"));
	}

	@Test
	public void eachToolTileOpensItsPage() {
		openCourse("alex@valleystate.example", "secret1", "Introduction to Biology");
		waitFor(() -> shownTexts().contains("BIO 101"));
		// Each row holds the tile text to click, the page type that must come on top, and a text
		// that proves that page has loaded its data.
		Object[][] tiles = {{"Assignments", AssignmentsPage.class, "Lab report 2"}, {"Quizzes", QuizzesPage.class, "Quiz 1: Cells"},
				{"Discussions", DiscussionsPage.class, "Is a virus alive?"}, {"Grades", GradesPage.class, "18/20"},
				{"Course Roster", CourseRosterPage.class, "Dana Whitfield"}, {"Course Info", CourseSectionActions.class, "Section 01 · Dana Whitfield · Science Hall 101"}};
		for (Object[] tile : tiles) {
			click(findViewWithText((String) tile[0]));
			// The cast to Class<? extends Page> is unchecked, so the compiler does not check the
			// table's second column.
			Page page = topPage((Class<? extends Page>) tile[1]);
			waitFor(() -> shownTexts().contains(tile[2]));
			// Closing the sub page brings the course home page back, so the next tile's text can
			// be found and clicked.
			page.closeSubPage();
		}
	}

	@Test
	public void announcementsComePageByPageAndOpenMarkedRead() {
		SchoolCourseHomePage page = openCourse("alex@valleystate.example", "secret1", "Introduction to Biology");
		// Announcements share this pull-to-refresh list with three header rows, so the counts
		// below are 3 plus the announcements loaded: 13 means a first page of 10.
		RecyclerView list = page.getView().findViewById(R.id.pull_to_refresh_internal_view);
		// The grid, the announcements' title and the separator head the list.
		waitFor(() -> list.getAdapter().getItemCount() == 3 + 10);
		assertTrue(shownTexts().contains("Announcements"));

		click(findViewWithText("Final exam rooms"));
		waitFor(() -> shownTexts().contains("See the course page."));
		assertTrue(shownTexts().contains("BIO 101"));
		// Opening the announcement marks only id 11 read in the user preferences; id 10 stays
		// unread.
		assertTrue(controller.getModel().getUserPreferences().isAnnouncementRead(11));
		assertFalse(controller.getModel().getUserPreferences().isAnnouncementRead(10));
		activity.onBackPressed();

		topPage(SchoolCourseHomePage.class);
		// Scrolling to position 12, the last of the 13 rows, loads the next page, which here adds
		// one announcement for 14 rows.
		list.scrollToPosition(12);
		waitFor(() -> list.getAdapter().getItemCount() == 3 + 11);
	}

	@Test
	public void aSchoolWithoutCourseFeaturesShowsTheThreeBasicTilesAndNoAnnouncements() {
		SchoolCourseHomePage page = openCourse("jo@northernvalley.example", "secret3", "Academic Writing");
		waitFor(() -> shownTexts().contains("ENG 100"));
		assertTrue(shownTexts().containsAll(Arrays.asList("Assignments", "Grades", "Course Info")));
		for (String hidden : Arrays.asList("Quizzes", "Discussions", "Course Roster", "Announcements", "No announcements yet")) {
			assertFalse(hidden, shownTexts().contains(hidden));
		}
		RecyclerView list = page.getView().findViewById(R.id.pull_to_refresh_internal_view);
		// The list still holds three rows, although neither the announcements title nor the
		// empty-list text is shown.
		assertEquals(3, list.getAdapter().getItemCount());
	}
}
