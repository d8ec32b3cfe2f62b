/*
 * Shows the attendance log of the health service provider set in the app config, reusing
 * AttendanceLogPage with health-specific icon, texts and analytics context. The log source is
 * fixed once in the constructor. When no provider id is configured the source stays null, and the
 * page closes itself as soon as its view is added.
 */
package com.jalladex.view.page.health;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.config.AppConfig;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.view.MainView;
import com.jalladex.view.page.attendance.AttendanceLogPage;

public class HealthContactLogPage extends AttendanceLogPage {
	
	@Nullable
	private final AttendanceLogPage.LogSource logSource;
	
	HealthContactLogPage(@NonNull MainView mainView) {
		super(mainView);
		
		AppConfig config = controller.getConfigManager().getAppConfig();
		Integer serviceProviderId = config.getHealthServiceProviderId();
		
		// The source pairs the service-provider log type with the configured id. A null id leaves
		// the source null, which viewAdded checks.
		this.logSource = (serviceProviderId == null) ? null : new AttendanceLogPage.LogSource(UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER, serviceProviderId);
	}
	
	@Nullable
	@Override
	protected AttendanceLogPage.LogSource getLogSource() {
		return logSource;
	}

	@Override
	protected boolean showBackButton() {
		return false;
	}

	@DrawableRes
	@Override
	protected int getEmptyIconResId() {
		return R.drawable.ic_health_history_empty;
	}
	
	@StringRes
	@Override
	protected int getEmptyTitleResId() {
		// The empty state pairs the location-log title with the health-history icon.
		return R.string.location_log_empty_title;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.HEALTH_CONTACT_LOG;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.location_log;
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// Without a configured service provider there is no log to show
		if (logSource == null) {
			closeSubPageAsAutomaticAction();
		}
		
	}
	
}
