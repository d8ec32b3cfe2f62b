package com.jalladex.controller.service.reschedule.model.schedule;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * Something due: the to-do of the user's schedule whose start is the deadline.
 */
public class DueDate {
	@NonNull public final UserEvent deadline;

	public DueDate(@NonNull UserEvent deadline) {
		this.deadline = deadline;
	}
}
