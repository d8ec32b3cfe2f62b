package com.jalladex.model.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.model.ModelManager;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.User;

/**
 * The signed-in user's session data, once loaded after sign-in: the user as the web service
 * last gave it.
 */
public class SessionModel {
	@NonNull private final ModelManager model;
	@Nullable private volatile User session;

	public SessionModel(@NonNull ModelManager model) {
		this.model = model;
	}

	@Nullable
	public User getSession() {
		return session;
	}

	public void setSession(@Nullable User session) {
		this.session = session;
		// Listeners get onUserChanged, then onModelChanged, also when the user is cleared to null.
		model.notifyListeners(ModelListener::onUserChanged);
	}
}
