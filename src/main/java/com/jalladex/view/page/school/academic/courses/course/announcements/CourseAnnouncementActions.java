package com.jalladex.view.page.school.academic.courses.course.announcements;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.view.MainView;

/**
 * What the app does with a course's announcements.
 */
public final class CourseAnnouncementActions {

	private CourseAnnouncementActions() {
	}

	/**
	 * Marks the announcement read and opens it, under the course's code.
	 */
	public static void openAnnouncement(@NonNull MainView mainView, @Nullable String courseCode, int announcementId) {
		// The announcement is marked read before its page opens, even if it then cannot be fetched
		// and the page closes.
		mainView.getController().getModel().getUserPreferences().setAnnouncementRead(announcementId);
		mainView.openPage(new CourseAnnouncementPage(mainView, courseCode, announcementId));
	}
}
