/*
 * Lets the user pick the production or test environment. The stored choice read at construction is
 * the baseline, and useTestEnvironment holds the pending choice set by the two radio buttons.
 * refreshUIRun unchecks the button that disagrees and enables update only when the choice differs
 * from the baseline. Update closes the page and asks the controller to switch. Moving from
 * production to test first requires a current user whose primary email is verified.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsCheckedChangeListener;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.RERadioButton;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

class AppEnvironmentPage extends BasePage2 {
	
	/**
	 * Snapshot of the preference, taken once and never changed; every comparison uses it as the
	 * baseline.
	 */
	private final boolean originalEnvironment;
	
	private boolean useTestEnvironment;
	
	private RERadioButton productionButton;
	private RERadioButton testButton;
	
	private View updateButton;
	
	AppEnvironmentPage(@NonNull MainView mainView) {
		super(mainView);
		
		originalEnvironment = controller.getPreferences().isTestEnvironment();
		useTestEnvironment = originalEnvironment;
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.APP_ENVIRONMENT;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_app_environment;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.app_environment;
	}
	
	@Override
	protected void initComponents(View parentView) {
		productionButton = (RERadioButton)parentView.findViewById(R.id.subpage_app_environment_rb_production);
		testButton = (RERadioButton)parentView.findViewById(R.id.subpage_app_environment_rb_test);
		updateButton = parentView.findViewById(R.id.subpage_app_environment_rb_update_button);
		
		// Check states are set before the listeners are attached, so this initial setup runs no
		// listener code.
		productionButton.setChecked(!useTestEnvironment);
		testButton.setChecked(useTestEnvironment);
		productionButton.setOnCheckedChangeListener(new AnalyticsCheckedChangeListener(AnalyticsAction.APP_ENVIRONMENT_CB_PRODUCTION) {
			@Override
			protected void onCheckedChangedImpl(final CompoundButton compoundButton, final boolean isChecked, final @NonNull ClickHandle clickHandle) {
				// Only a checked event changes the choice; the other button being unchecked leaves
				// the flag as it is.
				if (isChecked) {
					useTestEnvironment = false;
				}
				refreshUI();
				clickHandle.complete();
			}
		});
		testButton.setOnCheckedChangeListener(new AnalyticsCheckedChangeListener(AnalyticsAction.APP_ENVIRONMENT_CB_TEST) {
			@Override
			protected void onCheckedChangedImpl(final CompoundButton compoundButton, final boolean isChecked, final @NonNull ClickHandle clickHandle) {
				if (isChecked) {
					useTestEnvironment = true;
				}
				refreshUI();
				clickHandle.complete();
			}
		});
		updateButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.APP_ENVIRONMENT_UPDATE_BUTTON) {
			@Override
			public void onClickImpl(View view, @NonNull final ClickHandle clickHandle) {
				// Nothing to do when the pending choice equals the stored one.
				if (originalEnvironment == useTestEnvironment) {
					return;
				}
				
				// A false originalEnvironment means production is current, so this gate applies
				// only when moving to test. With no current user it returns silently; with an
				// unverified email it prompts for verification instead.
				if (!originalEnvironment) {
					final User myUser = controller.getSessionManager().getCurrentUser();
					
					if (myUser == null) {
						return;
					}
					
					if (!myUser.primary_email_verified) {
						controller.promptEmailVerification();
						return;
					}
				}
				
				// The page is closed before the controller switches environments.
				closeSubPage();
				controller.switchEnvironment(useTestEnvironment);
				clickHandle.complete();
			}
		});
		refreshUI();
	}
	
	@Override
	protected void refreshUIRun() {
		super.refreshUIRun();
		
		// Keeps the buttons exclusive by unchecking the one that disagrees with
		// useTestEnvironment. The isChecked guards skip setChecked calls that would change
		// nothing.
		if (useTestEnvironment) {
			if (productionButton.isChecked()) {
				productionButton.setChecked(false);
			}
		} else {
			if (testButton.isChecked()) {
				testButton.setChecked(false);
			}
		}
		
		updateButton.setEnabled(useTestEnvironment != originalEnvironment);
	}
	
}
