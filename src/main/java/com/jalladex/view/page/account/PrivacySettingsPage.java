/*
 * Shows the account privacy screen. It has a toggle for whether the user's group memberships are
 * visible, plus rows that open the blocked-user list, password change, the privacy policy URL and
 * account closing. refreshUIRun copies the session user's flag into the toggle and runs again on
 * every session or model change. The toggle's listener writes the new value to the web service and
 * then refreshes again. Closing the account is a chain: startCloseAccount, a reason dialog, an
 * optional cascade dialog for users with a CC admin id, and a blocking delete request behind a
 * wait dialog.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.androidutils.view.listeners.AnalyticsCheckedChangeListener;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.AppController.WaitDialogBuilder;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.PrivacyPolicyHelper;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.profile.account.visibility.MembershipToggleFactory;
import com.jalladex.view.page.profile.account.visibility.MembershipToggleFactory.MembershipToggleHandler;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

public class PrivacySettingsPage extends BasePage2 {

	private OnOffOptionView groupsToggle;
	
	/**
	 * Set only while refreshUIRun writes the toggle, so the toggle listener ignores change events
	 * raised by that write instead of sending them to the server.
	 */
	private boolean refreshingToggle = false;
	
	PrivacySettingsPage(MainView mainView) {
		super(mainView);
	}
	
	/**
	 * Builds a listener for one group's visibility toggle through MembershipToggleFactory, paired
	 * with a handler that reads and writes that group's is_membership_visible.
	 */
	public static AnalyticsCheckedChangeListener createMembershipToggle(AppController controller, OnOffOptionView toggle, @NonNull SocialGroup group) {
		return MembershipToggleFactory.create(controller, AnalyticsAction.GROUP_PRIVACY_TOGGLE, toggle, group, createMembershipToggleHandler(controller, group));
	}
	
	private static MembershipToggleHandler<SocialGroup> createMembershipToggleHandler(AppController controller, SocialGroup socialGroup) {
		return new MembershipToggleHandler<SocialGroup>() {
			
			@Override
			public int getId(@NonNull SocialGroup group) {
				return group.id;
			}
			
			// Sends the new visibility for the group id. When the server returns a group, its flag
			// is copied into the captured socialGroup, so isVisible and updateToggle then see the
			// server's value. A null reply leaves the local flag unchanged but is still passed on
			// to the callback.
			@Override
			public void updateVisibility(int id, boolean isVisible, final ResultCallback<SocialGroup> callback) {
				controller.getWebserviceAPI().updateSocialGroup(id, isVisible, new PutRequestCallBack<SocialGroup>() {
					@Override
					protected void requestResult(SocialGroup retrievedGroup) {
						if (retrievedGroup != null) {
							socialGroup.is_membership_visible = retrievedGroup.is_membership_visible;
						}
						
						callback.result(retrievedGroup);
					}
				});
			}
			
			@Override
			public boolean isVisible(@NonNull SocialGroup group) {
				return group.is_membership_visible;
			}
		};
	}
	
	private void openBlockedUsers() {
		openPage(new BlockListPage(mainView));
	}
	
	/**
	 * Sets the toggle from the group's cached flag, which the handler above keeps at the value
	 * last returned by the server.
	 */
	public static void updateToggle(SocialGroup socialGroup, OnOffOptionView toggle) {
		toggle.setChecked(socialGroup.is_membership_visible);
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.PRIVACY_SETTINGS;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_user_profile_edit_privacy;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.privacy;
	}

	@Override
	public void initComponents(View pageView) {
		
		groupsToggle = pageView.findViewById(R.id.subpage_user_profile_edit_privacy_groups_onoffoptionview);
		
		pageView.findViewById(R.id.subpage_user_profile_edit_privacy_blocked_users_option).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.BLOCKED_USERS_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle handle) {
				openBlockedUsers();
				handle.complete();
			}
		});
		
		User user = controller.getSessionManager().getCurrentUser();
		
		// The password row is hidden when there is no session user or when "password" is among the
		// user's read-only fields, so the change-password page opens only for users who may edit
		// it.
		if (user == null || user.read_only_fields.contains("password")) {
			pageView.findViewById(R.id.subpage_user_profile_edit_privacy_change_password_container).setVisibility(View.GONE);
		} else {
			pageView.findViewById(R.id.subpage_user_profile_edit_privacy_change_password_option).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHANGE_PASSWORD_BUTTON) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle handle) {
					mainView.openPage(new ChangePasswordPage(mainView));
					handle.complete();
				}
			});
		}
		
		pageView.findViewById(R.id.subpage_user_profile_edit_privacy_privacy_policy_option).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.PRIVACY_POLICY_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle handle) {
				
				// The click is completed before the URL is opened. Any Throwable from building or
				// opening the URL is only printed, so a failure leaves the page as it was.
				handle.complete();
				
				try {
					controller.openUrl(PrivacyPolicyHelper.getPrivacyPolicyUrl(controller.getMainActivity()));
				} catch (Throwable exc) {
					exc.printStackTrace();
				}
			}
		});
		
		pageView.findViewById(R.id.subpage_user_profile_edit_privacy_close_account).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CLOSE_ACCOUNT_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle handle) {
				startCloseAccount();
				handle.complete();
			}
		});
		
		// Session and model changes both rerun refreshUI, which keeps the toggle in step with the
		// current user and re-enables it after a save.
		addSessionManagerListener(new SessionListener() {
			@Override
			public void onSessionChanged(boolean fullyLoadedSession) {
				refreshUI();
			}
			
			@Override
			public void onSessionEnded() {
				refreshUI();
			}
		});
		
		addModelListener(new ModelListener() {
			@Override
			public void onModelChanged() {
				refreshUI();
			}
		});

		// This first refresh runs before the toggle listener is attached, so setting the initial
		// checked state here cannot trigger a server write.
		refreshUI();
		
		groupsToggle.setOnCheckedChangeListener(new AnalyticsCheckedChangeListener(AnalyticsAction.PRIVACY_GROUPS_TOGGLE) {
			@Override
			protected void onCheckedChangedImpl(CompoundButton buttonView, boolean isChecked, ClickHandle handle) {
				// Changes made by a refresh are dropped here. For a user change, the toggle stays
				// disabled until refreshUIRun finds a loaded user again; checked is sent as 1,
				// unchecked as 0.
				if (refreshingToggle) { return; }
				groupsToggle.setEnabled(false);
				controller.getWebserviceAPI().setGroupsPrivacy(isChecked ? 1 : 0);
				handle.complete();
				refreshUI();
			}
		});
	}
	
	@Override
	protected void refreshUIRun() {
		
		super.refreshUIRun();
		
		refreshingToggle = true;
		
		User user = controller.getSessionManager().getCurrentUser();
		// The toggle stays disabled while no user is loaded or a session change is in progress,
		// and only the enabled branch hides the wait view.
		if (user != null && !controller.getSessionManager().isSessionChangeInProgress()) {
			// A missing flag counts as visible: null or true checks the toggle, and only false
			// unchecks it.
			groupsToggle.setChecked((user.is_membership_visible == null) || user.is_membership_visible);
			groupsToggle.setEnabled(true);
			
			setWaitViewVisible(false);
		} else {
			groupsToggle.setEnabled(false);
		}
		
		refreshingToggle = false;
	}
	
	private void confirmCloseAccount(final @NonNull User user) {
		final DialogBuilder builder = new DialogBuilder(controller.getMainActivity());
		builder.setTitle(R.string.close_account);
		builder.setMessage(R.string.account_close_confirmation);
		builder.setInputHint(R.string.reason_for_closing);
		builder.setPositiveButtonText(R.string.yes);
		builder.setNegativeButtonText(R.string.no);
		builder.setInputCallback(new ResultCallback<String>() {
			@Override
			public void result(@Nullable String reason) {
				// A null reason ends the flow with no request; any other text is passed on as the
				// closing reason.
				if (reason == null) { return; }
				closeAccount(user, reason);
			}
		});
		
		DialogUtils.showDialog(builder);
	}
	
	private void closeAccount(final @NonNull User user, final String reason) {
		
		// Users without a CC admin id are closed at once without cascade. For the others a second
		// dialog asks, and only its positive button sends the request with cascade set to true.
		if (!user.hasCCAdminId()) {
			requestCloseAccount(reason, false);
			return;
		}
		
		final DialogBuilder builder = new DialogBuilder(controller.getMainActivity());
		builder.setTitle(R.string.close_account);
		builder.setMessage(R.string.account_close_confirmation_cascade);
		builder.setPositiveButtonText(R.string.yes);
		builder.setNegativeButtonText(R.string.no);
		builder.setPositiveAction(new Runnable() {
			@Override
			public void run() {
				requestCloseAccount(reason, true);
			}
		});
		
		DialogUtils.showDialog(builder);
	}
	
	private void requestCloseAccount(final String reason, final boolean alsoCascade) {
		
		final MainActivity activity = controller.getMainActivity();
		
		final DeleteRequestCallBack<User> callback = new DeleteRequestCallBack<User>() {
			@Override
			public void requestResult(boolean success) {
				final DialogBuilder builder;
				// On success the activity logs out before the closed-account message appears; on
				// failure only a generic error dialog is shown and the session is kept.
				if (success) {
					activity.logout();
					builder = new DialogBuilder(activity).setMessage(R.string.account_closed);
				} else {
					builder = new DialogBuilder(activity)
					.setTitle(R.string.generic_api_failure_title)
					.setMessage(R.string.generic_api_failure_message);
				}
				DialogUtils.showDialog(builder);
			}
		};
		
		controller.showWaitDialog(new WaitDialogBuilder()
			.setTitle(R.string.please_wait)
			.setMessage(R.string.closing_account)
			.setTask(new Runnable() {
				@Override
				public void run() {
					// The task calls deleteUser and then blocks on waitForRequestCompletion, so it
					// does not return before the callback has handled the delete reply.
					controller.getWebserviceAPI().deleteUser(reason, alsoCascade, callback);
					callback.waitForRequestCompletion();
				}
			})
		);
	}
	
	private void startCloseAccount() {
		User user = controller.getSessionManager().getCurrentUser();
		// Nothing happens without a session user, since the confirm and close steps need a
		// non-null User.
		if (user == null) { return; }
		
		confirmCloseAccount(user);
	}
}
