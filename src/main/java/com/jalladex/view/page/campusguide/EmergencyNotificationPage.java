/*
 * Shows the session's emergency notification as a transparent, full-screen subpage that the user
 * can dismiss only with a long press on its close button. initComponents reads the notification
 * from the session and fills in its update time and text. On a completed long press the page
 * records the dismissal in preferences, closes itself and logs an analytics event. Every close
 * goes through closeSubPage, which then offers the onboarding and terms-of-use pages in that
 * order.
 */
package com.jalladex.view.page.campusguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.LongPressableButton;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.account.TermsOfUseAcceptancePage;
import com.jalladex.view.page.onboarding.OnboardingSubPage;
import com.jalladex.view.uicomponents.uiblock.UIBUserNotification;

public class EmergencyNotificationPage extends BasePage2 {
	
	public EmergencyNotificationPage(MainView mainView) {
		super(mainView);
	}
	
	/**
	 * Lets callers check, before building the page, whether there is anything to show; true
	 * whenever the session holds a notification.
	 */
	public static boolean hasEmergencyNotification(final @NonNull MainView mainView) {
		return mainView.getController().getModel().getSession().getEmergencyNotification() != null;
	}
	
	@Override
	public boolean isTransparent() {
		return true;
	}
	
	@Override
	public boolean isFullScreen() {
		return true;
	}
	
	@Override
	public void closeSubPage() {
		// Runs on every close, including the immediate close when no notification exists, so the
		// follow-up checks below still happen.
		super.closeSubPage();
		// Onboarding is checked before terms of use, with false passed as its second argument.
		OnboardingSubPage.showIfNeeded(mainView, false);
		TermsOfUseAcceptancePage.showIfNeeded(mainView);
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EMERGENCY_NOTIFICATION;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_emergency_notification;
	}

	@Override
	public int getInAnimation() {
		return 4;
	}

	@Override
	public int getOutAnimation() {
		return 4;
	}
	
	@Override
	protected void initComponents(View rootView) {
		final UserNotification userNotification = controller.getModel().getSession().getEmergencyNotification();
		if (userNotification == null) {
			// No emergency notification is available => close subpage
			closeSubPage(); 
			return;
		}
		
		TextView timeTextView = rootView.findViewById(R.id.subpage_emergency_notification_time_textview);
		TextView descriptionTextView = rootView.findViewById(R.id.subpage_emergency_notification_description_textview);
		final LongPressableButton closeButton = (LongPressableButton) rootView.findViewById(R.id.subpage_emergency_notification_close_button);
		
		// content_updated_time_epoch is in seconds and is converted before it is formatted as a
		// past time.
		timeTextView.setText(RETimeFormatter.pastMessageTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(userNotification.content_updated_time_epoch)));
		descriptionTextView.setText(UIBUserNotification.getUserNotificationText(controller.getMainActivity(), userNotification));
		
		closeButton.setOnLongPressAchievedListener(new LongPressableButton.OnLongPressAchievedListener() {
			@Override
			public void onLongPressAchieved() {
				// Stores the notification's content update time, not a boolean, as the dismissed
				// time before the page closes.
				controller.getPreferences().setEmergencyNotificationDismissedTime(userNotification.content_updated_time_epoch);
				// The analytics context is looked up from the button while the page is still open,
				// before closeSubPage runs.
				AnalyticsContext analyticsContext = controller.getAnalyticsContextFor(closeButton);
				closeSubPage();
				AppController.logEvent(controller.getMainActivity(), analyticsContext, AnalyticsAction.BACK_CLOSE_BUTTON, null);
			}
		});
	}

}
