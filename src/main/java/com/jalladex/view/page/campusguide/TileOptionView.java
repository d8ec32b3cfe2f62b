/*
 * Builds a tile view in code as a frame with two full-size layers. The lower layer is a
 * center-cropped image loaded from a URL. The upper layer is a vertical column holding a title and
 * a gray hint, pushed to the bottom with 8 dp of padding. The frame's own background colour shows
 * wherever the image does not cover, and setters change the texts, image and colour.
 */
package com.jalladex.view.page.campusguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.ImageUtils;

/**
 * A tile: a picture filling it, over its background colour (light gray unless set), with a
 * title and a hint at its foot.
 */
public class TileOptionView extends FrameLayout {
	@NonNull private final ImageView backgroundImageView;
	@NonNull private final TextView titleTextView;
	@NonNull private final TextView hintTextView;

	public TileOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundImageView = new ImageView(context);
		// Center-crop fills the whole tile and cuts off any overflow, keeping the image's
		// proportions.
		backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setBackgroundResource(R.color.light_gray);
		// Added first, so the text layer, added last, is drawn on top of it.
		addView(backgroundImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.BOTTOM);
		// 8 dp converted to pixels for the screen's density, then truncated to an int.
		int padding = (int) DialogUtils.dpToPixels(context, 8);
		texts.setPadding(padding, padding, padding, padding);
		titleTextView = new TextView(context);
		// TextView.setTextSize(float) takes scaled pixels.
		titleTextView.setTextSize(16);
		hintTextView = new TextView(context);
		hintTextView.setTextColor(context.getColor(R.color.gray));
		texts.addView(titleTextView);
		texts.addView(hintTextView);
		addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@NonNull
	public TextView getTitleTextView() {
		return titleTextView;
	}

	public void setTileViewTitleText(@Nullable String title) {
		titleTextView.setText(title);
	}

	public void setTileViewHintText(@Nullable String hint) {
		hintTextView.setText(hint);
	}

	public void setTileViewBackgroundImageBitmapURL(@Nullable String url) {
		ImageUtils.loadUrl(backgroundImageView, url);
	}

	/**
	 * Replaces the light gray resource background set in the constructor.
	 */
	public void setTileViewBackgroundColor(@ColorInt int color) {
		setBackgroundColor(color);
	}
}
