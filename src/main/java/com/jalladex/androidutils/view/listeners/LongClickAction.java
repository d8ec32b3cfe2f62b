/*
 * Hands each long press on a view to the subclass, with a ClickHandle. Further presses are ignored
 * until the handle of a taken press is completed.
 */
package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.analytics.AnalyticsAction;

/**
 * The long-press form of AnalyticsClickListener; the subclass says whether it took the press.
 */
public abstract class LongClickAction implements View.OnLongClickListener {
	@NonNull private final AnalyticsAction action;
	private boolean busy = false;

	public LongClickAction(@NonNull AnalyticsAction action) {
		this.action = action;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (busy) {return false;}
		busy = true;
		boolean taken = onLongClickImpl(v, new ClickHandle(v.getContext(), action, () -> busy = false));
		if (!taken) {
			// When the press is not taken, the flag is cleared here, so the next press is handled
			// even if this handle is never completed.
			busy = false;
		}
		return taken;
	}

	public abstract boolean onLongClickImpl(View v, ClickHandle clickHandle);
}
