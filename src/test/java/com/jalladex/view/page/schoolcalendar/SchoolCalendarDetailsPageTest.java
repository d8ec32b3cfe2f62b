package com.jalladex.view.page.schoolcalendar;

import com.jalladex.AppTestBase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SchoolCalendarDetailsPageTest extends AppTestBase {

	SchoolCalendarDetailsPage openCalendar(int calendarId) {
		launchSignedIn("alex@valleystate.example", "secret1");
		SchoolCalendarDetailsPage page = new SchoolCalendarDetailsPage(controller.getMainView(), calendarId);
		controller.getMainView().openPage(page);
		return page;
	}

	@Test
	public void showsTheCalendarWithItsEventsAndDueDates() {
		openCalendar(1);
		waitFor(() -> shownTexts().contains("Academic Calendar"));
		assertTrue(shownTexts().containsAll(Arrays.asList("Term dates and deadlines, also at https://valleystate.example/calendar", "Registrar",
				"Events", "View all", "Spring term begins", "Due Dates", "See all", "Add/drop deadline", "Add to timetable")));
		assertFalse(shownTexts().contains("Join group"));
	}
}
