/*
 * Holds string values by key in one JSONObject; toString writes them out as JSON text, and the
 * string constructor rebuilds them from that text.
 */
package com.jalladex.view.page.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a page keeps of its fields between openings: text by key, written out as JSON.
 */
class SavedState {
	@NonNull private final JSONObject values;

	SavedState() {
		values = new JSONObject();
	}

	SavedState(@NonNull String serialized) {
		JSONObject parsed;
		try {
			parsed = new JSONObject(serialized);
		} catch (JSONException e) {
			parsed = new JSONObject();
		}
		values = parsed;
	}

	@Nullable
	String get(@NonNull String key) {
		// A missing key returns null through optString's fallback.
		return values.optString(key, null);
	}

	void put(@NonNull String key, @Nullable String value) {
		try {
			// With org.json, putting a null value removes the key, so get returns null for it
			// afterwards.
			values.put(key, value);
		} catch (JSONException e) {
			// The checked JSONException is rethrown unchecked, so callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}

	@NonNull
	@Override
	public String toString() {
		return values.toString();
	}
}
