package com.jalladex.model.listeners;

import com.jalladex.controller.service.events.ModelEvent;
import com.jalladex.view.page.Page;

/**
 * Told on the UI thread when the app's model changes; each callback does nothing unless
 * overridden.
 */
public class ModelListener {
	/**
	 * Sent after every change told through the model manager, after that change's own callback.
	 */
	public void onModelChanged() {
	}

	/**
	 * The groups the user is a member of have changed.
	 */
	public void socialGroupsChanged() {
	}

	/**
	 * Whether the listener takes the event; eventReceived gets the events it takes.
	 */
	public boolean appliesTo(ModelEvent event) {
		// Takes every event unless overridden.
		return true;
	}

	public void eventReceived(ModelEvent event) {
	}

	/**
	 * Another page has come on top of the page stack (null: none).
	 */
	public void onPageChanged(Page newTopPage) {
	}

	/**
	 * Also sent when the school is cleared to null.
	 */
	public void onSchoolChanged() {
	}

	public void onAppConfigurationChanged() {
	}

	/** The signed-in user, or the user's data, has changed. */
	public void onUserChanged() {
	}

	public void onPersonaChanged() {
	}

	public void onUserFavoritesChanged() {
	}

	/** The user's unread notifications have changed. */
	public void onNotificationsChanged() {
	}
}
