/*
 * Covers login and sign-up through schools' own systems. One school takes portal credentials on an
 * in-app form that the service checks. Another opens its sign-in page in a WebView: the test signs
 * in with a direct HTTP request to the stub, then hands the redirect address to the WebView
 * client. submit fills the credentials page on top of the stack. signInOnTheSchoolsPage drives the
 * WebView flow and serves both for sign-up and for later connecting the school account from the
 * drawer.
 */
package com.jalladex.view.page.signup;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.controller.service.integration.IntegrationAccount;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.view.page.account.TermsOfUseAcceptancePage;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.page.integration.IntegrationConfigPage;
import com.jalladex.view.page.login.integration.CredentialsAuthPage;
import com.jalladex.view.page.login.integration.IntegrationAuthHelper;
import com.jalladex.view.page.onboarding.OnboardingPictureSubPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IntegrationSignUpPageTest extends AppTestBase {

	/**
	 * The username goes into the same field ids the email login page uses, since both pages share
	 * those ids.
	 */
	private void submit(String username, String password) {
		CredentialsAuthPage page = topPage(CredentialsAuthPage.class);
		((EditText) page.findViewById(R.id.login_email_input)).setText(username);
		((EditText) page.findViewById(R.id.login_passwd_input)).setText(password);
		click(page.findViewById(R.id.subpage_login_log_in_button));
	}

	@Test
	public void logsInWithTheCredentialsOfTheSchoolsSystemCheckedByTheService() {
		launch();
		chooseSchool("Log in", "valley state", "Valley State University");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Connect your portal account", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof CredentialsAuthPage);

		submit("arivera", "wrong");
		// A wrong portal password leaves the credentials page on top, with an error dialog.
		waitFor(() -> "The username or password is not right.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		topPage(CredentialsAuthPage.class);

		submit("arivera", "portal-pass1");
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 2);
		assertEquals("alex@valleystate.example", controller.getSessionManager().getCurrentUser().email);
		// The integration manager's auth state is waited for separately, after the session has
		// started.
		waitFor(() -> controller.getServices().getIntegrationManager().getAuthState() == 4);
	}

	@Test
	public void theSchoolsCredentialsPageReportsOneResult() {
		launch();
		chooseSchool("Log in", "valley state", "Valley State University");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Declining the first prompt leaves the flow idle, so resolveIntegration can be started by
		// hand with a callback that collects its results.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		IntegrationManager manager = controller.getServices().getIntegrationManager();
		List<IntegrationAccount> results = new ArrayList<>();
		IntegrationAuthHelper.resolveIntegration(controller, manager, manager.getIntegrationData(), results::add);
		// resolveIntegration shows its own prompt, which is accepted to reach the credentials
		// page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		submit("arivera", "portal-pass1");
		waitFor(() -> !(controller.getMainView().getPageStack().getTopPage() instanceof CredentialsAuthPage));
		idle();
		// Exactly one account must be reported after the page closes and pending work has run, so
		// a repeated callback would fail the test.
		assertEquals(1, results.size());
		assertEquals("arivera", results.get(0).username);
	}

	@Test
	public void signsUpOnTheSchoolsOwnSignInPage() throws Exception {
		launch();
		chooseSchool("Sign up", "hillcrest", "Hillcrest University");
		signInOnTheSchoolsPage();
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 2);
		assertEquals("dana@hillcrest.example", controller.getSessionManager().getCurrentUser().email);
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof TermsOfUseAcceptancePage);
	}

	/**
	 * On the school's sign-in page that opened, the user signs in as dlake.
	 */
	private void signInOnTheSchoolsPage() throws Exception {
		// The WebView can only be found once the integration page is on top.
		waitFor(() -> controller.getMainView().getPageStack().getTopPage().findViewById(R.id.subpage_integration_auth_webview) != null);
		WebView webView = (WebView) controller.getMainView().getPageStack().getTopPage().findViewById(R.id.subpage_integration_auth_webview);
		assertEquals(stub.getUrl() + "integrations/11/sign_in", shadowOf(webView).getLastLoadedUrl());

		// The user signs in on the school's page, which ends on the address with the token.
		HttpURLConnection connection = (HttpURLConnection) new URL(stub.getUrl() + "integrations/11/sign_in/submit?username=dlake&password=hill-pass1").openConnection();
		// Redirects are not followed, so the Location header can be read and later handed to the
		// WebView client.
		connection.setInstanceFollowRedirects(false);
		String signedIn = connection.getHeaderField("Location");
		// Finishing the sign-in page itself must leave the WebView page open; only the redirect
		// address should complete the flow.
		shadowOf(webView).getWebViewClient().onPageFinished(webView, stub.getUrl() + "integrations/11/sign_in");
		assertEquals(webView, controller.getMainView().getPageStack().getTopPage().findViewById(R.id.subpage_integration_auth_webview));
		shadowOf(webView).getWebViewClient().onPageFinished(webView, signedIn);
	}

	@Test
	public void afterSigningUpThereTheSchoolAccountIsConnectedThroughTheSchoolsSignInPage() throws Exception {
		launch();
		chooseSchool("Sign up", "hillcrest", "Hillcrest University");
		signInOnTheSchoolsPage();
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof TermsOfUseAcceptancePage);
		click(activity.findViewById(R.id.subpage_terms_of_use_acceptance_prompt_accept_button));
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof OnboardingPictureSubPage);
		click(activity.findViewById(R.id.subpage_onboarding_user_picture_not_now_button));
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof HomePage);

		clickDrawerRow("School account");
		waitFor(() -> shownTexts().contains("Connect with Hillcrest"));
		click(findViewWithText("Connect with Hillcrest"));
		signInOnTheSchoolsPage();
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof IntegrationConfigPage
				&& shownTexts().containsAll(Arrays.asList("dlake", "Sync data")) && !shownTexts().contains("Connect with Hillcrest"));
		// The link row is looked up by the new user's id in the stub and must carry the school
		// username.
		assertEquals("dlake", stub.findBy("integration_links", "user_id", stub.findBy("users", "email", "dana@hillcrest.example").getInt("id")).getString("username"));
	}
}
