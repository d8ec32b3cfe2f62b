package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A banner whose picture fills it, cut to its shape.
 */
public class ViewWithScaledBackground extends ImageView {

	public ViewWithScaledBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scaled evenly to cover the view; overflow trimmed equally from both sides.
		setScaleType(ScaleType.CENTER_CROP);
	}
}
