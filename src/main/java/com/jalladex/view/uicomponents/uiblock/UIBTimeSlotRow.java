package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.reschedule.model.schedule.events.ScheduleEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.schedule.event.AssignmentPage;

/**
 * How an event of the user's schedule is shown in a row: its time, and what a tap on it opens.
 */
public final class UIBTimeSlotRow {

	private UIBTimeSlotRow() {
	}

	/**
	 * "All day", or the times from start to end, after the date unless timeOnly.
	 */
	@NonNull
	public static String getTimeText(@NonNull Context context, @NonNull ScheduleEvent event, boolean timeOnly) {
		// Gives "<date>, 9:00 – 10:30", or "<date>, All day". With timeOnly, the date and its
		// comma are dropped, leaving just the times or "All day".
		String date = timeOnly ? "" : RETimeFormatter.dateToString(context, event.event.getStartTimeEpochMillis()) + ", ";
		return date + (event.event.is_all_day ? context.getString(R.string.all_day)
				: RETimeFormatter.timeOfDayToString(context, event.event.start) + " – " + RETimeFormatter.timeOfDayToString(context, event.event.end));
	}

	/**
	 * Opens the event's page.
	 */
	@Nullable
	public static Runnable getOnTimeSlotClickAction(@NonNull MainView mainView, @NonNull ScheduleEvent event) {
		// The event page opens when the runnable runs, not when it is built.
		return () -> mainView.openPage(new AssignmentPage(mainView, event.event));
	}
}
