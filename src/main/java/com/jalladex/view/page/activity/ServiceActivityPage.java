/*
 * Shows the user's check-in log for a service provider by passing that type and the service's id
 * to the activity page.
 */
package com.jalladex.view.page.activity;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.view.MainView;

/**
 * The user's check-ins with a campus service.
 */
public class ServiceActivityPage extends MyActivityPage {
	public ServiceActivityPage(@NonNull MainView mainView, int serviceId) {
		super(mainView, UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER, serviceId);
	}
}
