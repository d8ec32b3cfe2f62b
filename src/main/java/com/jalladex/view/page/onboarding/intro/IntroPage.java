/*
 * Shows the signed-out start screen with two buttons that both open the school picker: sign-up
 * passes true and log-in passes false. Each listener is an AnalyticsClickListener tagged with its
 * own action, and each completes its click handle after opening the page. The page is full screen
 * and implements PageTypeMarker without overriding onLoginFinished, so it keeps the empty default.
 */
package com.jalladex.view.page.onboarding.intro;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.account.SelectSchoolPage;
import com.jalladex.view.page.integrations.status.PageTypeMarker;

/**
 * The first page when signed out: signing up or logging in, each after finding the school.
 */
public class IntroPage extends BasePage2 implements PageTypeMarker {

	public IntroPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.INTRO;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_intro;
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	protected void initComponents(View pageView) {
		// The sign-up and log-in buttons differ only in their analytics action and the flag they
		// pass to SelectSchoolPage.
		pageView.findViewById(R.id.subpage_intro_sign_up_button).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SIGN_UP_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				openPage(new SelectSchoolPage(mainView, true));
				clickHandle.complete();
			}
		});
		pageView.findViewById(R.id.subpage_intro_log_in_button).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SIGN_IN_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				openPage(new SelectSchoolPage(mainView, false));
				clickHandle.complete();
			}
		});
	}
}
