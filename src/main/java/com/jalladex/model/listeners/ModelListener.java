package com.jalladex.model.listeners;

/**
 * Told on the UI thread when the app's model changes; each callback does nothing unless
 * overridden.
 */
public class ModelListener {
	public void onModelChanged() {
	}

	/**
	 * The groups the user is a member of have changed.
	 */
	public void socialGroupsChanged() {
	}
}
