package com.jalladex;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.utils.collections.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings of the demo logins: whether the log-in page offers the demo accounts
 * (setting demo_login_enabled, or the system property of the same name) and which
 * (demo_accounts: "email password" each); the privacy policy's address, the app's name and version.
 */
public final class PrivacyPolicyHelper {
	/**
	 * Set by loadSettings; false and empty until it runs.
	 */
	public static boolean demoLoginEnabled = false;
	public static List<KeyValuePair<String, String>> demoAccounts = new ArrayList<>();

	private PrivacyPolicyHelper() {
	}

	@NonNull
	public static String getPrivacyPolicyUrl(@NonNull Context context) {
		return context.getString(R.string.privacy_policy_url);
	}

	@NonNull
	public static String getAppName(@NonNull Context context) {
		return context.getString(R.string.app_name);
	}

	/**
	 * The app's name and version.
	 */
	@NonNull
	public static String getAboutText(@NonNull Context context) {
		try {
			return context.getString(R.string.about_text, getAppName(context), context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Looks up the app's own package; the checked exception is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static void loadSettings(@NonNull Context context) {
		// The system property, when set, wins over the resource; any text but "true" (case
		// ignored) reads as false.
		demoLoginEnabled = Boolean.parseBoolean(System.getProperty("demo_login_enabled", context.getString(R.string.demo_login_enabled)));
		// A fresh list, so loading again replaces the accounts rather than adding to them.
		demoAccounts = new ArrayList<>();
		for (String account : context.getResources().getStringArray(R.array.demo_accounts)) {
			// Split at the first space only, so a password may hold spaces; each entry needs a
			// space, or the next line throws.
			String[] emailAndPassword = account.split(" ", 2);
			demoAccounts.add(new KeyValuePair<>(emailAndPassword[0], emailAndPassword[1]));
		}
	}
}
