/*
 * Hands each long press on a list row to the subclass, with a ClickHandle for the analytics
 * action. Presses are ignored while the handle of an earlier taken press is still open.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.AnalyticsAction;

/**
 * The list-row form of LongClickAction.
 */
public abstract class AnalyticsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	@NonNull private final AnalyticsAction action;
	private boolean busy = false;

	public AnalyticsItemLongClickListener(@NonNull AnalyticsAction action) {
		this.action = action;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (busy) {return false;}
		busy = true;
		boolean taken = onItemLongClickImpl(parent, view, position, id, new ClickHandle(parent.getContext(), action, () -> busy = false));
		// A press the subclass does not take frees the listener at once. Returning false tells the
		// list that the press was not handled.
		if (!taken) {
			busy = false;
		}
		return taken;
	}

	protected abstract boolean onItemLongClickImpl(AdapterView<?> parent, View view, int position, long id, @NonNull ClickHandle clickHandle);
}
