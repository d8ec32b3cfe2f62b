package com.jalladex.controller.service.reschedule.model.schedule;

/**
 * A span of time, from its start up to its end, in epoch milliseconds.
 */
public class ScheduleTimeRange {
	/**
	 * Inclusive start, exclusive end, as EventSource tests them; nothing checks that start is not
	 * after end.
	 */
	public final long startMillis;
	public final long endMillis;

	public ScheduleTimeRange(long startMillis, long endMillis) {
		this.startMillis = startMillis;
		this.endMillis = endMillis;
	}
}
