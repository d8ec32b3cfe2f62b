package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A button-like text that ripples when touched, on a rounded shape filled and outlined as its
 * attributes say.
 */
public class RERippleTouchFeedbackView extends TextView {

	public RERippleTouchFeedbackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so that touches reach the view and the ripple gets the pressed state.
		setClickable(true);
	}

	public void setAttrs(@NonNull Attrs attrs) {
		float density = getResources().getDisplayMetrics().density;
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(4 * density);
		shape.setColor(attrs.fillColor);
		// Outline one dp wide, rounded to whole pixels: density 2.625 gives 3.
		shape.setStroke(Math.round(density), attrs.outlineColor);
		// With no mask layer, the ripple is clipped to the rounded shape.
		setBackground(new RippleDrawable(ColorStateList.valueOf(Color.LTGRAY), shape, null));
	}

	/**
	 * The look of the view: its style (11 filled with the main colour, 12 outlined in it on
	 * white), then the colours set on it.
	 */
	public static class Attrs {
		private static final int STYLE_FILLED = 11;

		@ColorInt public int fillColor;
		@ColorInt public int outlineColor;

		public Attrs(@NonNull Context context, @Nullable AttributeSet attrs, int reStyle) {
			outlineColor = context.getColor(R.color.main_color);
			// Any style other than 11 gets a white fill with the main colour outline.
			fillColor = reStyle == STYLE_FILLED ? outlineColor : Color.WHITE;
		}
	}
}
