/*
 * Signs in through the account service against the stub web service, checks the session status,
 * current user and school, then starts the app again to see what the kept session leads to. After
 * a plain restart the home page is on top. Resetting the stub before the restart makes the app end
 * the session and return to the intro page. A wrong password leaves the intro page on top.
 */
package com.jalladex.controller.service.account;

import com.jalladex.AppTestBase;
import com.jalladex.view.page.onboarding.intro.IntroPage;
import com.jalladex.view.page.home.HomePage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AccountServiceTest extends AppTestBase {

	@Test
	public void signsInAndStaysSignedInAfterARestart() {
		launch();
		controller.getAccountService().login("alex@valleystate.example", "secret1");
		// Waits for the school to arrive; the assertions below then read status, user and school
		// without further waiting.
		waitFor(() -> controller.getModel().getSchoolInfo().getSchool() != null);
		// Same step as in launchSignedIn, taken before the restart below.
		controller.getPreferences().setEmergencyNotificationDismissedTime(Long.MAX_VALUE);
		assertEquals(2, controller.getSessionManager().getSessionStatus());
		assertEquals("alex@valleystate.example", controller.getSessionManager().getCurrentUser().email);
		assertEquals("Valley State University", controller.getModel().getSchoolInfo().getSchool().name);

		launch();
		assertEquals(2, controller.getSessionManager().getSessionStatus());
		topPage(HomePage.class);
	}

	@Test
	public void aWrongPasswordLeavesTheUserSignedOut() {
		launch();
		controller.getAccountService().login("alex@valleystate.example", "wrong");
		// A refused password shows up as status 0 with no current user.
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 0);
		assertNull(controller.getSessionManager().getCurrentUser());
		topPage(IntroPage.class);
	}

	@Test
	public void aSessionTheServiceNoLongerKnowsIsEndedAtTheStart() {
		launchSignedIn("alex@valleystate.example", "secret1");
		// Restores the stub's seed data, so the session created above is gone on the service side
		// before the restart.
		stub.reset();

		launch();
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof IntroPage);
		assertEquals(0, controller.getSessionManager().getSessionStatus());
	}
}
