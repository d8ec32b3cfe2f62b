/*
 * Clips the picture to an oval that fills the view, which is a circle when the view is square.
 */
package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A web image view cut round, for people's pictures.
 */
public class WebRoundImageView extends WebImageView {

	public WebRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setOval(0, 0, view.getWidth(), view.getHeight());
			}
		});
		// Without this the outline only shapes the shadow, and the picture itself would stay
		// rectangular.
		setClipToOutline(true);
	}
}
