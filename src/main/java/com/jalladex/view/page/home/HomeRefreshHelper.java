package com.jalladex.view.page.home;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;

/**
 * What a refresh of the home page fetches again: the user's latest notifications, whose unread
 * ones the page shows.
 */
final class HomeRefreshHelper {

	private HomeRefreshHelper() {
	}

	static void refresh(@NonNull MainView mainView) {
		// A refresh only refetches the notifications; other home content is not reloaded here.
		mainView.getController().getNotificationManager().refresh();
	}
}
