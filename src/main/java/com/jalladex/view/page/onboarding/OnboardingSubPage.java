package com.jalladex.view.page.onboarding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.controller.AppController;
import com.jalladex.model.page.PageType;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.account.TermsOfUseAcceptancePage;
import com.jalladex.view.page.campusguide.EmergencyNotificationPage;
import com.jalladex.view.page.home.HomePageUtils;
import com.jalladex.view.page.integrations.status.PageTypeMarker;

/**
 * A step of the onboarding that follows the sign-up, in the order of PageType: the profile
 * picture (unless the user has one), then the favorites. The onboarding is due for the user who
 * has just signed up, after the emergency notification and the terms of use; the main view opens
 * after the last step.
 */
public abstract class OnboardingSubPage extends BasePage2 implements PageTypeMarker {

	/**
	 * Package-private, so only this package's steps extend it.
	 */
	OnboardingSubPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	abstract PageType getPageType();

	@Override
	public boolean isFullScreen() {
		return true;
	}

	/**
	 * The user has been through the onboarding: it is no longer due.
	 */
	void resetUserState() {
		// Clearing the stored user makes the email check in showIfNeeded fail from now on.
		controller.getPreferences().setOnboardingUser(null);
	}

	/**
	 * Opens the first step when the onboarding is due; termsAccepted: the user has just accepted
	 * the terms of use.
	 */
	public static void showIfNeeded(@NonNull MainView mainView, boolean termsAccepted) {
		AppController controller = mainView.getController();
		User user = controller.getSessionManager().getCurrentUser();
		Client client = controller.getModel().getClientModel().getClient();
		// Due only for a signed-in user whose email matches the stored onboarding user
		// (case-insensitive), while no emergency notification is pending and no step is open
		// already.
		if (user == null || !user.email.equalsIgnoreCase(controller.getPreferences().getOnboardingUser())
				|| EmergencyNotificationPage.hasEmergencyNotification(mainView) || mainView.getPageStack().findPage(OnboardingSubPage.class) != null) {
			return;
		}
		// A client whose terms edit time is -1 waits for no terms; with no client known, the terms
		// are still awaited.
		if (!termsAccepted && !user.has_accepted_latest_tos && (client == null || client.tos_last_edit_epoch != -1)) {
			return; // the terms of use come first
		}
		mainView.openPage(createStep(mainView, 0));
	}

	/**
	 * Opens the step after the page, or else the main view, with a thank-you when asked.
	 */
	static void openMainView(@NonNull final MainView mainView, @NonNull final OnboardingSubPage page, final boolean showThankYou) {
		// Posted, so the close and the next opening run after the current event.
		mainView.post(() -> {
			page.closeSubPage();
			// The search resumes just past the current step's type.
			OnboardingSubPage next = createStep(mainView, page.getPageType().ordinal() + 1);
			if (next != null) {
				mainView.openPage(next);
				return;
			}
			HomePageUtils.prepareMainView(mainView);
			if (showThankYou) {
				DialogUtils.showToast(mainView.getMainActivity(), R.string.thank_you);
			}
			// The terms prompt comes after the last step.
			TermsOfUseAcceptancePage.showIfNeeded(mainView);
		});
	}

	@Nullable
	private static OnboardingSubPage createStep(@NonNull MainView mainView, int index) {
		User user = mainView.getController().getSessionManager().getCurrentUser();
		// For example, index 0 for a user with an avatar skips the picture step and gives the
		// favorites. Null once no step is left at or after the index.
		for (PageType type : PageType.values()) {
			if (type.ordinal() < index) {
				continue;
			}
			if (type == PageType.PROFILE_PICTURE && user != null && StringUtils.isNullOrEmpty(user.avatar_thumb_url)) {
				return new OnboardingPictureSubPage(mainView);
			} else if (type == PageType.FAVORITES) {
				return new OnboardingFavoritesSubPage(mainView);
			}
		}
		return null;
	}
}
