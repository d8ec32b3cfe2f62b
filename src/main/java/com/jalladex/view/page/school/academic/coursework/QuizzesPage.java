/*
 * Lists a course's coursework of the "quiz" type, with rows built by CourseworkPage.
 */
package com.jalladex.view.page.school.academic.coursework;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;

/**
 * A course's quizzes and exams, with their due dates.
 */
public class QuizzesPage extends CourseworkPage {

	public QuizzesPage(@NonNull MainView mainView, int courseId) {
		// The type string is sent to the web service as given to select the items.
		super(mainView, courseId, "quiz");
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_QUIZZES;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.quizzes;
	}
}
