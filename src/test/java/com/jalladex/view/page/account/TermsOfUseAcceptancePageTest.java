/*
 * Covers the prompt shown after signing in as a user who has not accepted the current terms.
 * Accepting must store the acceptance and lead to the home page, both then and on the next launch.
 * Declining must offer a Log out dialog that ends on the intro page with the session closed.
 */
package com.jalladex.view.page.account;

import android.app.AlertDialog;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.page.onboarding.intro.IntroPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TermsOfUseAcceptancePageTest extends AppTestBase {

	/** Signs in as the user who has not accepted the client's latest terms. */
	private void signInForTheTerms() {
		launch();
		// Signs in through the account service instead of the UI. Waiting for both the page and
		// its terms text means the buttons act on a loaded prompt.
		controller.getAccountService().login("casey@valleystate.example", "secret7");
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof TermsOfUseAcceptancePage);
		waitFor(() -> shownTexts().stream().anyMatch(text -> text.trim().equals("Use the app kindly.")));
	}

	@Test
	public void acceptingTheNewTermsIsRecordedAndTheyAreNotAskedAgain() {
		signInForTheTerms();
		click(activity.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button));
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof HomePage);
		// The stored acceptance must carry the last edit time of the terms, here 1700000000, for
		// user 108.
		assertEquals(1700000000, stub.findBy("tos_acceptances", "user_id", 108).optLong("tos_last_edit_epoch"));
		assertTrue(controller.getSessionManager().getCurrentUser().has_accepted_latest_tos);

		// Relaunching and waiting for the client to load, then finding the home page on top, shows
		// the prompt is not asked again.
		launch();
		waitFor(() -> controller.getModel().getClientModel().getClient() != null);
		topPage(HomePage.class);
	}

	@Test
	public void decliningOffersToLogOut() {
		signInForTheTerms();
		click(activity.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_decline_button));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Log out", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof IntroPage);
		assertEquals(0, controller.getSessionManager().getSessionStatus());
	}
}
