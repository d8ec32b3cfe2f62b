/*
 * Checks sign-up by email on schools without integration: the domain hint and disabled Done
 * button, a successful sign-up that leads to terms acceptance, local validation messages, and each
 * refusal the service sends back. signUp fills the form, taps Done and returns the message of the
 * dialog that answers. Several attempts can therefore be checked one after another on the same
 * form.
 */
package com.jalladex.view.page.signup;

import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.account.TermsOfUseAcceptancePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateProfilePageTest extends AppTestBase {

	/**
	 * Fields are set on the topmost create-profile page; the names stay fixed because only email
	 * and password vary between cases.
	 */
	private void fillIn(String email, String password) {
		CreateProfilePage page = topPage(CreateProfilePage.class);
		((EditText) page.findViewById(R.id.subpage_create_new_profile_sign_up_email_input_edittext)).setText(email);
		((EditText) page.findViewById(R.id.subpage_create_new_profile_sign_up_password_input_edittext)).setText(password);
		((EditText) page.findViewById(R.id.subpage_create_new_profile_sign_up_first_name_input_edittext)).setText("Lee");
		((EditText) page.findViewById(R.id.subpage_create_new_profile_sign_up_last_name_input_edittext)).setText("Park");
	}

	/** Fills the form in, taps Done and waits for the dialog that answers. */
	private String signUp(String email, String password) {
		fillIn(email, password);
		// The dialog count is taken before tapping, so the wait only passes for a dialog this tap
		// produced, even if an earlier attempt left the same message.
		int dialogs = ShadowAlertDialog.getShownDialogs().size();
		click(activity.findViewById(R.id.subpage_create_new_profile_done_button));
		waitFor(() -> ShadowAlertDialog.getShownDialogs().size() > dialogs);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** From the intro: "Sign up", the school, the form. */
	private void openForm(String query, String school) {
		chooseSchool("Sign up", query, school);
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof CreateProfilePage);
	}

	@Test
	public void signsUpByEmailShowingTheSchoolsDomainsThenSignsIn() {
		launch();
		openForm("lakeside", "Lakeside Institute of Technology");
		assertTrue(shownTexts().contains("Only email addresses of lakeside.example are allowed."));
		// Done stays disabled while the form is empty.
		assertFalse(activity.findViewById(R.id.subpage_create_new_profile_done_button).isEnabled());

		assertEquals("Welcome! Your account has been created.", signUp("lee@lakeside.example", "lakeside1"));
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof TermsOfUseAcceptancePage);
		assertEquals("lee@lakeside.example", controller.getSessionManager().getCurrentUser().email);
		// The stub keeps the password exactly as sent, so it can be compared directly.
		assertEquals("lakeside1", stub.findBy("users", "email", "lee@lakeside.example").optString("password"));
	}

	@Test
	public void checksTheFormAndShowsEachRefusalOfTheService() {
		launch();
		openForm("lakeside", "Lakeside Institute of Technology");
		assertEquals("Please enter a valid email address.", signUp("lee at lakeside", "lakeside1"));
		assertEquals("The password must have at least 6 characters.", signUp("lee@lakeside.example", "lake"));
		assertEquals("Please use an email address of lakeside.example.", signUp("lee@elsewhere.example", "lakeside1"));
		// This address passes the local checks, so the age message comes from the service's
		// answer.
		assertEquals("You must be old enough to use this app to sign up.", signUp("kim@lakeside.example", "lakeside1"));
		// Back returns to the intro so another school can be chosen.
		activity.onBackPressed();

		openForm("northern", "Northern Valley College");
		// This school has no domains to show, so the hint sentence must not appear with an empty
		// domain in it.
		assertFalse(shownTexts().contains("Only email addresses of  are allowed."));
		assertEquals("An account already exists for jo@northernvalley.example.", signUp("jo@northernvalley.example", "secret3"));
		activity.onBackPressed();

		openForm("sandbox", "Sandbox Test School");
		assertEquals("This email address may not sign up to the test environment.", signUp("lee@sandbox.example", "sandbox1"));
		// The refused sign-up leaves no user row, and the session status stays 0.
		assertNull(stub.findBy("users", "email", "lee@sandbox.example"));
		assertEquals(0, controller.getSessionManager().getSessionStatus());
	}
}
