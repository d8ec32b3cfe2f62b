package com.jalladex.controller.service;

import androidx.annotation.Nullable;

import com.jalladex.controller.service.integration.IntegrationManager;

/**
 * The services that depend on the chosen school.
 */
public class Services {
	@Nullable private volatile IntegrationManager integrationManager;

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
