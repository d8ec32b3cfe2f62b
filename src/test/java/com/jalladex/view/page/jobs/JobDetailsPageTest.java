/*
 * Drives the app from a signed-in launch, through the drawer's job list, into one job's details
 * page. It checks that every stored field is rendered and that the email and phone rows hand off
 * to outside apps through started intents. The posting date is checked through the same formatter
 * the app uses, so the test follows formatting changes rather than a fixed string.
 */
package com.jalladex.view.page.jobs;

import android.content.Intent;

import com.jalladex.AppTestBase;
import com.jalladex.utils.RETimeFormatter;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobDetailsPageTest extends AppTestBase {

	@Test
	public void showsEveryFieldOfTheJobAndWritesOrCallsTheEmployer() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Job Listings");
		waitFor(() -> shownTexts().contains("Library assistant"));
		click(findViewWithText("Library assistant"));
		topPage(JobDetailsPage.class);
		// The expected date is built by the formatter with the current activity, so it matches
		// whatever that formatter produces for the stored epoch value.
		assertTrue(shownTexts().containsAll(Arrays.asList("Shelve books and help students find what they need.", "University Library",
				"Main Library, 2nd floor", RETimeFormatter.dateToString(activity, 1767225600000L), "paid, flexible hours",
				"1st year undergraduate, 2nd year undergraduate, PhD / post-graduate (any year), x9", "Part time, On campus",
				"Bring your CV to the library desk.", "555-0100", "library@valleystate.example")));
		// No start date.
		assertFalse(shownTexts().contains("Start date"));

		click(findViewWithText("library@valleystate.example"));
		// Robolectric does not start a mail app; the shadow records each started intent and each
		// call takes the next one, so the phone intent is read after the email intent.
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:library@valleystate.example", email.getDataString());
		click(findViewWithText("555-0100"));
		assertEquals("tel:555-0100", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
