package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.ImageUtils;

/**
 * An image view that shows the picture at a URL.
 */
public class WebImageView extends AbstractWebImageView {

	public WebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmapUrl(@Nullable String url) {
		ImageUtils.loadUrl(this, url);
	}
}
