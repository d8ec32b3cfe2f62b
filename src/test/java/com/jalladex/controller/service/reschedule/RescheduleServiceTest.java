/*
 * Checks the schedule service after a sign-in. It waits for the downloaded snapshot, then checks
 * its events, the course's section, the due dates and today's events from the event source. It
 * then registers a listener, queues an operation subscribing to calendar 1 and waits until that
 * calendar is marked subscribed and the listener has fired, expecting that calendar's events in
 * the snapshot. titles and titlesSorted turn the snapshot's events into titles ordered by
 * UserEvent.DEFAULT_COMPARATOR, so the expected lists do not depend on download order.
 */
package com.jalladex.controller.service.reschedule;

import com.jalladex.AppTestBase;
import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.controller.service.reschedule.model.schedule.events.ScheduleEvent;
import com.jalladex.controller.service.reschedule.model.schedule.events.TimeSlotEvent;
import com.jalladex.controller.service.reschedule.schedule.operation.calendar.SubscribeCalendarOperation;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RescheduleServiceTest extends AppTestBase {

	/**
	 * Keeps the order of the given list; an empty list gives an empty list.
	 */
	private static List<String> titles(List<UserEvent> events) {
		List<String> titles = new ArrayList<>();
		for (UserEvent event : events) {
			titles.add(event.title);
		}
		return titles;
	}

	@Test
	public void theUsersScheduleIsDownloadedOnSignInAndAgainAfterAChange() {
		launchSignedIn("alex@valleystate.example", "secret1");
		RescheduleService schedule = controller.getServices().getScheduleService();
		// The snapshot's calendars fill in after sign-in; until then the checks below would see
		// empty lists.
		waitFor(() -> !schedule.getSnapshot().calendars.isEmpty());
		// Events of the calendars the user is subscribed to and the user's own; not the one of a
		// calendar that is no longer there.
		assertEquals(Arrays.asList("Study group", "Lake hike", "Gear check-in"), titlesSorted(schedule));
		// The user's course keeps its section, whose calendar was downloaded.
		assertEquals(1, schedule.getSnapshot().courses.get(0).course.time_info.size());
		assertEquals("Gear check-in", schedule.getDueDates().get(0).deadline.title);
		assertEquals(1, schedule.getDueDates().size());
		// Only events inside today's time range come back, here a single time slot.
		List<ScheduleEvent> today = schedule.getEventSource().getEvents(schedule.getTodayTimeRange());
		assertEquals(1, today.size());
		assertTrue(today.get(0) instanceof TimeSlotEvent);
		assertEquals("Study group", today.get(0).getTitle());

		// A one-element array lets the anonymous listener count calls, which a local int could
		// not.
		final int[] told = {0};
		schedule.addListener(new ScheduleListener() {
			@Override
			public void onScheduleChanged() {
				told[0]++;
			}
		});
		// The subscription runs through the operations queue, so the test waits on both the
		// calendar's flag and a change notice instead of reading at once.
		schedule.getOperationsQueue().addOperation(new SubscribeCalendarOperation(1));
		waitFor(() -> schedule.getCalendarsModel().getCalendar(1).is_subscribed && told[0] > 0);
		// containsAll rather than equals: the events checked earlier stay, so only the new ones
		// are asserted.
		assertTrue(titlesSorted(schedule).containsAll(Arrays.asList("Spring term begins", "Add/drop deadline")));
	}

	private static List<String> titlesSorted(RescheduleService schedule) {
		// Copies the list so sorting leaves the snapshot's own list untouched.
		List<UserEvent> events = new ArrayList<>(schedule.getSnapshot().events);
		events.sort(UserEvent.DEFAULT_COMPARATOR);
		return titles(events);
	}
}
