package com.jalladex.androidutils.views;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * Code run once, after the view's next layout pass: creating it is enough.
 */
public abstract class PostLayoutRunnable {

	protected PostLayoutRunnable(@NonNull final View view) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed before run(), so run() fires once even if it causes another layout.
				view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				run();
			}
		});
		// Forces a layout pass, so run() still happens when nothing else would lay the view out.
		view.requestLayout();
	}

	public abstract void run();
}
