/*
 * Passes each checked change of a compound button to the subclass, together with a ClickHandle for
 * the given analytics event; completing that handle logs the event.
 */
package com.jalladex.androidutils.view.listeners;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.jalladex.utils.analytics.core.event.type.AnalyticsEvent;

/**
 * A checked-change listener that hands each change a ClickHandle, as AnalyticsClickListener does
 * for clicks.
 */
public abstract class AnalyticsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	@NonNull private final AnalyticsEvent action;

	public AnalyticsCheckedChangeListener(@NonNull AnalyticsEvent action) {
		this.action = action;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// There is no busy flag here, so the handle's completion action does nothing and every
		// change reaches the subclass.
		onCheckedChangedImpl(buttonView, isChecked, new ClickHandle(buttonView.getContext(), action, () -> { }));
	}

	protected abstract void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, @NonNull ClickHandle clickHandle);
}
