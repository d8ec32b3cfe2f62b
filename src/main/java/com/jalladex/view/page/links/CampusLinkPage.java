/*
 * Shows a campus link inside the app: initComponents sets the page title to the link's name and
 * loads the link's URL into the layout's WebView.
 */
package com.jalladex.view.page.links;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * A web page in the app: the link's address, under the link's name.
 */
public class CampusLinkPage extends BasePage2 {
	@NonNull private final CampusLink campusLink;

	public CampusLinkPage(@NonNull MainView mainView, @NonNull CampusLink campusLink) {
		super(mainView);
		this.campusLink = campusLink;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_LINK;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_campus_link;
	}

	@Override
	protected void initComponents(View pageView) {
		// The title is set here from the link object, because it has no fixed string resource.
		setTitleComponentText(campusLink.name);
		WebView webView = pageView.findViewById(R.id.subpage_campus_link_webview);
		// Links followed on the page stay in the app.
		webView.setWebViewClient(new WebViewClient());
		// The URL is loaded after the WebViewClient is set, so the client is already in place for
		// the first load.
		webView.loadUrl(campusLink.url);
	}
}
