package com.jalladex.view.page.academic.courses.school.details.sections;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

/**
 * A course of the school with its sections, as loaded from the web service.
 */
public class CourseSectionLoader {
	@NonNull private final SchoolCourse course;

	/**
	 * Private, so a loader only comes from load, and only with a course the service returned.
	 */
	private CourseSectionLoader(@NonNull SchoolCourse course) {
		this.course = course;
	}

	/**
	 * Loads the course with its sections and hands it over on the UI thread; null when it could
	 * not be had.
	 */
	public static void load(@NonNull final AppController controller, int schoolCourseId, @NonNull final ResultCallback<CourseSectionLoader> callback) {
		controller.getWebserviceAPI().getSchoolCourse(schoolCourseId, new GetRequestCallBack<SchoolCourse>() {
			@Override
			protected void requestResult(@Nullable final SchoolCourse course) {
				// A failed request hands the callback null, not a loader. Either way the callback
				// runs on the UI thread.
				controller.getMainActivity().runOnUiThread(() -> callback.result(course == null ? null : new CourseSectionLoader(course)));
			}
		});
	}

	/**
	 * The course, its sections in time_info.
	 */
	@NonNull
	public SchoolCourse getCourse() {
		return course;
	}
}
