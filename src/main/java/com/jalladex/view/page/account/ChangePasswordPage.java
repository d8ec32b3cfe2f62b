/*
 * Lets the signed-in user change their password and offers a shortcut to the forgot-password
 * dialog. initComponents binds the three text fields and must run before the validate action reads
 * them. actionValidateButton checks the input locally, shows the wait view and sends the new and
 * current passwords to the web service. The result comes back through a callback that reports
 * success or failure on the UI thread and closes the page on success.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.login.LoginPage;

public class ChangePasswordPage extends BasePage2 {
	
	/**
	 * Bound in initComponents and read as plain strings in actionValidateButton.
	 */
	private TextView currentPasswordView;
	private TextView newPasswordView;
	private TextView confirmPasswordView;
	
	public ChangePasswordPage(final MainView mainView) {
		super(mainView);
	}

	@Override
	protected void actionValidateButton(@NonNull final ClickHandle clickHandle) {
		
		// The checks run in a fixed order and the first failure shows its own message and stops.
		// For example, a mismatched confirmation is reported even if the new password is also too
		// short.
		if (!newPasswordView.getText().toString().equals(confirmPasswordView.getText().toString())) {
			DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(R.string.passwords_do_not_match));
			clickHandle.complete();
			return;
		}
		
		if (newPasswordView.getText().toString().equals(currentPasswordView.getText().toString())) {
			DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(R.string.passwords_identical));
			clickHandle.complete();
			return;
		}
		
		// The length counts every character, spaces included: "abcde" (5) is rejected and "abcdef"
		// (6) passes.
		if (newPasswordView.getText().toString().length() < 6) {
			DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(R.string.password_too_short));
			clickHandle.complete();
			return;
		}
		
		// The keyboard is hidden and the wait view shown only once all local checks pass, so a
		// rejected input leaves the form editable.
		DialogUtils.hideKeyboard(controller.getMainActivity(), view);
		setWaitViewVisible(true);
		
		final PutRequestCallBack<User> cb = new PutRequestCallBack<User>() {
			@Override
			public void requestResult(final User user, final int httpStatusCode, final String errorMessage) {
				
				// The dialog and page changes are posted to the main activity's UI thread because
				// the callback need not arrive on it.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// A null user means the change failed. A status code of -1 shows no
						// dialog, and any other code is reported as an incorrect password.
						if (user == null) {
							if (httpStatusCode != -1) {
								DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(R.string.incorrect_password));
							}
						} else {
							DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setMessage(R.string.password_successfully_changed));
							closeSubPage();
						}
						
						// The click handle is completed on every outcome here, just as in each
						// early return above.
						clickHandle.complete();
					}
				});
				
				setWaitViewVisible(false);
			}
		};
		
		// The new password is the first argument and the current password the second.
		controller.getWebserviceAPI().changePassword(newPasswordView.getText().toString(), currentPasswordView.getText().toString(), cb);
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHANGE_PASSWORD;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_user_profile_edit_password;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.change_password;
	}

	@Override
	public void initComponents(final View view) {
		currentPasswordView = (TextView) view.findViewById(R.id.subpage_user_profile_edit_password_current_textview);
		newPasswordView = (TextView) view.findViewById(R.id.subpage_user_profile_edit_password_new_textview);
		confirmPasswordView = (TextView) view.findViewById(R.id.subpage_user_profile_edit_password_confirm_textview);

		final View forgotButton = view.findViewById(R.id.subpage_user_profile_edit_password_forgot_password_button);
		
		forgotButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.FORGOT_PASSWORD_BUTTON) {		
			@Override
			public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
				// A null is passed as the second argument of the shared forgot-password dialog; the
				// e-mail it proposes is the user's.
				LoginPage.showForgotPasswordDialog(controller, null, controller.getSessionManager().getCurrentUser().email);
				clickHandle.complete();
			}
		});
		
		setWaitViewVisible(false);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// Once the page is on screen, the keyboard opens on the current-password field so typing
		// can start at once.
		DialogUtils.showKeyboard(controller.getMainActivity(), currentPasswordView);
	}
}
