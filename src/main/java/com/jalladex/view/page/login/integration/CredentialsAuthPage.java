package com.jalladex.view.page.login.integration;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.view.MainView;

/**
 * The form of the username and password of the school's own system, for a school that doesn't
 * sign in on its web page; the service checks them.
 */
public class CredentialsAuthPage extends AcademicAuthPage implements IntegrationLoginPage {

	/**
	 * Everything comes from AcademicAuthPage; the interface only marks this as an integration
	 * sign-in page.
	 */
	CredentialsAuthPage(MainView mainView, @NonNull IntegrationData integrationData) {
		super(mainView, integrationData);
	}
}
