package com.jalladex.controller.mainactivity.listeners;

/**
 * Told when the main activity comes to the foreground or leaves it.
 */
public interface MainActivityListener {
	void onForegroundChanged(boolean inForeground);
}
