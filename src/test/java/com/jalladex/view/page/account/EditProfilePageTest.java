/*
 * Tests the edit profile page opened from the drawer. The helpers open the page and wait for the
 * profile to show, and edit a field through its text edit page, returning once the edit profile
 * page is back on top. The tests check name length limits, read-only names, picture uploads
 * through the picker and cropping page, the school persona list, opening the page from the user's
 * own profile, and going back home after a change. Each result is checked in the stub's user
 * record 100 and, where shown, on screen or in the session.
 */
package com.jalladex.view.page.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.chat.UserProfilePage;
import com.jalladex.view.page.community.ProfilePages;
import com.jalladex.view.page.cropping.ImageCroppingPage;
import com.jalladex.view.page.home.HomePage;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditProfilePageTest extends AppTestBase {

	private EditProfilePage open() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Edit profile");
		EditProfilePage page = topPage(EditProfilePage.class);
		// The profile fills in after the page opens, so a name from the seed data marks it ready.
		waitFor(() -> shownTexts().contains("Rivera"));
		return page;
	}

	/**
	 * Each field's button opens a text edit page; validating it returns to the edit profile page.
	 */
	private void edit(int buttonId, String text) {
		click(activity.findViewById(buttonId));
		idle();
		TextEditPage page = topPage(TextEditPage.class);
		((EditText) page.findViewById(R.id.subpage_text_edit_edittext)).setText(text);
		click(page.findViewById(R.id.page_frame_validate_button));
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof EditProfilePage);
	}

	@Test
	public void editsTheNamesAndTheBioWithinTheirLimits() throws Exception {
		open();
		// The first name given has 66 characters; it is stored cut to 60.
		edit(R.id.subpage_user_profile_edit_first_name_button, "Alexandra Maria Josephine Rivera de la Cruz y Santos Domingo Extra");
		// An empty bio is accepted and stored as an empty looking_for.
		edit(R.id.subpage_user_profile_edit_bio_button, "");
		String firstName = stub.find("users", 100).getString("firstname");
		assertEquals(60, firstName.length());
		assertEquals("", stub.find("users", 100).getString("looking_for"));
		// The button shows the stored, shortened name once the update comes back.
		waitFor(() -> ((TextView) activity.findViewById(R.id.subpage_user_profile_edit_first_name_button)).getText().toString().equals(firstName));
	}

	@Test
	public void namesTheIntegrationForReadOnlyNames() throws Exception {
		// Changing the stub's record before opening makes the loaded profile carry the read-only
		// names.
		stub.find("users", 100).put("read_only_fields", new JSONArray().put("firstname").put("lastname"));
		open();
		// The message checked below names the integration, so the tap waits until the integration
		// manager exists.
		waitFor(() -> controller.getServices().getIntegrationManager() != null);
		click(activity.findViewById(R.id.subpage_user_profile_edit_last_name_button));
		idle();
		// The tap opens no edit page; the page stays and a dialog explains.
		topPage(EditProfilePage.class);
		assertEquals("You can only change this information in Portal.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void uploadsTheCoverAndProfilePictures() throws Exception {
		open();
		Uri photo = Uri.parse("content://photos/1");
		// Same flow for the cover and the profile picture; field is the record key each one fills.
		for (String field : new String[] {"cover_photo_url", "avatar_thumb_url"}) {
			shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
			click(activity.findViewById(field.startsWith("cover") ? R.id.subpage_user_profile_edit_profile_cover_button : R.id.subpage_user_profile_edit_profile_image_button));
			ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
			// Hands the picker's intent back with the photo's address, as if the user chose it.
			shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
			// Only the profile picture goes through the cropping page, whose validate button
			// continues the upload.
			if (field.startsWith("avatar")) {
				click(topPage(ImageCroppingPage.class).findViewById(R.id.page_frame_validate_button));
			}
			// Waits for the stub's record to hold the field and the session's user to carry the
			// matching address.
			waitFor(() -> stub.find("users", 100).has(field) && (field.startsWith("cover") ? controller.getSessionManager().getCurrentUser().cover_photo_url
					: controller.getSessionManager().getCurrentUser().avatar_thumb_url) != null);
			// Uploaded pictures are served from the stub's images path.
			assertTrue(stub.find("users", 100).getString(field).startsWith(stub.getUrl() + "images/"));
		}
		assertNotNull(controller.getSessionManager().getCurrentUser().cover_photo_url);
	}

	@Test
	public void changesTheSchoolPersona() throws Exception {
		open();
		// The persona shown first is Student; the list offers two.
		waitFor(() -> shownTexts().contains("Student"));
		click(activity.findViewById(R.id.subpage_user_profile_edit_school_persona_button));
		idle();
		topPage(SchoolPersonaPage.class);
		ListView list = activity.findViewById(R.id.subpage_school_persona_listview);
		assertEquals(2, list.getCount());
		clickRow("Staff");
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof EditProfilePage && shownTexts().contains("Staff"));
		// Both the stub's record and the persona state hold id 3 after choosing Staff.
		assertEquals(3, stub.find("users", 100).getInt("school_persona_id"));
		assertEquals(3, controller.getPersonaState().getCurrentPersona().id);
	}

	@Test
	public void theOwnProfileOpensIt() {
		launchSignedIn("alex@valleystate.example", "secret1");
		// User 100 is the signed-in user, so the profile's settings button leads to the edit
		// profile page.
		ProfilePages.openUserProfile(controller.getMainView(), 100);
		UserProfilePage profile = topPage(UserProfilePage.class);
		waitFor(() -> profile.user != null);
		click(profile.findViewById(R.id.header_settings_button));
		topPage(EditProfilePage.class);
	}

	@Test
	public void afterAChangeHomeIsBackWithoutTheTermsAskedAgain() {
		open();
		edit(R.id.subpage_user_profile_edit_first_name_button, "Alexa");
		waitFor(() -> "Alexa".equals(controller.getSessionManager().getCurrentUser().firstname));
		idle();
		// After a name change, back returns to the home page with no terms page in between.
		activity.onBackPressed();
		idle();
		topPage(HomePage.class);
	}
}
