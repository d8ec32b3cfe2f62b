/*
 * Holds one download of a user's schedule, tagged with that user's id. The lists are wrapped
 * read-only, so readers can keep a snapshot while a newer one replaces it.
 */
package com.jalladex.controller.service.reschedule.model.schedule;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.reschedule.model.courses.CourseEntry;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

import java.util.Collections;
import java.util.List;

/**
 * The user's schedule as last downloaded: the calendars, the courses and the events.
 */
public class ScheduleSnapshot {
	/**
	 * 0 when the snapshot was made with no signed-in user.
	 */
	public final int userId;
	@NonNull public final List<UserCalendar> calendars;
	@NonNull public final List<CourseEntry> courses;
	@NonNull public final List<UserEvent> events;

	public ScheduleSnapshot(int userId, @NonNull List<UserCalendar> calendars, @NonNull List<CourseEntry> courses, @NonNull List<UserEvent> events) {
		this.userId = userId;
		// The lists are wrapped, not copied, so later changes to the passed lists would still show
		// through.
		this.calendars = Collections.unmodifiableList(calendars);
		this.courses = Collections.unmodifiableList(courses);
		this.events = Collections.unmodifiableList(events);
	}
}
