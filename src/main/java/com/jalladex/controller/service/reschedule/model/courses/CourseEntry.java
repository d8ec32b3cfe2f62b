package com.jalladex.controller.service.reschedule.model.courses;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;

/**
 * One of the user's courses, as the course lists show it.
 */
public class CourseEntry {
	@Nullable public final SchoolCourse course;

	public CourseEntry(@Nullable SchoolCourse course) {
		this.course = course;
	}
}
