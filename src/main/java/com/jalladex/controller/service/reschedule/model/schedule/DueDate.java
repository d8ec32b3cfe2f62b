package com.jalladex.controller.service.reschedule.model.schedule;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.ColorHelper;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * Something due: the to-do of the user's schedule whose start is the deadline, with what gives
 * it its colour (its calendar), if anything.
 */
public class DueDate {
	/**
	 * The to-do; its start is the deadline.
	 */
	@NonNull public final UserEvent deadline;
	/**
	 * Null when the to-do's calendar is not in the schedule.
	 */
	@Nullable public final ColorHelper.ColorSource source;

	public DueDate(@NonNull UserEvent deadline, @Nullable ColorHelper.ColorSource source) {
		this.deadline = deadline;
		this.source = source;
	}
}
