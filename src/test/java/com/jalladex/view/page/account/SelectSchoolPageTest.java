/*
 * Drives the school picker reached from the Log in button on the first screen. Text typed into the
 * search bar starts a lookup, and the helper waits for the progress bar to disappear before it
 * reads the result list. Picking a row is checked through the controller, which must then hold the
 * school, its client and, when the school has one, its integration data.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelectSchoolPageTest extends AppTestBase {

	/**
	 * The progress bar going GONE marks the end of the lookup for this text. Reading the list
	 * before that could return results for earlier text.
	 */
	private ListView search(String text) {
		EditText field = activity.findViewById(R.id.component_search_bar_search_edittext);
		field.setText(text);
		View progressBar = activity.findViewById(R.id.component_search_bar_progressbar);
		waitFor(() -> progressBar.getVisibility() == View.GONE);
		return activity.findViewById(R.id.subpage_select_school_search_result);
	}

	private void launchFindYourSchool() {
		launch();
		click(findViewWithText("Log in"));
		topPage(SelectSchoolPage.class);
	}

	@Test
	public void findsSchoolsByPartOfTheirName() {
		launchFindYourSchool();
		assertTrue(shownTexts().contains("Find your school"));

		// The partial text "valley" matches two names, so matching works on part of a name. A text
		// with no match hides the list instead of showing it empty.
		ListView results = search("valley");
		assertEquals(View.VISIBLE, results.getVisibility());
		assertEquals(2, results.getAdapter().getCount());
		assertTrue(shownTexts().contains("Valley State University"));
		assertTrue(shownTexts().contains("Northern Valley College"));

		results = search("no such school");
		assertEquals(View.GONE, results.getVisibility());
	}

	@Test
	public void choosingASchoolKeepsItWithItsClientAndIntegration() {
		launchFindYourSchool();
		ListView results = search("valley state");
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(results.getChildAt(0), 0, 0);
		// Selection finishes asynchronously, so the ids and models are read only once the
		// controller has a school id.
		waitFor(() -> controller.getSelectedSchoolId() != null);

		assertEquals(1, (int) controller.getSelectedSchoolId());
		assertEquals("Valley State University", controller.getModel().getSchoolInfo().getSchool().name);
		assertEquals(1, controller.getModel().getClientModel().getClient().id);
		assertEquals(10, controller.getServices().getIntegrationManager().getIntegrationData().id);
	}

	@Test
	public void aSchoolWithoutIntegrationGetsNoIntegrationManager() {
		launchFindYourSchool();
		ListView results = search("northern");
		results.performItemClick(results.getChildAt(0), 0, 0);
		waitFor(() -> controller.getSelectedSchoolId() != null);

		assertEquals(2, (int) controller.getSelectedSchoolId());
		// School 2 has no integration, so the manager itself is null instead of a manager with
		// empty data.
		assertEquals(null, controller.getServices().getIntegrationManager());
	}
}
