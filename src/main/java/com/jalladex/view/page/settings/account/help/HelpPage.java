/*
 * Fills the page's one text view with the contact_support string, formatted with the client's
 * support email, or with the default support email when there is no client or it has no address.
 */
package com.jalladex.view.page.settings.account.help;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * Help with signing in and up: where the school's client takes questions.
 */
public class HelpPage extends BasePage2 {

	public HelpPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.HELP;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_help;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.help;
	}

	@Override
	protected void initComponents(View pageView) {
		// Only null falls back to default_support_email, whether the client or its support_email
		// is null; an empty support_email string is shown as it is.
		Client client = controller.getModel().getClientModel().getClient();
		((TextView) pageView.findViewById(R.id.subpage_help_textview)).setText(controller.getMainActivity().getString(R.string.contact_support,
				client == null || client.support_email == null ? controller.getMainActivity().getString(R.string.default_support_email) : client.support_email));
	}
}
