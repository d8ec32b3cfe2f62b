package com.jalladex.view.page.account;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.MainView;
import com.jalladex.view.page.signup.CreateProfilePage;

import java.util.List;

/**
 * "Find your school", before signing up or logging in: the chosen school is kept in the
 * controller, and the page gives way to the sign-up or the log-in at the school.
 */
public class SelectSchoolPage extends SchoolSearchPage {
	private final boolean signUp;

	public SelectSchoolPage(MainView mainView, boolean signUp) {
		super(mainView);
		this.signUp = signUp;
	}

	@Override
	protected void onSchoolSelected(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> integrationData) {
		// Stored in the controller before the next page opens, so that page finds the chosen
		// school.
		controller.selectSchool(client, school, integrationData);
		setWaitViewVisible(false);
		controller.getMainActivity().runOnUiThread(() -> {
			// Already on the UI thread, so this closes the search at once, before the next page
			// opens over the stack.
			closeSubPage();
			if (signUp) {
				CreateProfilePage.openSignUp(mainView);
			} else {
				CreateProfilePage.openIntegrationOrSignUp(mainView);
			}
		});
	}
}
