package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.IntegrationData;

/**
 * The school's connection to its own information system.
 */
public class IntegrationManager {
	@Nullable private final IntegrationData integrationData;

	public IntegrationManager(@Nullable IntegrationData integrationData) {
		this.integrationData = integrationData;
	}

	@Nullable
	public IntegrationData getIntegrationData() {
		return integrationData;
	}
}
