/*
 * Holds the schedule and sync services, both fixed at construction, and an integration manager
 * that starts null and can be replaced or cleared later through its setter.
 */
package com.jalladex.controller.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.reschedule.RescheduleService;
import com.jalladex.controller.service.sync.SyncService;

/**
 * The services that depend on the chosen school, the user's schedule and the model's sync.
 */
public class Services {
	@NonNull private final RescheduleService scheduleService;
	@NonNull private final SyncService syncService;
	/**
	 * It is volatile so that a manager set on one thread is seen by readers of the getter on
	 * others.
	 */
	@Nullable private volatile IntegrationManager integrationManager;

	public Services(@NonNull RescheduleService scheduleService, @NonNull SyncService syncService) {
		this.scheduleService = scheduleService;
		this.syncService = syncService;
	}

	@NonNull
	public RescheduleService getScheduleService() {
		return scheduleService;
	}

	@NonNull
	public SyncService getSyncService() {
		return syncService;
	}

	/**
	 * Null for a school without an integration.
	 */
	@Nullable
	public IntegrationManager getIntegrationManager() {
		return integrationManager;
	}

	/**
	 * Passing null clears the manager, and getIntegrationManager then returns null.
	 */
	public void setIntegrationManager(@Nullable IntegrationManager integrationManager) {
		this.integrationManager = integrationManager;
	}
}
