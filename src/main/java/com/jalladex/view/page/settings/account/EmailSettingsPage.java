/*
 * Lists the current user's school emails whose domain the school allows, each labelled verified or
 * not verified. The list is rebuilt in refreshUIRun when the page opens and whenever the session
 * reports that the current user was updated. The add button opens AddSchoolEmailPage with the
 * school's allowed suffixes. A static helper returns the first verified school email for other
 * code.
 */
package com.jalladex.view.page.settings.account;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolEmail;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.account.AddSchoolEmailPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's emails at the school, each verified or not, and adding one.
 */
public class EmailSettingsPage extends BasePage2 {
	@NonNull private final School school;

	public EmailSettingsPage(@NonNull MainView mainView, @NonNull School school) {
		super(mainView);
		this.school = school;
	}

	/**
	 * The signed-in user's first verified school email; null without one.
	 */
	@Nullable
	public static String getVerifiedSchoolEmail(@NonNull AppController controller) {
		User user = controller.getSessionManager().getCurrentUser();
		// With no user the loop does not run and the result is null. Unlike the page's list, this
		// ignores the school's suffixes.
		for (SchoolEmail schoolEmail : user == null ? new ArrayList<SchoolEmail>() : user.school_emails) {
			if (schoolEmail.is_verified) {
				return schoolEmail.email;
			}
		}
		return null;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EMAIL_SETTINGS;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_email_settings;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.email_settings;
	}

	@Override
	protected void initComponents(View pageView) {
		pageView.findViewById(R.id.subpage_email_settings_add_button).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ADD_SCHOOL_EMAIL) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				openPage(new AddSchoolEmailPage(mainView, school.allowed_email_suffixes));
				clickHandle.complete();
			}
		});
		// The user object changes after an email is added or verified, and this listener rebuilds
		// the list when it does.
		addSessionManagerListener(new SessionListener() {
			@Override
			public void onCurrentUserUpdated() {
				refreshUI();
			}
		});
		// Fills the list once on opening; later changes come through the listener above.
		refreshUI();
	}

	@Override
	protected void refreshUIRun() {
		User user = controller.getSessionManager().getCurrentUser();
		List<String> rows = new ArrayList<>();
		for (SchoolEmail schoolEmail : user == null ? new ArrayList<SchoolEmail>() : user.school_emails) {
			if (school.allowed_email_suffixes.isEmpty() || school.allowed_email_suffixes.contains(schoolEmail.email.substring(schoolEmail.email.indexOf('@') + 1))) {
				// Each row is the address followed by the verified or not-verified string in
				// parentheses.
				rows.add(schoolEmail.email + " (" + controller.getMainActivity().getString(schoolEmail.is_verified ? R.string.verified : R.string.not_verified) + ")");
			}
		}
		((ListView) findViewById(R.id.subpage_email_settings_listview)).setAdapter(new ArrayAdapter<>(controller.getMainActivity(), android.R.layout.simple_list_item_1, rows));
	}
}
