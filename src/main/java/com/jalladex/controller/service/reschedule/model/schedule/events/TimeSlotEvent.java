package com.jalladex.controller.service.reschedule.model.schedule.events;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * An event that takes up time, from its start to its end.
 */
public class TimeSlotEvent extends ScheduleEvent {

	public TimeSlotEvent(@NonNull UserEvent event) {
		super(event);
	}
}
