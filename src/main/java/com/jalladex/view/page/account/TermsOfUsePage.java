/*
 * Read-only page that shows the current client's terms of use as HTML with clickable links, taken
 * from the cached client model when the page is built.
 */
package com.jalladex.view.page.account;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

public class TermsOfUsePage extends BasePage2 {

	TermsOfUsePage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.TERMS_OF_USE;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_terms_of_use;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.terms_of_use;	
	}
	
	@Override
	protected void initComponents(View pageView) {
		
		TextView termsView = (TextView) pageView.findViewById(R.id.subpage_terms_of_use_textview);
		
		// Without a cached client the text view keeps its layout content; the terms are not
		// fetched or redrawn later on this page.
		Client client = controller.getModel().getClientModel().getClient();
		if (client != null) {
			termsView.setAutoLinkMask(0);
			termsView.setText(DialogUtils.fromHtml(client.getTosHTMLText()));
			termsView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
}
