package com.jalladex.controller;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;

/**
 * What the school's configuration of the app keeps the user from changing.
 */
public class UserRestrictions {
	@Nullable private final AppConfiguration configuration;

	public UserRestrictions(@Nullable AppConfiguration configuration) {
		this.configuration = configuration;
	}

	public boolean isPersonaChangeRestricted() {
		// Without a configuration nothing is restricted, so persona changes stay allowed.
		return configuration != null && configuration.persona_change_restricted;
	}
}
