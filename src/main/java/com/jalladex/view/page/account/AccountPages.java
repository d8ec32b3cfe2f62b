package com.jalladex.view.page.account;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;

/**
 * Opens the account and settings pages that only this package can make.
 */
public final class AccountPages {

	private AccountPages() {
	}

	/**
	 * Each call makes a new page; nothing here checks whether one is already open.
	 */
	public static void openPrivacySettings(@NonNull MainView mainView) {
		mainView.openPage(new PrivacySettingsPage(mainView));
	}

	public static void openAbout(@NonNull MainView mainView) {
		mainView.openPage(new AboutPage(mainView));
	}

	public static void openAppEnvironment(@NonNull MainView mainView) {
		mainView.openPage(new AppEnvironmentPage(mainView));
	}
}
