package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * One of the user's check-ins: where and when.
 */
public class UnifiedAttendanceLog extends Resource {
	public int id;
	public String location_name;
	public long checkin_time_epoch;

	public UnifiedAttendanceLog(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * What the check-ins are at; apiValue is the web service's name for it.
	 */
	public enum UnifiedAttendanceLogType {
		/**
		 * Each apiValue must match the web service's spelling exactly.
		 */
		ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER("service_provider"),
		ATTENDANCE_ACTIVITY_TYPE_CALENDAR("calendar"),
		ATTENDANCE_ACTIVITY_TYPE_STORE("store");

		/**
		 * Public, unlike in SocialGroupType, so callers can read the service's name for the type
		 * directly.
		 */
		@NonNull public final String apiValue;

		UnifiedAttendanceLogType(@NonNull String apiValue) {
			this.apiValue = apiValue;
		}
	}
}
