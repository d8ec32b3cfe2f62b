/*
 * Gives the schedule service's workers the service they belong to. They reach the web-service
 * bridge through that service rather than keeping their own reference to it.
 */
package com.jalladex.controller.service.reschedule.schedule;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.reschedule.RescheduleService;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;

/**
 * The base of the schedule service's workers.
 */
public abstract class RescheduleBase {
	@NonNull protected final RescheduleService service;

	protected RescheduleBase(@NonNull RescheduleService service) {
		this.service = service;
	}

	@NonNull
	protected SLMAPIBridge getApiBridge() {
		return service.getApiBridge();
	}
}
