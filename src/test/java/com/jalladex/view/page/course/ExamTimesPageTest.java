/*
 * Goes from My Courses through Course Info to a course's exam times. It checks that adding a time
 * creates a user event in the stub and removing it deletes that event. The first row's add and
 * remove buttons swap visibility, which the test uses to know each request has finished.
 */
package com.jalladex.view.page.course;

import android.view.View;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExamTimesPageTest extends AppTestBase {

	/**
	 * User 100's events with extra_id 1 are the ones tied to this exam entry.
	 */
	private List<JSONObject> examEvents() {
		return stub.where("user_events", event -> event.optInt("user_id") == 100 && event.optInt("extra_id") == 1);
	}

	@Test
	public void anExamTimeIsAddedToTheScheduleAndRemovedAgain() throws Exception {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("My Courses");
		waitFor(() -> shownTexts().contains("Introduction to Biology"));
		click(findViewWithText("Introduction to Biology"));
		waitFor(() -> shownTexts().contains("Course Info"));
		click(findViewWithText("Course Info"));
		waitFor(() -> shownTexts().contains("Exam times"));
		click(findViewWithText("Exam times"));
		ExamTimesPage page = topPage(ExamTimesPage.class);
		waitFor(() -> shownTexts().contains("BIO 101 Exams"));
		assertTrue(shownTexts().contains("Instructor: Dana Whitfield · Names A–L"));
		// An exam without a location shows this fallback text.
		assertTrue(shownTexts().contains("Location not available"));

		View firstRow = ((android.widget.ListView) page.getView().findViewById(R.id.subpage_school_course_exam_times_listview)).getChildAt(0);
		click(firstRow.findViewById(R.id.subpage_school_course_exam_time_list_element_add_button));
		View remove = firstRow.findViewById(R.id.subpage_school_course_exam_time_list_element_remove_button);
		waitFor(remove::isShown);
		// The created event takes the exam's title and end time and records 1 as its
		// extra_parent_id.
		JSONObject event = examEvents().get(0);
		assertEquals("BIO 101 Exams", event.getString("title"));
		assertEquals(1781607600, event.getInt("end"));
		assertEquals(1, event.getInt("extra_parent_id"));

		click(remove);
		waitFor(() -> firstRow.findViewById(R.id.subpage_school_course_exam_time_list_element_add_button).isShown());
		// After removal no matching event may remain.
		assertTrue(examEvents().isEmpty());
	}
}
