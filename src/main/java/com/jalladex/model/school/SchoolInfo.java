/*
 * Holds the school and its app configuration in volatile fields, which readers may use from any
 * thread. Each setter writes its field, then posts its own callback followed by onModelChanged.
 */
package com.jalladex.model.school;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.model.ModelManager;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.School;

/**
 * The school the app is set up for, and its configuration of the app.
 */
public class SchoolInfo {
	@NonNull private final ModelManager model;
	@Nullable private volatile School school;
	@Nullable private volatile AppConfiguration appConfiguration;

	public SchoolInfo(@NonNull ModelManager model) {
		this.model = model;
	}

	@Nullable
	public School getSchool() {
		return school;
	}

	public void setSchool(@Nullable School school) {
		this.school = school;
		// The field is written before the post, so a listener reading getSchool sees this value or
		// a later one.
		model.notifyListeners(ModelListener::onSchoolChanged);
	}

	@Nullable
	public AppConfiguration getAppConfiguration() {
		return appConfiguration;
	}

	public void setAppConfiguration(@Nullable AppConfiguration appConfiguration) {
		this.appConfiguration = appConfiguration;
		model.notifyListeners(ModelListener::onAppConfigurationChanged);
	}
}
