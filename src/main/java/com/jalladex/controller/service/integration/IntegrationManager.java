package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.utils.ResultCallback;

/**
 * The school's connection to its own information system, with the credentials of the user
 * there. Auth state: 0 without credentials, 4 connected (credentials with a password kept).
 */
public class IntegrationManager {
	@Nullable private final IntegrationData integrationData;
	@Nullable private volatile IntegrationAccount account;

	public IntegrationManager(@Nullable IntegrationData integrationData) {
		this.integrationData = integrationData;
	}

	@Nullable
	public IntegrationData getIntegrationData() {
		return integrationData;
	}

	/**
	 * Whether the school signs its users in on its own web page.
	 */
	public boolean isEnabled() {
		return integrationData != null && integrationData.is_enabled;
	}

	@Nullable
	public IntegrationAccount getCurrentAccount() {
		return account;
	}

	public int getAuthState() {
		IntegrationAccount current = account;
		return current != null && current.password != null && !current.password.isEmpty() ? 4 : 0;
	}

	public void setAccount(@Nullable IntegrationAccount account) {
		setAccount(account, null);
	}

	/**
	 * Keeps the credentials (null: forgets them); the callback hears of the new auth state.
	 */
	public void setAccount(@Nullable IntegrationAccount account, @Nullable ResultCallback<Integer> onAuthStateChanged) {
		this.account = account;
		if (onAuthStateChanged != null) {
			onAuthStateChanged.result(getAuthState());
		}
	}
}
