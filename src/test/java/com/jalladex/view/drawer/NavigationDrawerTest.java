/*
 * Drives the navigation drawer of a signed-in app through its views: folding a section header,
 * opening it from the home page's menu button and closing it with its Close text, the back key or
 * a row, and logging out. The log-out test starts the app again to show the intro page returns
 * once the session ends.
 */
package com.jalladex.view.drawer;

import android.view.View;

import com.jalladex.AppTestBase;
import com.jalladex.view.page.onboarding.intro.IntroPage;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.page.subpage.MyGradesPage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NavigationDrawerTest extends AppTestBase {

	@Test
	public void sectionsFoldAndUnfold() {
		launchSignedIn("alex@valleystate.example", "secret1");
		openDrawer();
		// Kept before folding, so the same view's visibility is read after each tap on the header.
		View logOut = findViewWithText("Log out");

		click(findViewWithText("ACCOUNT"));
		assertEquals(View.GONE, logOut.getVisibility());
		click(findViewWithText("ACCOUNT"));
		assertEquals(View.VISIBLE, logOut.getVisibility());
	}

	@Test
	public void theHomePagesMenuOpensTheDrawerOverItAndARowOrCloseClosesIt() {
		launchSignedIn("alex@valleystate.example", "secret1");
		topPage(HomePage.class);
		View drawer = openDrawer();
		assertTrue(drawer.isShown());
		click(findViewWithText("Close"));
		assertFalse(drawer.isShown());
		// Back with the drawer already closed still leaves the home page on top.
		activity.onBackPressed();
		topPage(HomePage.class);

		openDrawer();
		// With the drawer open, back closes it and keeps the page.
		activity.onBackPressed();
		assertFalse(drawer.isShown());
		clickDrawerRow("My Grades");
		topPage(MyGradesPage.class);
		assertFalse(drawer.isShown());
		activity.onBackPressed();
		topPage(HomePage.class);
	}

	@Test
	public void logOutReturnsToTheSignInFlow() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Log out");
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof IntroPage);
		assertEquals(0, controller.getSessionManager().getSessionStatus());
		assertFalse(shownTexts().contains("Log out"));

		// The restart shows no session was kept.
		launch();
		topPage(IntroPage.class);
		assertTrue(shownTexts().contains("Your campus, in your pocket"));
	}
}
