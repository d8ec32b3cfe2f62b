package com.jalladex.view.page.community;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;
import com.jalladex.view.page.chat.UserProfilePage;

/**
 * Opens users' profiles.
 */
public final class ProfilePages {

	private ProfilePages() {
	}

	/**
	 * Opens the profile of the user.
	 */
	public static void openUserProfile(@NonNull MainView mainView, int userId) {
		// Each call opens a new page. That page loads the user itself and closes if the load
		// fails.
		mainView.openPage(new UserProfilePage(mainView, userId));
	}
}
