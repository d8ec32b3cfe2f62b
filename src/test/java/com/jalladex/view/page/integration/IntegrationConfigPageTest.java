/*
 * Robolectric tests of the school account page, which links the user to a portal account. They
 * cover connecting through a prompt and a sign-in form, refused credentials, syncing an existing
 * link, and opening the account and term pages. Tests that start linked first seed an
 * integration_links row for user 100 in the stub, while the others create that row by signing in,
 * and results are checked against that row.
 */
package com.jalladex.view.page.integration;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.login.integration.AcademicAuthPage;
import com.jalladex.view.page.schoolcalendar.TermListPage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IntegrationConfigPageTest extends AppTestBase {

	private IntegrationConfigPage open() {
		launchSignedIn("alex@valleystate.example", "secret1");
		// Waits for the services to hold an integration manager before opening the page from the
		// drawer.
		waitFor(() -> controller.getServices().getIntegrationManager() != null);
		clickDrawerRow("School account");
		return topPage(IntegrationConfigPage.class);
	}

	private void signIn(String username, String password) {
		// Fills whatever page is on top, after asserting that it is the academic sign-in page.
		Page form = controller.getMainView().getPageStack().getTopPage();
		assertTrue(form instanceof AcademicAuthPage);
		((EditText) form.findViewById(R.id.login_email_input)).setText(username);
		((EditText) form.findViewById(R.id.login_passwd_input)).setText(password);
		click(form.findViewById(R.id.subpage_login_log_in_button));
	}

	private void connectFromTheHeader(String username, String password) {
		open();
		click(findViewWithText("Connect with Portal"));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connect your portal account", shadowOf(prompt).getMessage().toString());
		// Accepting the prompt opens the sign-in page that signIn then fills.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		signIn(username, password);
	}

	@Test
	public void connectsFromTheSignInHeaderAndShowsTheSync() throws Exception {
		connectFromTheHeader("arivera", "portal-pass1");
		// On success the page comes back on top with the username and the term, and the connect
		// header is gone.
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof IntegrationConfigPage && shownTexts().contains("arivera") && shownTexts().contains("Fall 2026"));
		assertFalse(shownTexts().contains("Connect with Portal"));
		assertTrue(shownTexts().containsAll(java.util.Arrays.asList("Profile sync", "Assignments sync", "Courses sync", "Sync data")));
		assertTrue(shownTexts().stream().anyMatch(text -> text.startsWith("Last synced: ")));
		assertEquals("arivera", stub.findBy("integration_links", "user_id", 100).getString("username"));
	}

	@Test
	public void refusedCredentialsSayWhy() {
		connectFromTheHeader("arivera", "wrong");
		// A wrong password brings the error dialog; a wrong username must bring a new dialog with
		// the same message, compared by identity so the first dialog doesn't count; no link is
		// stored.
		waitFor(() -> "The username or password is not right.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog wrongPassword = ShadowAlertDialog.getLatestAlertDialog();
		signIn("arivara", "portal-pass1");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != wrongPassword
				&& "The username or password is not right.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertEquals(null, stub.findBy("integration_links", "user_id", 100));
	}

	@Test
	public void syncsNowWithTheSchoolsAccount() throws Exception {
		// Seeds a link whose profile sync state 4 makes the page show Last sync failed; the other
		// two states are 3.
		stub.add("integration_links", new JSONObject().put("user_id", 100).put("username", "arivera").put("user_data_sync_state", 4)
				.put("user_events_sync_state", 3).put("courses_sync_state", 3).put("last_sync_time", 1000000000));
		open();
		waitFor(() -> shownTexts().contains("Sync data") && shownTexts().stream().anyMatch(text -> text.startsWith("Last sync failed: ")));
		click(findViewWithText("Sync data"));
		idle();
		signIn("arivera", "portal-pass1");
		// Sync data asks for the portal password again; after sign-in the profile state becomes 3,
		// and the sync time moves past the seeded value.
		waitFor(() -> stub.findBy("integration_links", "user_id", 100).optInt("user_data_sync_state") == 3);
		assertTrue(stub.findBy("integration_links", "user_id", 100).getLong("last_sync_time") > 1000000000);
	}

	@Test
	public void opensTheAccountAndAllTheTerms() throws Exception {
		stub.add("integration_links", new JSONObject().put("user_id", 100).put("username", "arivera").put("user_data_sync_state", 3)
				.put("user_events_sync_state", 3).put("courses_sync_state", 3).put("last_sync_time", 1000000000));
		open();
		waitFor(() -> shownTexts().contains("arivera") && shownTexts().contains("Fall 2026"));
		click(findViewWithText("arivera"));
		idle();
		topPage(AccountPage.class);
		assertTrue(shownTexts().contains("Username"));
		topPage(AccountPage.class).closeSubPage();
		idle();
		click(findViewWithText("Fall 2026"));
		idle();
		TermListPage terms = topPage(TermListPage.class);
		ListView list = (ListView) terms.findViewById(R.id.subpage_school_persona_listview);
		// The term list holds three terms, and the one at index 1 is checked.
		assertEquals(3, list.getCount());
		assertEquals(1, list.getCheckedItemPosition());
	}
}
