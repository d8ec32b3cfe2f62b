package com.jalladex.model.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * The app's settings on this device, kept from one start to the next: what the pages store, and
 * which of the web service's environments (production or test) the app uses.
 */
public class AppPreferences implements SharedPreferences {
	private static final String KEY_TEST_ENVIRONMENT = "test_environment";

	@NonNull private final SharedPreferences preferences;

	public AppPreferences(@NonNull Context context) {
		preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
	}

	public boolean isTestEnvironment() {
		return preferences.getBoolean(KEY_TEST_ENVIRONMENT, false);
	}

	public void setTestEnvironment(boolean testEnvironment) {
		preferences.edit().putBoolean(KEY_TEST_ENVIRONMENT, testEnvironment).commit();
	}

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
