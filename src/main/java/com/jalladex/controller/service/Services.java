package com.jalladex.controller.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.reschedule.RescheduleService;

/**
 * The services that depend on the chosen school, and the user's schedule.
 */
public class Services {
	@NonNull private final RescheduleService scheduleService;
	@Nullable private volatile IntegrationManager integrationManager;

	public Services(@NonNull RescheduleService scheduleService) {
		this.scheduleService = scheduleService;
	}

	@NonNull
	public RescheduleService getScheduleService() {
		return scheduleService;
	}

	/**
	 * Null for a school without an integration.
	 */
	@Nullable
	public IntegrationManager getIntegrationManager() {
		return integrationManager;
	}

	public void setIntegrationManager(@Nullable IntegrationManager integrationManager) {
		this.integrationManager = integrationManager;
	}
}
