/*
 * Lists a course's coursework of the "discussion" type; CourseworkPage fetches the items and
 * builds the rows.
 */
package com.jalladex.view.page.school.academic.courses.course.discussions;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.school.academic.coursework.CourseworkPage;

/**
 * A course's discussion topics.
 */
public class DiscussionsPage extends CourseworkPage {

	public DiscussionsPage(@NonNull MainView mainView, int courseId) {
		// The type string is sent to the web service as given to select the items.
		super(mainView, courseId, "discussion");
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_DISCUSSIONS;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.discussions;
	}
}
