package com.jalladex.controller.service.reschedule.model.courses;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.reschedule.model.schedule.ScheduleSnapshot;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.subresource.CourseSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the user's courses, as the course lists show it, with the user's settings of it.
 */
public class CourseEntry {
	@Nullable public final SchoolCourse course;
	@Nullable public final CourseSettings settings;

	/**
	 * A null course gives null settings too. The settings are read once, here.
	 */
	public CourseEntry(@Nullable SchoolCourse course) {
		this.course = course;
		this.settings = course == null ? null : course.settings;
	}

	/**
	 * The courses of the schedule, in a new list.
	 */
	@NonNull
	public static List<CourseEntry> fromSnapshot(@NonNull ScheduleSnapshot snapshot) {
		// A new list the caller may change; the entries themselves are those of the snapshot.
		return new ArrayList<>(snapshot.courses);
	}
}
