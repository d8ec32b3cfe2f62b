package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A frame layout that tells a listener when its size changes (the keyboard opening, for one).
 */
public class ResizeListenableFrameLayout extends FrameLayout {
	@Nullable private OnResizeListener onResizeListener;

	public ResizeListenableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(@Nullable OnResizeListener onResizeListener) {
		// Only one listener is held; setting another, or null, replaces it.
		this.onResizeListener = onResizeListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onResizeListener != null) {
			// Called during layout, on the UI thread, with sizes in pixels.
			onResizeListener.onResize(w, h, oldw, oldh);
		}
	}
}
