package com.jalladex.utils;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Dates and times as the app shows them, in the user's locale.
 */
public final class RETimeFormatter {

	private RETimeFormatter() {
	}

	@NonNull
	public static String dateTimeToString(@NonNull Context context, long timeMillis) {
		// A new formatter each call picks up the current default locale and time zone.
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timeMillis));
	}

	/**
	 * The date alone for an all-day time, the date and time otherwise.
	 */
	@NonNull
	public static String dateTimeToString(@NonNull Context context, long timeMillis, boolean allDay) {
		return allDay ? dateToString(context, timeMillis) : dateTimeToString(context, timeMillis);
	}

	/**
	 * The time of day ("11:00 AM") of a time in the web service's epoch seconds.
	 */
	@NonNull
	public static String timeOfDayToString(@NonNull Context context, long epochSeconds) {
		// Takes seconds, unlike the other methods here, and converts them through TimeConverter.
		return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(TimeConverter.fromEpochSeconds(epochSeconds)));
	}

	/**
	 * When a message was written: the time of day ("3:15 PM") for today, the date and time
	 * before.
	 */
	@NonNull
	public static String pastMessageTimeToString(@NonNull Context context, long timeMillis) {
		// Takes milliseconds. Passing seconds would put the time in 1970, so it would never count
		// as today.
		return DateUtils.isToday(timeMillis) ? DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timeMillis)) : dateTimeToString(context, timeMillis);
	}

	/**
	 * When something on the home page is due: "Today"/"Tomorrow" or the date, with the time.
	 */
	@NonNull
	public static String readyHomeDueDateTimeToString(@NonNull Context context, long timeMillis) {
		// Subtracting one day asks whether the time falls tomorrow: a time 24 hours earlier lands
		// on today.
		String day = DateUtils.isToday(timeMillis) ? context.getString(R.string.today)
				: DateUtils.isToday(timeMillis - DateUtils.DAY_IN_MILLIS) ? context.getString(R.string.tomorrow) : dateToString(context, timeMillis);
		return day + ", " + DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(timeMillis));
	}

	@NonNull
	public static String dateToString(@NonNull Context context, long timeMillis) {
		// Defaults to the medium style.
		return dateToString(context, timeMillis, true);
	}

	/**
	 * The date alone, in the medium style ("Jan 12, 2024") or the long one ("January 12, 2024").
	 */
	@NonNull
	public static String dateToString(@NonNull Context context, long timeMillis, boolean mediumStyle) {
		return DateFormat.getDateInstance(mediumStyle ? DateFormat.MEDIUM : DateFormat.LONG).format(new Date(timeMillis));
	}

	/**
	 * Converts the web service's times to the formatter's.
	 */
	public static final class TimeConverter {

		private TimeConverter() {
		}

		public static long fromEpochSeconds(long epochSeconds) {
			// Multiplies in long arithmetic. For example, 1,700,000,000 s gives 1,700,000,000,000
			// ms without overflow.
			return epochSeconds * 1000L;
		}

		public static long fromEpochMillis(long epochMillis) {
			// Already in the formatter's unit, so it is returned unchanged; callers still name the
			// unit they hold.
			return epochMillis;
		}
	}
}
