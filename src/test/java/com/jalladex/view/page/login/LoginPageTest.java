/*
 * Covers email and password login for a school that has no integration. It checks the login
 * button's enabled state, case-insensitive email lookup, the invalid-email and wrong-password
 * outcomes, password reset through a dialog, and a long-press list of demo accounts shown only
 * when a system property is set. Helpers open the login page from the intro, type into fields of
 * the topmost login page and read the latest dialog's message. They rely on the activity and
 * controller that the base class sets up on launch.
 */
package com.jalladex.view.page.login;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.page.onboarding.intro.IntroPage;
import com.jalladex.view.page.settings.account.help.HelpPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginPageTest extends AppTestBase {

	/**
	 * From the intro: "Log in", then the school, which has no integration.
	 */
	private LoginPage openLogin(String school) {
		// chooseSchool receives the intro button label, a search query and the school's name; the
		// page opens asynchronously, so the helper waits for it before returning it.
		chooseSchool("Log in", school, "Northern Valley College");
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof LoginPage);
		return topPage(LoginPage.class);
	}

	private void type(int fieldId, String text) {
		((EditText) topPage(LoginPage.class).findViewById(fieldId)).setText(text);
	}

	/**
	 * Reads the message of the most recently shown dialog only; callers must wait until the dialog
	 * they expect is the latest one.
	 */
	static CharSequence latestDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void logsInWithEmailAndPasswordAndProposesTheEmailNextTime() {
		launch();
		LoginPage page = openLogin("northern");
		View logIn = page.findViewById(R.id.subpage_login_log_in_button);
		// The button stays disabled until both the email and the password fields hold text.
		assertFalse(logIn.isEnabled());
		type(R.id.login_email_input, "jo@northernvalley.example");
		assertFalse(logIn.isEnabled());
		type(R.id.login_passwd_input, "secret3");
		assertTrue(logIn.isEnabled());

		click(logIn);
		// A one-page stack with home on top means the login replaced the whole stack rather than
		// pushing home over the login page.
		waitFor(() -> controller.getMainView().getPageStack().getPages().size() == 1
				&& controller.getMainView().getPageStack().getTopPage() instanceof HomePage);
		assertEquals("jo@northernvalley.example", controller.getSessionManager().getCurrentUser().email);

		// Logging out returns to the intro; reopening the login page must prefill the email used
		// last time.
		clickDrawerRow("Log out");
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof IntroPage);
		page = openLogin("northern");
		assertEquals("jo@northernvalley.example", ((EditText) page.findViewById(R.id.login_email_input)).getText().toString());
	}

	@Test
	public void theEmailIsFoundWithoutRegardToCase() {
		launch();
		LoginPage page = openLogin("northern");
		type(R.id.login_email_input, "Jo@NorthernValley.example");
		type(R.id.login_passwd_input, "secret3");
		click(page.findViewById(R.id.subpage_login_log_in_button));
		// The email typed in mixed case still finds the seeded account, which the test sees
		// through the session status changing.
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 2);
	}

	@Test
	public void refusesAnInvalidEmailAndStaysAfterAWrongPassword() {
		launch();
		openLogin("northern");
		type(R.id.login_email_input, "jo at northernvalley");
		type(R.id.login_passwd_input, "secret3");
		// An email without an at-sign is refused at once with a dialog, and the session status
		// stays 0.
		click(activity.findViewById(R.id.subpage_login_log_in_button));
		assertEquals("Please enter a valid email address.", latestDialogMessage());
		assertEquals(0, controller.getSessionManager().getSessionStatus());

		type(R.id.login_email_input, "jo@northernvalley.example");
		type(R.id.login_passwd_input, "wrong");
		click(activity.findViewById(R.id.subpage_login_log_in_button));
		// The status alone reads 0 both before and after the request, so the hidden wait view is
		// what shows the request has finished.
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 0
				&& topPage(LoginPage.class).findViewById(R.id.page_frame_wait_view).getVisibility() == View.GONE);

		click(topPage(LoginPage.class).findViewById(R.id.page_frame_help_button));
		topPage(HelpPage.class);
		assertTrue(shownTexts().contains("Questions about your account? Write to support@campuslife.example."));
	}

	/**
	 * The dialog's content view is the email field prefilled from the login form; callers must
	 * leave the seeded email in that form, since the prefill is asserted before the text is
	 * replaced and confirmed.
	 */
	private void resetPassword(String email) {
		click(activity.findViewById(R.id.subpage_login_forgot_password_button));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("jo@northernvalley.example", input.getText().toString());
		input.setText(email);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void sendsThePasswordResetOrSaysWhyNot() {
		launch();
		openLogin("northern");
		type(R.id.login_email_input, "jo@northernvalley.example");
		resetPassword("jo@northernvalley.example");
		waitFor(() -> "An email has been sent to you with the steps to reset your password.".equals(latestDialogMessage()));
		// The stub records each accepted reset request in its password_resets collection.
		assertEquals("jo@northernvalley.example", stub.all("password_resets").get(0).optString("email"));

		resetPassword("nobody@northernvalley.example");
		waitFor(() -> "Make sure the email address is the one of your account.".equals(latestDialogMessage()));
		// After a refused reset, the login field takes the address typed in the dialog, and no
		// second reset is stored.
		assertEquals("nobody@northernvalley.example", ((EditText) activity.findViewById(R.id.login_email_input)).getText().toString());
		assertEquals(1, stub.all("password_resets").size());
	}

	@Test
	public void aLongPressOffersTheDemoAccountsWhenEnabled() {
		// The flag is a JVM-wide system property, so it is cleared in finally to keep it out of
		// later tests in the same JVM.
		System.setProperty("demo_login_enabled", "true");
		try {
			launch();
			openLogin("northern");
			activity.findViewById(R.id.subpage_login_log_in_button).performLongClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// The first list entry is the demo account; picking it fills the password field with
			// that account's password.
			assertEquals("demo@northernvalley.example", dialog.getListView().getAdapter().getItem(0).toString());
			shadowOf(dialog).clickOnItem(0);
			assertEquals("demo-pass1", ((EditText) activity.findViewById(R.id.login_passwd_input)).getText().toString());

			click(activity.findViewById(R.id.subpage_login_log_in_button));
			waitFor(() -> controller.getSessionManager().getSessionStatus() == 2);
			// The signed-in user's first name shows that the demo account, not another one, was
			// used.
			assertEquals("Dee", controller.getSessionManager().getCurrentUser().firstname);
		} finally {
			System.clearProperty("demo_login_enabled");
		}
	}
}
