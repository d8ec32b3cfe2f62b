package com.jalladex.controller.service.reschedule.model.schedule.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.ColorHelper;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * An event of the user's schedule as a day's list shows it, with what gives it its colour (its
 * calendar), if anything.
 */
public abstract class ScheduleEvent {
	@NonNull public final UserEvent event;
	@Nullable private final ColorHelper.ColorSource colorSource;

	protected ScheduleEvent(@NonNull UserEvent event, @Nullable ColorHelper.ColorSource colorSource) {
		this.event = event;
		this.colorSource = colorSource;
	}

	public String getTitle() {
		return event.title;
	}

	/**
	 * The end in epoch seconds; 1000L makes the product a long, since 1,700,000,000 s times 1000
	 * does not fit in an int.
	 */
	public long getEndTimeMillis() {
		return event.end * 1000L;
	}

	public boolean isPriority() {
		return event.is_priority;
	}

	/**
	 * Null when the event's calendar was not in the schedule.
	 */
	@Nullable
	public ColorHelper.ColorSource getColorSource() {
		return colorSource;
	}
}
