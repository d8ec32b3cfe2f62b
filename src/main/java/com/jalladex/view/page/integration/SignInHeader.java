/*
 * Sets up the integration sign-in banner inside a page's content view: prompt text, banner image,
 * and a connect button whose text and click action come from the subclass. With no integration
 * data the whole header is hidden and the button gets no listener.
 */
package com.jalladex.view.page.integration;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.ViewWithScaledBackground;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.utils.StringUtils;

abstract class SignInHeader {
	
	/**
	 * Left public so the owning page can show or hide the header depending on whether an account
	 * exists.
	 */
	public final View headerContainer;
	
	/**
	 * getButtonText is called inside this constructor, before any subclass field initializers run,
	 * so an override may only use state that already exists, such as an enclosing instance's
	 * fields.
	 */
	SignInHeader(@NonNull Context context, @NonNull View mainContentView, @Nullable IntegrationData integrationData) {
		headerContainer = mainContentView.findViewById(R.id.component_integration_sign_in_header_container);
		ViewWithScaledBackground bannerImageView = mainContentView.findViewById(R.id.component_integration_sign_in_header_banner_icon);
		TextView promptTextView = mainContentView.findViewById(R.id.component_integration_sign_in_header_prompt_text);
		TextView connectButtonView = mainContentView.findViewById(R.id.component_integration_sign_in_header_sign_in_button);
		
		if (integrationData == null) {
			headerContainer.setVisibility(View.GONE);
		} else {
			@Nullable String promptText = integrationData.app_credential_prompt_text;
			// A null or empty credential prompt hides the prompt text view; otherwise the text is
			// set and the view keeps its layout visibility.
			if (StringUtils.isNullOrEmpty(promptText)) {
				promptTextView.setVisibility(View.GONE);
			} else {
				promptTextView.setText(promptText);
			}
			
			ImageUtils.loadImage(context, bannerImageView, AppController.getIntegrationBannerUrl(integrationData));
			
			connectButtonView.setText(getButtonText());
			connectButtonView.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.INTEGRATION_SIGN_IN) {
				@Override public void onClickImpl(View v, @NonNull ClickHandle handle) {
					// The subclass receives the click handle and must call complete on it itself.
					onButtonClick(handle);
				}
			});
		}
	}
	
	protected abstract String getButtonText();
	protected abstract void onButtonClick(ClickHandle handle);
	
}
