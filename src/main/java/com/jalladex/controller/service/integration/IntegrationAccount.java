package com.jalladex.controller.service.integration;

import androidx.annotation.Nullable;

/**
 * The credentials of a user in the school's own system: a username and a password, or the
 * token a web sign-in gave.
 */
public class IntegrationAccount {
	@Nullable public final String username;
	/**
	 * Null or empty means no password; the auth state is then 0 unless an account is linked.
	 */
	@Nullable public final String password;

	public IntegrationAccount(@Nullable String username, @Nullable String password) {
		this.username = username;
		this.password = password;
	}
}
