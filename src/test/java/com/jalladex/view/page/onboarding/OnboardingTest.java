/*
 * Walks two onboarding flows end to end. One signs up by email, accepts the terms, picks a picture
 * through a faked content picker, crops it and checks that the stub stored a profile image as the
 * avatar. The other signs up through a school's credentials integration and skips the picture
 * while the stub is stopped, which forces a retry dialog. It then restarts the stub, chooses two
 * favorites and checks they were stored. Helpers wait on the top page of the stack because each
 * step opens its page asynchronously.
 */
package com.jalladex.view.page.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.account.TermsOfUseAcceptancePage;
import com.jalladex.view.page.cropping.ImageCroppingPage;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.page.login.integration.CredentialsAuthPage;
import com.jalladex.view.page.signup.CreateProfilePage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingTest extends AppTestBase {

	/**
	 * isInstance lets the wait also match subclasses of the given page type.
	 */
	private void waitForTop(Class<?> type) {
		waitFor(() -> type.isInstance(controller.getMainView().getPageStack().getTopPage()));
	}

	private void acceptTerms() {
		waitForTop(TermsOfUseAcceptancePage.class);
		click(activity.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button));
	}

	/**
	 * Home must be the only page, so the onboarding pages were cleared rather than left beneath
	 * it.
	 */
	private void waitForHome() {
		waitFor(() -> controller.getMainView().getPageStack().getPages().size() == 1
				&& controller.getMainView().getPageStack().getTopPage() instanceof HomePage);
	}

	@Test
	public void afterSignUpThePictureIsPickedCroppedAndUploaded() {
		launch();
		chooseSchool("Sign up", "lakeside", "Lakeside Institute of Technology");
		waitForTop(CreateProfilePage.class);
		((EditText) activity.findViewById(R.id.subpage_create_new_profile_sign_up_email_input_edittext)).setText("lee@lakeside.example");
		((EditText) activity.findViewById(R.id.subpage_create_new_profile_sign_up_password_input_edittext)).setText("lakeside1");
		((EditText) activity.findViewById(R.id.subpage_create_new_profile_sign_up_first_name_input_edittext)).setText("Lee");
		((EditText) activity.findViewById(R.id.subpage_create_new_profile_sign_up_last_name_input_edittext)).setText("Park");
		click(activity.findViewById(R.id.subpage_create_new_profile_done_button));
		acceptTerms();

		waitForTop(OnboardingPictureSubPage.class);
		waitFor(() -> shownTexts().contains("Lee, let's get started"));
		Uri picture = Uri.parse("content://pictures/1");
		// Registers three bytes under the content URI so that reading the picked picture through
		// the content resolver works under Robolectric.
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		click(activity.findViewById(R.id.subpage_onboarding_user_picture_add_button));
		// No picker app is launched; its request is taken from the shadow and answered with
		// RESULT_OK and the picture URI, as a picker would answer.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picture));
		waitForTop(ImageCroppingPage.class);
		// The cropping page's validate button accepts the crop; the onboarding page then shows its
		// confirmation text.
		click(topPage(ImageCroppingPage.class).findViewById(R.id.page_frame_validate_button));
		waitFor(() -> shownTexts().contains("Looking sharp!"));

		click(activity.findViewById(R.id.subpage_onboarding_user_picture_next_button));
		waitForHome();
		JSONObject user = stub.findBy("users", "email", "lee@lakeside.example");
		// The avatar URL must point under the stub's own image path, and the newest stored image
		// must be of kind profile.
		assertTrue(user.optString("avatar_thumb_url").startsWith(stub.getUrl() + "images/"));
		assertEquals("profile", stub.all("images").get(stub.all("images").size() - 1).optString("kind"));
	}

	@Test
	public void afterSignUpThroughTheSchoolsSystemTheFavoritesAreChosenAfterARetry() throws Exception {
		launch();
		chooseSchool("Sign up", "valley state", "Valley State University");
		// The integration prompt is recognised by its message, since other dialogs may already
		// have been shown.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Connect your portal account".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForTop(CredentialsAuthPage.class);
		((EditText) activity.findViewById(R.id.login_email_input)).setText("pmorgan");
		((EditText) activity.findViewById(R.id.login_passwd_input)).setText("portal-pass2");
		click(activity.findViewById(R.id.subpage_login_log_in_button));
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 2);
		assertEquals("pat@valleystate.example", controller.getSessionManager().getCurrentUser().email);
		acceptTerms();

		waitForTop(OnboardingPictureSubPage.class);
		// Stopping the stub makes the next request fail and brings up the retry dialog; restarting
		// it before Retry lets the second attempt succeed.
		stub.stop();
		click(activity.findViewById(R.id.subpage_onboarding_user_picture_not_now_button));
		waitFor(() -> "Tap Retry to try again.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		stub.restart();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shownTexts().contains("My Courses"));
		assertEquals("Next", ((android.widget.TextView) activity.findViewById(R.id.subpage_onboarding_user_favorites_next_button)).getText().toString());
		// Two favorites are tapped in turn; the assertions below read the stored rows by position,
		// so their order matters.
		click(findViewWithText("My Courses"));
		click(findViewWithText("Clubs"));
		click(activity.findViewById(R.id.subpage_onboarding_user_favorites_next_button));
		waitForHome();

		// Favorites are filtered by the new user's id in the stub, and exactly two rows are
		// expected.
		int patId = stub.findBy("users", "email", "pat@valleystate.example").optInt("id");
		List<JSONObject> favorites = stub.where("user_favorites", favorite -> favorite.optInt("user_id") == patId);
		assertEquals(2, favorites.size());
		assertEquals(2, favorites.get(0).optInt("obj_type"));
		assertEquals(3, favorites.get(1).optInt("obj_id"));
	}
}
