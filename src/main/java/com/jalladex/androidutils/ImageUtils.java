package com.jalladex.androidutils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * Image helpers.
 */
public final class ImageUtils {

	private ImageUtils() {
	}

	public static void setImageResource(Context context, ImageView imageView, @DrawableRes int drawableResId) {
		imageView.setImageDrawable(context.getDrawable(drawableResId));
	}
}
