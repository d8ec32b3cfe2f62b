/*
 * Opens a course roster from My Courses and checks its order: a Faculty heading with its member,
 * then a Students heading with the students, in exactly that sequence.
 */
package com.jalladex.view.page.course;

import com.jalladex.AppTestBase;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class CourseRosterPageTest extends AppTestBase {

	@Test
	public void listsTheFacultyThenTheStudentsOfTheCourse() {
		launchSignedIn("sam@valleystate.example", "secret2");
		clickDrawerRow("My Courses");
		waitFor(() -> shownTexts().contains("Introduction to Biology"));
		click(findViewWithText("Introduction to Biology"));
		waitFor(() -> shownTexts().contains("Course Roster"));
		click(findViewWithText("Course Roster"));
		CourseRosterPage page = topPage(CourseRosterPage.class);
		waitFor(() -> shownTexts(page.getView()).contains("Sam Chen"));

		List<String> texts = shownTexts(page.getView());
		// Only the texts from the Faculty heading onward are compared, so headers above it do not
		// affect the check.
		assertEquals(Arrays.asList("Faculty", "Dana Whitfield", "Students", "Alex Rivera", "Sam Chen"), texts.subList(texts.indexOf("Faculty"), texts.size()));
	}
}
