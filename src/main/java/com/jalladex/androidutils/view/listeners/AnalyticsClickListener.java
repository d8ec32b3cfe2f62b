package com.jalladex.androidutils.view.listeners;

import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.utils.analytics.core.event.type.AnalyticsEvent;

/**
 * A click listener that hands each click a ClickHandle; clicks are ignored while the previous
 * one is still being handled.
 */
public abstract class AnalyticsClickListener implements View.OnClickListener {
	@NonNull private final AnalyticsEvent action;
	/**
	 * True from a click until its handle completes.
	 */
	private boolean busy = false;

	public AnalyticsClickListener(@NonNull AnalyticsEvent action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		// Clicks are dropped until the handle completes; a handle never completed leaves the
		// listener busy for good.
		if (busy) {return;}
		busy = true;
		onClickImpl(v, new ClickHandle(v.getContext(), action, () -> busy = false));
	}

	public abstract void onClickImpl(View v, @NonNull ClickHandle clickHandle);
}
