package com.jalladex.androidutils.view.listeners;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.utils.analytics.core.event.type.AnalyticsEvent;

/**
 * One click being handled. Until it is completed, the listener that created it ignores further
 * clicks; completing it reports the click to the controller's analytics log.
 */
public class ClickHandle {
	@NonNull private final Context context;
	@NonNull private final AnalyticsEvent action;
	@NonNull private final Runnable onComplete;
	private boolean completed = false;

	ClickHandle(@NonNull Context context, @NonNull AnalyticsEvent action, @NonNull Runnable onComplete) {
		this.context = context;
		this.action = action;
		this.onComplete = onComplete;
	}

	public void complete() {
		completeWithItemId(null);
	}

	public void completeWithItemId(@Nullable Integer itemId) {
		// Completes at most once, even when called from several threads; later calls do nothing.
		synchronized (this) {
			if (completed) {return;}
			completed = true;
		}
		// Outside the lock: the listener is freed first, then the event is logged with the item
		// id, if any.
		onComplete.run();
		AppController.logEvent(context, null, action, itemId);
	}
}
