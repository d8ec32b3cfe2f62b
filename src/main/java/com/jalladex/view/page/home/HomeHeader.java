package com.jalladex.view.page.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.AppController;

/**
 * The home page's header over its list, on the school's branding colour: the school's name and
 * logo between the QR and security buttons, and the search box, hidden while the search is
 * open. The list's first row (the dummy header) keeps the header's room; as the list scrolls, the
 * header slides up with it until it is gone.
 */
class HomeHeader {
	@NonNull private final AppController controller;
	@NonNull private final View headerView;
	@NonNull private final TextView titleView;
	@NonNull private final WebImageView logoView;
	@NonNull private final View searchBox;
	@NonNull private final View qrButton;
	@NonNull private final View securityButton;
	/**
	 * The header's room, taken from the dummy header; the header never slides further up than
	 * this.
	 */
	private final int height;

	HomeHeader(@NonNull AppController controller, @NonNull View pageRoot, @NonNull View dummyHeader) {
		this.controller = controller;
		headerView = pageRoot.findViewById(R.id.component_home_page_header);
		titleView = pageRoot.findViewById(R.id.component_home_page_header_title_textview);
		logoView = pageRoot.findViewById(R.id.component_home_page_header_title_imageview);
		searchBox = pageRoot.findViewById(R.id.component_home_page_header_search_box_button);
		qrButton = pageRoot.findViewById(R.id.header_qr_button);
		securityButton = pageRoot.findViewById(R.id.header_security_button);
		// Read once here, so a later change to the dummy header's minimum height is not followed.
		height = dummyHeader.getMinimumHeight();
	}

	/**
	 * A hidden button keeps its room while the other shows, so that the title stays centred.
	 */
	void setButtonsVisible(boolean qr, boolean security) {
		// Neither button shown: both are GONE. One shown: the other is INVISIBLE, keeping its room
		// so the title stays centred.
		qrButton.setVisibility(qr ? View.VISIBLE : security ? View.INVISIBLE : View.GONE);
		securityButton.setVisibility(security ? View.VISIBLE : qr ? View.INVISIBLE : View.GONE);
	}

	/**
	 * How far the list's first row has scrolled up; null once it is out of sight.
	 */
	void setScrollOffset(@Nullable Integer offset) {
		// For example, with a height of 200, an offset of 50 moves the header up by 50, while an
		// offset of 300 or null moves it up by 200, fully out of sight.
		headerView.setTranslationY(-Math.min(offset == null ? height : offset, height));
	}

	void setData(@NonNull HomeHeaderData data) {
		headerView.setBackgroundColor(data.brandingColor);
		titleView.setText(data.schoolShortName);
		// Without a logo URL the logo takes no room.
		logoView.setVisibility(data.logoUrl == null ? View.GONE : View.VISIBLE);
		logoView.setBitmapUrl(controller.getUrlProvider().buildImageUrl(data.logoUrl));
		searchBox.setOnClickListener(data.searchClick);
		// INVISIBLE rather than GONE, so the header keeps its layout while the search is open.
		searchBox.setVisibility(data.searching ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * What the header shows.
	 */
	static class HomeHeaderData {
		@NonNull final String schoolShortName;
		@Nullable final String logoUrl;
		@ColorInt final int brandingColor;
		@NonNull final View.OnClickListener searchClick;
		final boolean searching;

		HomeHeaderData(@NonNull String schoolShortName, @Nullable String logoUrl, @ColorInt int brandingColor, @NonNull View.OnClickListener searchClick, boolean searching) {
			this.schoolShortName = schoolShortName;
			this.logoUrl = logoUrl;
			this.brandingColor = brandingColor;
			this.searchClick = searchClick;
			this.searching = searching;
		}
	}
}
