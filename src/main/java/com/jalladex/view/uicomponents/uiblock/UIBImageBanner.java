package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.ImageUtils;

/**
 * A page's heading: an image with a title in large type.
 */
public class UIBImageBanner extends UIBRow<UIBImageBanner.Params> {

	public UIBImageBanner(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		showTexts(params.titleText, null);
		titleView.setTextSize(22);
		imageView.setVisibility(View.VISIBLE);
		ImageUtils.loadUrl(imageView, params.imageUrl);
	}

	public static class Params extends AbstractUIBParams<UIBImageBanner> {
		@Nullable String imageUrl;
		@Nullable String titleText;

		public Params(@NonNull Context context) {
			super(context);
		}

		@NonNull
		public Params setImageUrl(@Nullable String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		@NonNull
		public Params setTitleText(@Nullable String titleText) {
			this.titleText = titleText;
			return this;
		}
	}
}
