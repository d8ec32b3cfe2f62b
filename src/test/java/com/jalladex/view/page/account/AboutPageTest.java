/*
 * Opens the About page from the drawer and checks its version text, an animation started only by
 * the tenth tap on the image, the rate action and the terms of use page.
 */
package com.jalladex.view.page.account;

import android.view.View;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutPageTest extends AppTestBase {

	@Test
	public void showsTheVersionRatesTheAppAndOpensTheTermsOfUse() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("About");
		topPage(AboutPage.class);
		assertTrue(shownTexts().contains("Campus Life, version 1.0"));

		View image = activity.findViewById(R.id.subpage_about_imageview);
		// Nine taps (1 to 9) leave no animation; the tenth, below, starts one.
		for (int tap = 1; tap < 10; tap++) {
			image.performClick();
		}
		assertNull(image.getAnimation());
		image.performClick();
		assertNotNull(image.getAnimation());

		click(findViewWithText("Rate Campus Life"));
		// The rate action starts an intent whose data is the market address built from the app's
		// own package name.
		assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
		click(findViewWithText("Terms of use"));
		// Lets the opened page reach the top of the stack before it is checked.
		idle();
		topPage(TermsOfUsePage.class);
	}
}
