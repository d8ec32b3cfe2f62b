/*
 * Switches the app environment to Test from the drawer's page, once for an account that may and
 * once for one that may not. The helper waits until the update button is disabled, then picks Test
 * and taps update. On success the preference is set and a restart reaches the school through the
 * test address; otherwise a dialog asks for a verified address and the preference stays off.
 */
package com.jalladex.view.page.account;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppEnvironmentPageTest extends AppTestBase {

	private void chooseTestEnvironment(String email, String password) {
		launchSignedIn(email, password);
		clickDrawerRow("App environment");
		topPage(AppEnvironmentPage.class);
		waitFor(() -> !activity.findViewById(R.id.subpage_app_environment_rb_update_button).isEnabled());
		click(findViewWithText("Test"));
		idle();
		click(activity.findViewById(R.id.subpage_app_environment_rb_update_button));
		idle();
	}

	@Test
	public void aVerifiedUserSwitchesToTheTestEnvironment() {
		chooseTestEnvironment("sam@valleystate.example", "secret2");
		assertTrue(controller.getPreferences().isTestEnvironment());
		// From now on the app reaches the service at the test environment's address only.
		System.setProperty("webservice_test_url", stub.getUrl());
		System.setProperty("webservice_url", "http://127.0.0.1:9/");
		// The school can arrive only from the stub, so this wait shows the restart used the test
		// address.
		launch();
		waitFor(() -> controller.getModel().getSchoolInfo().getSchool() != null);
	}

	@Test
	public void theTestEnvironmentNeedsAVerifiedEmail() {
		chooseTestEnvironment("alex@valleystate.example", "secret1");
		// The normal environment is kept, the dialog explains why, and the page stays on top.
		assertFalse(controller.getPreferences().isTestEnvironment());
		assertEquals("Please verify your e-mail address first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		topPage(AppEnvironmentPage.class);
	}
}
