/*
 * Shows the user's check-in log for one source, made of a log type and an id. The public
 * constructor fixes the type to calendar, and subclasses pass other types through the protected
 * constructor.
 */
package com.jalladex.view.page.activity;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.view.MainView;
import com.jalladex.view.page.attendance.AttendanceLogPage;

/**
 * The user's check-ins at the events of a calendar.
 */
public class MyActivityPage extends AttendanceLogPage {
	/**
	 * Set once in the constructor and never null, so the base page always loads the log when the
	 * view is added.
	 */
	@NonNull private final LogSource logSource;

	public MyActivityPage(@NonNull MainView mainView, int calendarId) {
		this(mainView, UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_CALENDAR, calendarId);
	}

	/**
	 * The user's check-ins at the places of the type with the id.
	 */
	protected MyActivityPage(@NonNull MainView mainView, @NonNull UnifiedAttendanceLog.UnifiedAttendanceLogType type, int id) {
		super(mainView);
		logSource = new LogSource(type, id);
	}

	@NonNull
	@Override
	protected LogSource getLogSource() {
		return logSource;
	}

	@Override
	protected int getEmptyIconResId() {
		return R.drawable.ic_my_activity;
	}

	@Override
	protected int getEmptyTitleResId() {
		return R.string.my_activity_empty_title;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_activity;
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.MY_ACTIVITY;
	}
}
