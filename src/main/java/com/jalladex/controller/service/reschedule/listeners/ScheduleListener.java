package com.jalladex.controller.service.reschedule.listeners;

/**
 * Told on the UI thread when the user's schedule may have changed; does nothing unless
 * overridden.
 */
public class ScheduleListener {
	/**
	 * Called for a download's start and its end alike; read the snapshot again to see which.
	 */
	public void onScheduleChanged() {
	}
}
