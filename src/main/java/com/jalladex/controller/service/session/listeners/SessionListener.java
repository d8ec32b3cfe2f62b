package com.jalladex.controller.service.session.listeners;

/**
 * Told on the UI thread when the session changes; each callback does nothing unless overridden.
 */
public class SessionListener {
	/**
	 * Called first for every change, before the callbacks with arguments.
	 */
	public void onSessionChanged() {
	}

	/** The session's status has changed; wasSessionClosed: to signed out. */
	public void onSessionStateChanged(boolean wasSessionClosed) {
	}

	/** The session has changed; fullyLoadedSession: signed in, the user not being reloaded. */
	public void onSessionChanged(boolean fullyLoadedSession) {
	}

	/** The user has signed out. */
	public void onSessionEnded() {
	}

	/** The user has signed in (true) or out. */
	public void onLoggedInStateChanged(boolean isLoggedIn) {
	}

	/** A fresh copy of the signed-in user has come. */
	public void onCurrentUserUpdated() {
	}
}
