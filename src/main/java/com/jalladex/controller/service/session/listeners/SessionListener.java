package com.jalladex.controller.service.session.listeners;

/**
 * Told on the UI thread when the session changes; each callback does nothing unless overridden.
 */
public class SessionListener {
	public void onSessionChanged() {
	}

	/** The session's status has changed; wasSessionClosed: to signed out. */
	public void onSessionStateChanged(boolean wasSessionClosed) {
	}
}
