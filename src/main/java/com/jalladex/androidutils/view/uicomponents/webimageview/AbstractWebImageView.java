package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.ImageUtils;

/**
 * An image view that shows the picture at a URL, or a given image.
 */
public abstract class AbstractWebImageView extends ImageView {

	/**
	 * This is the only constructor, and it is the signature that layout inflation calls.
	 */
	protected AbstractWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmapUrl(@Nullable String url) {
		// Each call replaces the image shown. A null URL is passed on as it is.
		ImageUtils.loadUrl(this, url);
	}

	public void setImage(@NonNull ImageUtils.IconResource image) {
		ImageUtils.setImage(getContext(), this, image);
	}
}
