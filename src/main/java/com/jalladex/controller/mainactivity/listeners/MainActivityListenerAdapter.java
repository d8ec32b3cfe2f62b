package com.jalladex.controller.mainactivity.listeners;

/**
 * A MainActivityListener whose callbacks do nothing unless overridden.
 */
public class MainActivityListenerAdapter implements MainActivityListener {
	@Override
	public void onForegroundChanged(boolean inForeground) {
	}
}
