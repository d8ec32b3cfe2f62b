/*
 * Tests the privacy settings through the running app. Each test signs in, reaches a page through
 * the drawer or by opening it directly, acts on its views, and then checks both what the page
 * shows and the records the stub holds. Toggles are clicked only after they are enabled and
 * checked, so the assertions read the state written back after a loaded form. Closing the account
 * goes through a reason dialog and ends with the session signed out.
 */
package com.jalladex.view.page.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.community.StoreSettingsPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivacySettingsPageTest extends AppTestBase {

	/**
	 * Signs in with the given credentials and taps the drawer's Privacy row. It then returns the
	 * page on top of the stack, whose views the caller looks up.
	 */
	private PrivacySettingsPage open(String email, String password) {
		launchSignedIn(email, password);
		clickDrawerRow("Privacy");
		return topPage(PrivacySettingsPage.class);
	}

	/**
	 * Waiting for enabled and checked first keeps the click from landing before the page has shown
	 * the stored value. The second wait lets the toggle become enabled again after the click,
	 * before the caller asserts anything.
	 */
	private void toggleOffOnceEnabled(CompoundButton toggle) {
		waitFor(() -> toggle.isEnabled() && toggle.isChecked());
		click(toggle);
		waitFor(() -> toggle.isEnabled());
	}

	@Test
	public void hidesMyGroupMembershipsAndShowsWhatTheServiceStored() throws Exception {
		PrivacySettingsPage page = open("sam@valleystate.example", "secret2");
		CompoundButton toggle = (CompoundButton) page.findViewById(R.id.subpage_user_profile_edit_privacy_groups_onoffoptionview);
		toggleOffOnceEnabled(toggle);
		// Three places are checked: the stored record of user 101, the toggle, and the session's
		// current user. A change that only updates the view would fail here.
		assertFalse(stub.find("users", 101).getBoolean("is_membership_visible"));
		assertFalse(toggle.isChecked());
		assertFalse(controller.getSessionManager().getCurrentUser().is_membership_visible);
	}

	@Test
	public void hidesMyMembershipOfOneGroup() throws Exception {
		launchSignedIn("sam@valleystate.example", "secret2");
		controller.getMainView().openPage(new StoreSettingsPage(controller.getMainView(), 2));
		CompoundButton toggle = activity.findViewById(R.id.subpage_settings_membership_toggle);
		toggleOffOnceEnabled(toggle);
		assertFalse(stub.findBy("group_members", "group_id", 2).getBoolean("is_visible"));
		assertFalse(toggle.isChecked());
	}

	@Test
	public void opensTheBlockedUsersAndThePrivacyPolicy() {
		open("alex@valleystate.example", "secret1");
		click(findViewWithText("Blocked users"));
		idle();
		topPage(BlockListPage.class).closeSubPage();
		idle();
		click(findViewWithText("Privacy policy"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://campuslife.example/privacy", browser.getDataString());
	}

	@Test
	public void closesMyAccountAndSignsOut() throws Exception {
		open("alex@valleystate.example", "secret1");
		click(findViewWithText("Close my account"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Graduated");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The test treats session status 0 as signed out.
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 0);
		// User 100 must be gone and its reason kept in closed_accounts, while user 101 must
		// remain. A closure that removed other accounts would fail the last assertion.
		assertNull(stub.find("users", 100));
		assertEquals("Graduated", stub.findBy("closed_accounts", "user_id", 100).getString("reason"));
		waitFor(() -> "Your account was closed.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(stub.find("users", 101) != null);
	}
}
