package com.jalladex.model.persona;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.model.ModelManager;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;

/**
 * The signed-in user's persona: the kind of user of the school's app, which says what the home
 * page shows.
 */
public class PersonaState {
	@NonNull private final ModelManager model;
	/**
	 * volatile, so a persona set on one thread is seen by readers on others.
	 */
	@Nullable private volatile SchoolPersona currentPersona;

	public PersonaState(@NonNull ModelManager model) {
		this.model = model;
	}

	@Nullable
	public SchoolPersona getCurrentPersona() {
		return currentPersona;
	}

	public boolean hasPersona() {
		return getCurrentPersona() != null;
	}

	public void setPersona(@Nullable SchoolPersona persona) {
		currentPersona = persona;
		// Notifies even when the persona is unchanged or null. Listeners get onPersonaChanged,
		// then onModelChanged.
		model.notifyListeners(ModelListener::onPersonaChanged);
	}
}
