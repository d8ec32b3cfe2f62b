/*
 * Reuses the schedule rows to list the deadline event of each of the schedule service's due dates.
 * deadlines maps the service's DueDate list to UserEvents before the parent constructor runs.
 */
package com.jalladex.view.page.schedule.items.duedates;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.model.schedule.DueDate;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.view.MainView;
import com.jalladex.view.page.schedule.SchedulePage;

import java.util.ArrayList;
import java.util.List;

/**
 * The due dates of the user's schedule, past and to come; a tap opens one.
 */
public class DueDatesPage extends SchedulePage {

	public DueDatesPage(@NonNull MainView mainView) {
		// The list is built at construction time and passed to SchedulePage's protected
		// constructor, bypassing the snapshot's events.
		super(mainView, deadlines(mainView.getController().getServices().getScheduleService().getDueDates()));
	}

	@NonNull
	private static List<UserEvent> deadlines(@NonNull List<DueDate> dueDates) {
		List<UserEvent> deadlines = new ArrayList<>();
		for (DueDate dueDate : dueDates) {
			deadlines.add(dueDate.deadline);
		}
		return deadlines;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.due_dates;
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.DUE_DATES;
	}
}
