package com.jalladex.view.page.account;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.MainView;

import java.util.List;

/**
 * "Find your school", before signing up or logging in: the chosen school is kept in the
 * controller.
 */
public class SelectSchoolPage extends SchoolSearchPage {

	public SelectSchoolPage(MainView mainView) {
		super(mainView);
	}

	@Override
	protected void onSchoolSelected(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> integrationData) {
		controller.selectSchool(client, school, integrationData);
		setWaitViewVisible(false);
	}
}
