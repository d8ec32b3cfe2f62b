package com.jalladex.controller.service.state;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.integration.IntegrationAccount;

/**
 * The integration credentials of the user, and whether the school's system knew no academic
 * account for them, kept on the device.
 */
public class DataStore {
	@NonNull private final SharedPreferences preferences;

	/**
	 * Package-private; StateManager makes the one instance it keeps.
	 */
	DataStore(@NonNull Context context) {
		preferences = context.getSharedPreferences("data_store", Context.MODE_PRIVATE);
	}

	public void setAccountMissing(boolean accountMissing) {
		// Written in the background; the call returns before the write ends.
		preferences.edit().putBoolean("account_missing", accountMissing).apply();
	}

	/**
	 * Keeps the credentials; null forgets them.
	 */
	public void saveIntegrationAccount(@Nullable IntegrationAccount account) {
		// A null value removes the key, so a null account forgets both the username and the
		// password.
		preferences.edit().putString("integration_username", account == null ? null : account.username)
				.putString("integration_password", account == null ? null : account.password).apply();
	}
}
