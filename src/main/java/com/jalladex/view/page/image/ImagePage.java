/*
 * Shows one picture on a full-screen page: initComponents sets imageUrl as the bitmap URL of the
 * layout's WebImageView, and nothing else on the page changes after that.
 */
package com.jalladex.view.page.image;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * A picture on the whole screen.
 */
public class ImagePage extends BasePage2 {
	@NonNull private final String imageUrl;

	public ImagePage(@NonNull MainView mainView, @NonNull String imageUrl) {
		super(mainView);
		this.imageUrl = imageUrl;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		// The page is counted under the chat-picture analytics context, whatever the picture
		// shows.
		return AnalyticsContext.CHAT_PICTURE;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.page_image;
	}

	@Override
	protected void initComponents(View pageView) {
		((WebImageView) pageView.findViewById(R.id.page_image_imageview)).setBitmapUrl(imageUrl);
	}
}
