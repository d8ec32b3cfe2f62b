package com.jalladex.view.page;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.view.MainView;

/**
 * A page of the main view's page stack. Its view is made the first time it is asked for.
 */
public abstract class Page {
	@NonNull protected final AppController controller;
	@NonNull protected final MainView mainView;
	/**
	 * Null until the first getView. The result is kept, so createView is not called again.
	 */
	protected View view;
	/**
	 * Only ever goes from false to true; nothing here sets it back.
	 */
	private boolean killed = false;

	protected Page(@NonNull MainView mainView) {
		this.mainView = mainView;
		// Taken from the main view once, when the page is made.
		this.controller = mainView.getController();
	}

	@NonNull
	public final View getView() {
		if (view == null) {
			view = createView();
		}
		return view;
	}

	@NonNull
	protected abstract View createView();

	@NonNull
	public abstract AnalyticsContext getAnalyticsCurrentContext();

	/** How the page comes in: 0 from the side, 1 from below, 4 fading. */
	public int getInAnimation() {
		return 0;
	}

	/** How the page goes, as getInAnimation. */
	public int getOutAnimation() {
		return 0;
	}

	/** Whether closing the page closes the pages opened over it. */
	public boolean isApplyClosingToSubPages() {
		return true;
	}

	/** Whether the page below shows through this one. */
	public boolean isTransparent() {
		return false;
	}

	/**
	 * A full-screen page covers the main view and leaves no way to its drawer.
	 */
	public boolean isFullScreen() {
		return false;
	}

	public abstract void setWaitViewVisible(boolean visible);

	/** The view of the page with the id. */
	public abstract View findViewById(@IdRes int viewId);

	/** Shows the page's data again; from any thread. */
	public abstract void refreshUI();

	/** Adds a model listener for as long as the page lives. */
	public abstract void addModelListener(@NonNull ModelListener listener);

	/** Adds a session listener for as long as the page lives. */
	public abstract void addSessionManagerListener(@NonNull SessionListener listener);

	/** Shows a picture (a person's) in the title bar. */
	public abstract void setHeaderAvatarButtonImage(@Nullable String url);

	public abstract void setHeaderAvatarButtonBadgeVisible(boolean visible);

	/**
	 * Called once the page is on the stack.
	 */
	public void viewAdded() {
	}

	/**
	 * Called once the page is off the stack.
	 */
	public void viewRemoved() {
	}

	public void viewAnimationRemovalOver() {
	}

	public void openPage(@NonNull Page page) {
		mainView.openPage(page);
	}

	/**
	 * Takes the page off the stack; from any thread.
	 */
	public void closeSubPage() {
		// Posted to the UI thread so any thread may call this. runOnUiThread runs it at once when
		// the caller is already on that thread.
		mainView.getController().getMainActivity().runOnUiThread(() -> mainView.closeSubPage(this));
	}

	public boolean isKilled() {
		return killed;
	}

	/**
	 * Called after the page has left the stack for good.
	 */
	public void kill() {
		// Only sets the flag; the view and anything the page added stay as they are here.
		killed = true;
	}
}
