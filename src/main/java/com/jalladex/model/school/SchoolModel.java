/*
 * Reads the school through the SchoolInfo it was given and stores nothing of its own, so it always
 * answers with SchoolInfo's current school.
 */
package com.jalladex.model.school;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.School;

/**
 * The services' view of the current school.
 */
public class SchoolModel {
	@NonNull private final SchoolInfo schoolInfo;

	public SchoolModel(@NonNull SchoolInfo schoolInfo) {
		this.schoolInfo = schoolInfo;
	}

	@Nullable
	public School getCurrentSchool() {
		return schoolInfo.getSchool();
	}
}
