/*
 * Keeps the school's personas in a SchoolData holder that readers get through getSchoolData.
 * setSchoolPersonas writes the holder's private field directly, which the outer class may do, and
 * then posts onModelChanged.
 */
package com.jalladex.model.school;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.model.ModelManager;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;

import java.util.List;

/**
 * What the signed-in user's school offers besides itself: its personas.
 */
public class SchoolDataManager {
	@NonNull private final ModelManager model;
	@NonNull private final SchoolData schoolData = new SchoolData();

	public SchoolDataManager(@NonNull ModelManager model) {
		this.model = model;
	}

	@NonNull
	public SchoolData getSchoolData() {
		return schoolData;
	}

	public void setSchoolPersonas(@Nullable List<SchoolPersona> schoolPersonas) {
		schoolData.schoolPersonas = schoolPersonas;
		model.notifyModelChanged();
	}

	public static final class SchoolData {
		/**
		 * Volatile, so a list set on one thread is seen by getSchoolPersonas on another; the list
		 * is kept as given, without a copy.
		 */
		@Nullable private volatile List<SchoolPersona> schoolPersonas;

		/** Null until the school's personas have arrived. */
		@Nullable
		public List<SchoolPersona> getSchoolPersonas() {
			return schoolPersonas;
		}
	}
}
