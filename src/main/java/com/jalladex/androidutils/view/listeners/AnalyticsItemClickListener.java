/*
 * Hands each list-row click to the subclass, with a ClickHandle for the given analytics action.
 * Row clicks are dropped while an earlier click's handle is still open.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.AnalyticsAction;

/**
 * The list-row form of AnalyticsClickListener.
 */
public abstract class AnalyticsItemClickListener implements AdapterView.OnItemClickListener {
	@NonNull private final AnalyticsAction action;
	private boolean busy = false;

	public AnalyticsItemClickListener(@NonNull AnalyticsAction action) {
		this.action = action;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The flag clears only when the handle is completed, so a subclass that never completes it
		// blocks every later row click.
		if (busy) {return;}
		busy = true;
		onItemClickImpl(parent, view, position, id, new ClickHandle(parent.getContext(), action, () -> busy = false));
	}

	protected abstract void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ClickHandle handle);
}
