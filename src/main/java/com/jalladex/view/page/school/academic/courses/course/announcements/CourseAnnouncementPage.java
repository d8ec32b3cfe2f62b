/*
 * Fetches one course announcement by id and shows it as two rows in a recycler list.
 * initComponents sets the course code as the title and starts a refresh. refreshUIImpl fetches the
 * announcement and stores it, or closes the page with the HTTP status. refreshUIRun then rebuilds
 * the rows from the stored announcement.
 */
package com.jalladex.view.page.school.academic.courses.course.announcements;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.list.RecyclerListPage;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;

/**
 * One announcement of a course: its title and date, then its whole text. An announcement that
 * could not be had closes the page.
 */
class CourseAnnouncementPage extends RecyclerListPage {
	/**
	 * Shown as the page title in place of a string resource; it may be null.
	 */
	@Nullable private final String courseCode;
	private final int announcementId;
	/**
	 * Null until a fetch succeeds, and refreshUIRun reads it, so the rows can be built only after
	 * a successful fetch.
	 */
	@Nullable private SchoolCourseAnnouncement announcement;

	CourseAnnouncementPage(@NonNull MainView mainView, @Nullable String courseCode, int announcementId) {
		super(mainView);
		this.courseCode = courseCode;
		this.announcementId = announcementId;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_ANNOUNCEMENT;
	}

	@NonNull
	@Override
	protected BaseRecyclerAdapter createAdapter() {
		return new ViewAdapter(controller.getMainActivity(), UIBBaseRowItem.Params.class);
	}

	@Override
	protected void initComponents(View pageView) {
		super.initComponents(pageView);
		setTitleComponentText(courseCode);
		// Starts the first fetch as soon as the components exist.
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getSchoolCourseAnnouncement(announcementId, new GetRequestCallBack<SchoolCourseAnnouncement>() {
			@Override
			protected void requestResult(@Nullable SchoolCourseAnnouncement result, int statusCode, String errorMessage) {
				if (result == null) {
					// On failure the page closes with the status code and onComplete is not run,
					// so refreshUIRun never sees a null announcement.
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				announcement = result;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		// The rows are cleared first, so a repeated refresh replaces them instead of adding
		// copies.
		adapter.clearItems();
		adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(announcement.title)
				.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(announcement.created_at))));
		// With no line limit, the body is shown in full rather than cut short.
		adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity()).setDescription(announcement.body).setDescriptionMaxLines(Integer.MAX_VALUE));
		adapter.notifyDataSetChanged();
	}
}
