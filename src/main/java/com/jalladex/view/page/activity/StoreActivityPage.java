package com.jalladex.view.page.activity;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.view.MainView;

/**
 * The user's check-ins at the events of a store.
 */
public class StoreActivityPage extends MyActivityPage {
	public StoreActivityPage(@NonNull MainView mainView, int storeId) {
		// Same as MyActivityPage, with the store type and the store's id as the source.
		super(mainView, UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_STORE, storeId);
	}
}
