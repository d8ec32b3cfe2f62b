package com.jalladex.androidutils.view.uicomponents.webimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.ImageUtils;

/**
 * An image view that shows a drawable, a picture or the picture at a URL.
 */
public abstract class AbstractWebImageView extends ImageView {

	protected AbstractWebImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(@NonNull ImageUtils.IconResource image) {
		ImageUtils.setImage(getContext(), this, image);
	}
}
