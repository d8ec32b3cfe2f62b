/*
 * Robolectric tests of the Health & Wellness hub, whose rows follow each school's configuration:
 * one school shows all four rows, and a school without health features shows neither of the two
 * rows checked.
 */
package com.jalladex.view.page.health;

import android.webkit.WebView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.links.CampusLinkPage;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthHomePageTest extends AppTestBase {

	@Test
	public void rowsFollowTheConfigurationAndTheTestingCentersOpenInTheApp() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Health & Wellness");
		waitFor(() -> shownTexts().contains("Testing Centers"));
		assertTrue(shownTexts().containsAll(Arrays.asList("My Campus Pass", "Assessment History", "Location Log")));

		click(findViewWithText("Testing Centers"));
		CampusLinkPage page = topPage(CampusLinkPage.class);
		assertTrue(shownTexts().contains("Testing Centers"));
		// Testing Centers opens inside the app in a web view, and the shadow reports the URL it
		// last loaded.
		WebView webView = page.getView().findViewById(R.id.subpage_campus_link_webview);
		assertEquals("https://health.valleystate.example/testing", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void aSchoolWithoutHealthFeaturesGetsAnEmptyHub() {
		launchSignedIn("jo@northernvalley.example", "secret3");
		clickDrawerRow("Health & Wellness");
		// With no row text to wait for, idle lets the page settle before checking that it is on
		// top.
		idle();
		topPage(HealthHomePage.class);
		assertFalse(shownTexts().contains("My Campus Pass"));
		assertFalse(shownTexts().contains("Testing Centers"));
	}
}
