/*
 * Builds a change listener for an on/off toggle that stands for an item's visibility. The listener
 * works through a MembershipToggleHandler. On each user change it disables the toggle and asks the
 * handler to update the item by id. When the callback arrives, it moves to the UI thread, puts the
 * toggle back to the item's stored state if the result is null, and then re-enables it and
 * completes the click.
 */
package com.jalladex.view.page.profile.account.visibility;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.AnalyticsCheckedChangeListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.utils.ResultCallback;

/**
 * Makes the listener of a toggle that shows or hides the user's membership of something: a
 * change goes to the service, with the toggle off meanwhile; a change the service refused is
 * undone.
 */
public final class MembershipToggleFactory {

	private MembershipToggleFactory() {
	}

	/**
	 * Adapts one item type to the toggle: getId gives the id sent with the update, and isVisible
	 * gives the state the toggle falls back to when an update fails.
	 */
	public interface MembershipToggleHandler<T> {
		int getId(@NonNull T item);

		/**
		 * The callback's result is read as null for a failed update and as the updated item
		 * otherwise.
		 */
		void updateVisibility(int id, boolean isVisible, ResultCallback<T> callback);

		boolean isVisible(@NonNull T item);
	}

	@NonNull
	public static <T> AnalyticsCheckedChangeListener create(@NonNull final AppController controller, @NonNull AnalyticsAction action, @NonNull final OnOffOptionView toggle,
			@NonNull final T item, @NonNull final MembershipToggleHandler<T> handler) {
		return new AnalyticsCheckedChangeListener(action) {
			// Set only while the toggle is being put back, so any change event that setChecked
			// raises is not treated as a new user request.
			private boolean undoing = false;

			@Override
			protected void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, @NonNull final ClickHandle clickHandle) {
				if (undoing) {return;}
				// Keeps the user from starting a second update while this one is pending; it is
				// re-enabled once the callback has run.
				toggle.setEnabled(false);
				// The callback's thread is not fixed here, so the view is touched only inside
				// runOnUiThread.
				handler.updateVisibility(handler.getId(item), isChecked, (@Nullable T result) -> controller.getMainActivity().runOnUiThread(() -> {
					if (result == null) {
						undoing = true;
						// Reads the item's own state rather than negating isChecked, so the toggle
						// shows what the item holds.
						toggle.setChecked(handler.isVisible(item));
						undoing = false;
					}
					toggle.setEnabled(true);
					// Reached on both success and failure, so every change completes its click
					// handle exactly once.
					clickHandle.completeWithItemId(handler.getId(item));
				}));
			}
		};
	}
}
