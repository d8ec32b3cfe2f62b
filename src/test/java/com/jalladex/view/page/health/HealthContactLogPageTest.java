/*
 * Robolectric test that the location log under Health & Wellness lists the user's check-ins at the
 * health-service places, leaves out other places and shows no Back text, and that the back key
 * kills the page and returns to the health home page.
 */
package com.jalladex.view.page.health;

import com.jalladex.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HealthContactLogPageTest extends AppTestBase {

	@Test
	public void showsMyCheckInsAtTheHealthServiceProvider() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Health & Wellness");
		waitFor(() -> shownTexts().contains("Location Log"));
		click(findViewWithText("Location Log"));
		HealthContactLogPage page = topPage(HealthContactLogPage.class);
		waitFor(() -> shownTexts().contains("Health Center, front desk"));
		assertTrue(shownTexts().contains("Health Center, testing room"));
		assertFalse(shownTexts().contains("Counseling Center"));
		assertFalse(shownTexts().contains("Back"));

		activity.onBackPressed();
		assertTrue(page.isKilled());
		assertEquals(HealthHomePage.class, controller.getMainView().getPageStack().getTopPage().getClass());
	}
}
