package com.jalladex.controller.mainactivity.listeners;

import androidx.annotation.NonNull;

import com.jalladex.controller.mainactivity.listeners.results.ActivityResult;

/**
 * Told of the results of the activities the app started, such as the image picker.
 */
public interface ActivityListener {
	void onActivityResult(@NonNull ActivityResult result);
}
