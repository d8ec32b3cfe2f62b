package com.jalladex.controller.service.reschedule.model.schedule.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.ColorHelper;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * An event that takes up time, from its start to its end.
 */
public class TimeSlotEvent extends ScheduleEvent {

	/**
	 * Made for every event that is not a to-do; holds nothing beyond the base.
	 */
	public TimeSlotEvent(@NonNull UserEvent event, @Nullable ColorHelper.ColorSource colorSource) {
		super(event, colorSource);
	}
}
