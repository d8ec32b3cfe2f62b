package com.jalladex.view.page.school.academic.courses.grades.overview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CourseworkItem;
import com.jalladex.view.MainView;
import com.jalladex.view.page.school.academic.coursework.CourseworkPage;

/**
 * The grades of all of a course's work: each piece with the user's grade, or that it is not
 * graded yet.
 */
public class GradesPage extends CourseworkPage {

	public GradesPage(@NonNull MainView mainView, int courseId) {
		// A null type asks for all of the course's work, of every type.
		super(mainView, courseId, null);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_GRADES;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.grades;
	}

	@Nullable
	@Override
	protected String getDetail(@NonNull CourseworkItem item) {
		// Replaces the due-date line with the grade, or with "not graded" when grade is null. Due
		// dates are not shown on this page.
		return item.grade != null ? item.grade : controller.getMainActivity().getString(R.string.not_graded);
	}
}
