package com.jalladex.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * The app's preferences on the device, kept across sessions, with the ones the app names: the
 * time of the emergency notification the user dismissed, the user whose onboarding is due after
 * sign-up, the email last signed in with, and which of the web service's environments (production
 * or test) the app uses.
 */
public class AppPreferences implements SharedPreferences {
	private static final String EMERGENCY_NOTIFICATION_DISMISSED_TIME = "emergency_notification_dismissed_time";
	private static final String ONBOARDING_USER = "onboarding_user";
	private static final String LAST_EMAIL = "last_email";
	private static final String TEST_ENVIRONMENT = "test_environment";
	@NonNull private final SharedPreferences preferences;

	public AppPreferences(@NonNull Context context) {
		// A private file named "app" that only this app can read. All the values below share it.
		preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	public long getEmergencyNotificationDismissedTime() {
		// 0 when never dismissed, so a notification updated at any later time shows.
		return preferences.getLong(EMERGENCY_NOTIFICATION_DISMISSED_TIME, 0);
	}

	public void setEmergencyNotificationDismissedTime(long epochSeconds) {
		// commit writes to disk before returning, so the caller blocks for the write. The value is
		// in seconds, compared in Session with a notification's content_updated_time_epoch.
		preferences.edit().putLong(EMERGENCY_NOTIFICATION_DISMISSED_TIME, epochSeconds).commit();
	}

	/** The email of the user who has just signed up and not yet been through the onboarding. */
	@Nullable
	public String getOnboardingUser() {
		// Null when no onboarding is due.
		return preferences.getString(ONBOARDING_USER, null);
	}

	public void setOnboardingUser(@Nullable String email) {
		// A null email removes the key, so getOnboardingUser gives null again.
		preferences.edit().putString(ONBOARDING_USER, email).commit();
	}

	@NonNull
	public String getLastEmail() {
		// An empty string, not null, when no email was stored.
		return preferences.getString(LAST_EMAIL, "");
	}

	public void setLastEmail(@Nullable String email) {
		preferences.edit().putString(LAST_EMAIL, email).commit();
	}

	public boolean isTestEnvironment() {
		// Production unless set otherwise.
		return preferences.getBoolean(TEST_ENVIRONMENT, false);
	}

	public void setTestEnvironment(boolean testEnvironment) {
		preferences.edit().putBoolean(TEST_ENVIRONMENT, testEnvironment).commit();
	}

	/**
	 * The SharedPreferences methods below pass straight to the same "app" file. Keys written
	 * through edit() share it with the named values above.
	 */
	@Override
	public Map<String, ?> getAll() {
		return preferences.getAll();
	}

	@Nullable
	@Override
	public String getString(String key, @Nullable String defValue) {
		return preferences.getString(key, defValue);
	}

	@Nullable
	@Override
	public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
		return preferences.getStringSet(key, defValues);
	}

	@Override
	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	@Override
	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	@Override
	public float getFloat(String key, float defValue) {
		return preferences.getFloat(key, defValue);
	}

	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	@Override
	public boolean contains(String key) {
		return preferences.contains(key);
	}

	@Override
	public Editor edit() {
		return preferences.edit();
	}

	@Override
	public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	@Override
	public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
