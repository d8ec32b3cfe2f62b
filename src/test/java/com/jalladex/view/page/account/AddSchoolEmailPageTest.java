/*
 * Tests the page that adds a school e-mail address. One test goes from the drawer's email settings
 * to the page, saves an address in the school's domain and finds it both on the settings page and
 * in user record 100 of the stub. The other opens the page directly with two domains: the save
 * button stays hidden for addresses outside them, even one whose domain only ends with an allowed
 * one. Two saved addresses then bring no dialog and an error dialog, and neither is stored.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.settings.account.EmailSettingsPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddSchoolEmailPageTest extends AppTestBase {

	/**
	 * Puts the page straight on the stack with the given domains, skipping the settings page.
	 */
	private void open(List<String> domains) {
		controller.getMainView().openPage(new AddSchoolEmailPage(controller.getMainView(), domains));
		idle();
	}

	/**
	 * Sets the text, lets the page react, then returns the save button so callers can read its
	 * visibility or tap it.
	 */
	private View type(String email) {
		((EditText) activity.findViewById(R.id.subpage_add_school_email_text_input)).setText(email);
		idle();
		return activity.findViewById(R.id.subpage_add_school_email_save_button);
	}

	@Test
	public void addsAnAddressOfTheSchoolsDomain() throws Exception {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Email settings");
		click(findViewWithText("Add a school e-mail"));
		idle();
		topPage(AddSchoolEmailPage.class);
		assertTrue(shownTexts().contains("@valleystate.example"));
		click(type("a.rivera@valleystate.example"));
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof EmailSettingsPage && shownTexts().stream().anyMatch(text -> text.startsWith("a.rivera@valleystate.example")));
		// The first entry of the record's school e-mails is the address just added.
		assertEquals("a.rivera@valleystate.example", stub.find("users", 100).getJSONArray("school_emails").getJSONObject(0).getString("email"));
	}

	@Test
	public void refusesAddressesOutsideTheDomainsOrInUse() throws Exception {
		launchSignedIn("alex@valleystate.example", "secret1");
		open(Arrays.asList("valleystate.example", "other.example"));
		assertEquals(View.GONE, type("alex@elsewhere.example").getVisibility());
		// The domain ends with an allowed one yet is refused: the whole domain after the @ must
		// match.
		assertEquals(View.GONE, type("alex@notvalleystate.example").getVisibility());

		click(type("sam@valleystate.example"));
		// The wait view hiding marks the end of the request.
		waitFor(() -> activity.findViewById(R.id.page_frame_wait_view).getVisibility() == View.GONE);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		topPage(AddSchoolEmailPage.class);

		click(type("alex@other.example"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("The e-mail address could not be added.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// isNull holds when the key is missing or null, so neither attempt stored an address.
		assertTrue(stub.find("users", 100).isNull("school_emails"));
	}
}
