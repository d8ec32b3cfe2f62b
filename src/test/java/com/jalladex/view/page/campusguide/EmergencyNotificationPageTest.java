/*
 * Checks that a campus emergency notice appears as its own page after sign-in. A plain tap on its
 * close button leaves the page open, while a long press dismisses it and stores the dismissal
 * time. After a relaunch the home page shows in its place.
 */
package com.jalladex.view.page.campusguide;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.home.HomePage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EmergencyNotificationPageTest extends AppTestBase {

	@Test
	public void theEmergencyNotificationShowsAfterSignInUntilDismissed() {
		launch();
		controller.getAccountService().login("alex@valleystate.example", "secret1");
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof EmergencyNotificationPage);
		assertTrue(shownTexts().contains("Campus closed\nAll buildings are closed today because of snow."));

		// A single tap must not dismiss the notice; only the long press below closes the page.
		click(activity.findViewById(R.id.subpage_emergency_notification_close_button));
		topPage(EmergencyNotificationPage.class);
		activity.findViewById(R.id.subpage_emergency_notification_close_button).performLongClick();
		topPage(HomePage.class);
		assertEquals(1767800000, controller.getPreferences().getEmergencyNotificationDismissedTime());

		// The wait makes sure the configuration and unread notifications are loaded, so the notice
		// could have been shown again. Finding the home page on top shows the stored dismissal
		// suppresses it.
		launch();
		waitFor(() -> controller.getModel().getSchoolInfo().getAppConfiguration() != null
				&& !controller.getNotificationManager().getUnreadNotifications().isEmpty());
		topPage(HomePage.class);
	}
}
