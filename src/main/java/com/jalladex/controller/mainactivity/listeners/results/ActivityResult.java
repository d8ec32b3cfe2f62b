package com.jalladex.controller.mainactivity.listeners.results;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * The result of an activity the app started: its request code and the picture it gave, if any.
 */
public class ActivityResult {
	public final int requestCode;
	@Nullable public final Bitmap image;

	public ActivityResult(int requestCode, @Nullable Bitmap image) {
		this.requestCode = requestCode;
		this.image = image;
	}
}
