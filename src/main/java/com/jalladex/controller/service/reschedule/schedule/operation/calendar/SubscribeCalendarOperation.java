package com.jalladex.controller.service.reschedule.schedule.operation.calendar;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;

/**
 * Puts a calendar in the user's timetable, or takes it out, as the schedule service's queue
 * runs it.
 */
public class SubscribeCalendarOperation {
	public final int calendarId;
	/**
	 * Puts the calendar in by default; setSubscribe(false) takes it out.
	 */
	private boolean subscribe = true;

	public SubscribeCalendarOperation(int calendarId) {
		this.calendarId = calendarId;
	}

	@NonNull
	public SubscribeCalendarOperation setSubscribe(boolean subscribe) {
		this.subscribe = subscribe;
		return this;
	}

	/**
	 * Asks the web service for the change and waits for its reply.
	 */
	public void run(@NonNull SLMAPIBridge apiBridge) {
		// Blocks the calling thread until the reply comes; the service's queue runs it on its
		// worker, never on the UI thread.
		RequestCallBack<PlainTextResource> request = new RequestCallBack<>();
		apiBridge.setCalendarSubscription(calendarId, subscribe, request);
		request.waitForRequestCompletion();
	}
}
