package com.jalladex.controller.service.reschedule.model.schedule.events;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * A to-do, due at its start.
 */
public class DeadlineEvent extends ScheduleEvent {

	public DeadlineEvent(@NonNull UserEvent event) {
		super(event);
	}
}
