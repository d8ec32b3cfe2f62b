package com.jalladex.controller.service.state;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * What the app keeps on the device between starts.
 */
public class StateManager {
	@NonNull private final DataStore dataStore;

	/**
	 * One store per manager, over the "data_store" preferences.
	 */
	public StateManager(@NonNull Context context) {
		dataStore = new DataStore(context);
	}

	@NonNull
	public DataStore getDataStore() {
		return dataStore;
	}
}
