package com.jalladex.view.page.chat;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;

/**
 * The body of an IdentifiedPage: its layout and title, what it shows of the page's user, and the
 * options of the page's title-bar button.
 */
public abstract class SubPage {
	@NonNull protected final MainView mainView;
	@NonNull protected final IdentifiedPage identifiedPage;

	protected SubPage(@NonNull AppController appController, @NonNull MainView mainView, @NonNull IdentifiedPage identifiedPage) {
		this.mainView = mainView;
		this.identifiedPage = identifiedPage;
	}

	@LayoutRes
	public abstract int getLayoutId();

	/**
	 * UserProfilePage calls this from initComponents, before its first refresh, so refreshData can
	 * use the views found here.
	 */
	public abstract void bindViews(View rootView);

	/**
	 * Shows the page's user, on the UI thread.
	 */
	public abstract void refreshData();

	@StringRes
	public abstract int getTitleResId();

	public abstract AnalyticsContext getPageType();

	/**
	 * Called only for a user other than the signed-in one. The implementation must complete the
	 * click handle, because the caller does not.
	 */
	protected abstract void addOverflowOptions(@NonNull User user, @NonNull ClickHandle clickHandle);
}
