package com.jalladex.config;

import androidx.annotation.NonNull;

import com.jalladex.model.ModelManager;

/**
 * Reads the features out of the school's configuration of the app.
 */
public class ConfigManager {
	@NonNull private final ModelManager model;

	public ConfigManager(@NonNull ModelManager model) {
		this.model = model;
	}

	@NonNull
	public AppConfig getAppConfig() {
		// Built anew on each call, so it reflects whatever configuration the model holds at that
		// moment.
		return new AppConfig(model.getSchoolInfo().getAppConfiguration());
	}
}
