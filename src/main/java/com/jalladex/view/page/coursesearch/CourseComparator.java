package com.jalladex.view.page.coursesearch;

import com.jalladex.controller.service.reschedule.model.courses.CourseEntry;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;

import java.util.Comparator;

/**
 * The order of the course lists: by course name, then by code, ignoring case; entries without a
 * course come last.
 */
public class CourseComparator implements Comparator<CourseEntry> {
	public static final CourseComparator INSTANCE = new CourseComparator();

	/**
	 * String.valueOf turns a null name or code into the text "null", which sorts among other names
	 * rather than throwing.
	 */
	private static final Comparator<SchoolCourse> COURSE_ORDER = Comparator
			.comparing((SchoolCourse course) -> String.valueOf(course.course_name), String.CASE_INSENSITIVE_ORDER)
			.thenComparing(course -> String.valueOf(course.course_code), String.CASE_INSENSITIVE_ORDER);

	@Override
	public int compare(CourseEntry first, CourseEntry second) {
		// Only a null course goes last; the entries themselves must not be null.
		return Comparator.nullsLast(COURSE_ORDER).compare(first.course, second.course);
	}
}
