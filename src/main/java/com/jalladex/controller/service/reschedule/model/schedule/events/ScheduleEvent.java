package com.jalladex.controller.service.reschedule.model.schedule.events;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * An event of the user's schedule as a day's list shows it.
 */
public abstract class ScheduleEvent {
	@NonNull public final UserEvent event;

	protected ScheduleEvent(@NonNull UserEvent event) {
		this.event = event;
	}

	public String getTitle() {
		return event.title;
	}

	public long getEndTimeMillis() {
		return event.end * 1000L;
	}
}
