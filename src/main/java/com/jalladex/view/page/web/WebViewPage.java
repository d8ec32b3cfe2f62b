package com.jalladex.view.page.web;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * A page that shows a web page in its web view, with the title the subclass gives; the subclass
 * hears of each address the web view loads.
 */
public abstract class WebViewPage extends BasePage2 {
	protected WebView webView;

	protected WebViewPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@IdRes
	protected abstract int getWebViewId();

	@Nullable
	protected abstract String getTitleString();

	@Override
	protected void initComponents(View pageView) {
		webView = pageView.findViewById(getWebViewId());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				setWaitViewVisible(true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				setWaitViewVisible(false);
				onUrlLoaded(url);
			}
		});
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		setTitleComponentText(getTitleString());
	}

	protected void onUrlLoaded(String url) {
	}
}
