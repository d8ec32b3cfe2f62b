/*
 * Opens the change password page through the drawer's Privacy row and checks the messages for each
 * outcome. The validate helper fills the three fields, taps validate and returns the message of
 * the next new dialog, so several attempts can run in a row on one page. A successful change
 * closes the page and stores the new password in the stub; refused attempts leave the stored
 * password and the page as they were. The forgot password button proposes the signed-in user's
 * address.
 */
package com.jalladex.view.page.account;

import android.app.AlertDialog;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordPageTest extends AppTestBase {

	private ChangePasswordPage open() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Privacy");
		click(findViewWithText("Change password"));
		idle();
		return topPage(ChangePasswordPage.class);
	}

	private String validate(ChangePasswordPage page, String current, String newPassword, String confirm) {
		((EditText) page.findViewById(R.id.subpage_user_profile_edit_password_current_textview)).setText(current);
		((EditText) page.findViewById(R.id.subpage_user_profile_edit_password_new_textview)).setText(newPassword);
		((EditText) page.findViewById(R.id.subpage_user_profile_edit_password_confirm_textview)).setText(confirm);
		// The dialog seen before the tap is kept so waitFor ends only on a new one; without it a
		// second call would return the previous message at once.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click(page.findViewById(R.id.page_frame_validate_button));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void changesThePasswordTheServiceChecks() throws Exception {
		ChangePasswordPage page = open();
		assertEquals("Your password was changed.", validate(page, "secret1", "secret9", "secret9"));
		// After success the page leaves the stack.
		waitFor(() -> controller.getMainView().getPageStack().findPage(ChangePasswordPage.class) == null);
		assertEquals("secret9", stub.find("users", 100).getString("password"));
	}

	@Test
	public void refusesAWrongCurrentPasswordOrAnUnfitNewOne() throws Exception {
		ChangePasswordPage page = open();
		// The cases in order: mismatch, same as current, too short ("short" has 5 characters,
		// under 6), then a wrong current password.
		assertEquals("The new passwords do not match.", validate(page, "secret1", "secret9", "secret8"));
		assertEquals("The new password must differ from the current one.", validate(page, "secret1", "secret1", "secret1"));
		assertEquals("The password must have at least 6 characters.", validate(page, "secret1", "short", "short"));
		assertEquals("The current password is wrong.", validate(page, "wrong1", "secret9", "secret9"));
		// None of the refused attempts changed the stored password.
		assertEquals("secret1", stub.find("users", 100).getString("password"));
		topPage(ChangePasswordPage.class);
	}

	@Test
	public void forgotPasswordProposesTheUsersEmail() {
		ChangePasswordPage page = open();
		click(page.findViewById(R.id.subpage_user_profile_edit_password_forgot_password_button));
		// The dialog's view is an EditText already holding the signed-in user's address.
		EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("alex@valleystate.example", input.getText().toString());
	}
}
