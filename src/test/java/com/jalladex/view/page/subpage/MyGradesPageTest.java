/*
 * Tests that My Grades lists each term in order, with its courses, grades and GPA line.
 */
package com.jalladex.view.page.subpage;

import com.jalladex.AppTestBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertTrue;

public class MyGradesPageTest extends AppTestBase {

	@Test
	public void showsEachTermWithItsCoursesGradesAndAverages() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("My Grades");
		topPage(MyGradesPage.class);
		waitFor(() -> shownTexts().contains("Term GPA 3.40 · Cumulative GPA 3.55"));

		List<String> texts = shownTexts();
		int fall = texts.indexOf("Fall 2025");
		int spring = texts.indexOf("Spring 2026");
		// Fall 2025 comes first, with Modern World History and its P. Spring 2026 follows, with
		// Introduction to Biology, its BIO 101 letter grade and A-. The texts are printed if the
		// order fails.
		assertTrue(texts.toString(), 0 <= fall && fall < texts.indexOf("Modern World History") && texts.indexOf("P") < spring
				&& spring < texts.indexOf("Introduction to Biology") && texts.indexOf("BIO 101 · Letter") < texts.indexOf("A-"));
		assertTrue(texts.contains("Term GPA 3.70 · Cumulative GPA 3.70"));
	}
}
