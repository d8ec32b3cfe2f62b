/*
 * Marks a schedule event as a to-do, so a day's list can show it as a deadline. It adds nothing to
 * ScheduleEvent's fields.
 */
package com.jalladex.controller.service.reschedule.model.schedule.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.ColorHelper;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * A to-do, due at its start.
 */
public class DeadlineEvent extends ScheduleEvent {

	public DeadlineEvent(@NonNull UserEvent event, @Nullable ColorHelper.ColorSource colorSource) {
		super(event, colorSource);
	}
}
