package com.jalladex.view.page.community;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;

/**
 * Opens users' profiles.
 */
public final class ProfilePages {

	private ProfilePages() {
	}

	/**
	 * Opens the profile of the user. The profile pages come with the people pages (issue [F]);
	 * until they are in, nothing opens.
	 */
	public static void openUserProfile(@NonNull MainView mainView, int userId) {
	}
}
