/*
 * Builds the page that manages the user's membership of one group. initComponents fills the page
 * once: it fetches the group to set up the visibility toggle, and it wires the leave button to a
 * request that turns off the membership. Both network replies are handled on the UI thread.
 * Nothing is fetched again after that.
 */
package com.jalladex.view.page.community;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.account.PrivacySettingsPage;

/**
 * The settings of the user's membership of a group: whether others see it, and leaving it. The
 * page closes once the user has left; a failure is told and the page stays.
 */
public class StoreSettingsPage extends BasePage2 {
	/**
	 * The group whose membership this page shows; it is used for the fetch, for the leave request
	 * and as the item id reported by the click.
	 */
	private final int groupId;

	public StoreSettingsPage(@NonNull MainView mainView, int groupId) {
		super(mainView);
		this.groupId = groupId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_settings;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.group_settings;
	}

	@Override
	protected void initComponents(View pageView) {
		((TextView) pageView.findViewById(R.id.subpage_settings_title_textview)).setText(R.string.group_member_hint);
		// Declared final so that the request callback below can capture it.
		final OnOffOptionView membershipToggle = pageView.findViewById(R.id.subpage_settings_membership_toggle);
		controller.getWebserviceAPI().getSocialGroup(groupId, new GetRequestCallBack<SocialGroup>() {
			@Override
			protected void requestResult(@Nullable SocialGroup group) {
				// When the group cannot be had, nothing is done, so the toggle is never given a
				// listener or enabled here.
				if (group == null) {return;}
				controller.getMainActivity().runOnUiThread(() -> {
					PrivacySettingsPage.updateToggle(group, membershipToggle);
					membershipToggle.setOnCheckedChangeListener(PrivacySettingsPage.createMembershipToggle(controller, membershipToggle, group));
					// The toggle is enabled only after it has been given its state and its
					// listener, so a tap cannot arrive before both are in place.
					membershipToggle.setEnabled(true);
				});
			}
		});
		Button button = pageView.findViewById(R.id.subpage_settings_action_button);
		button.setText(R.string.leave_group);
		button.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.LEAVE_GROUP) {
			@Override
			public void onClickImpl(View v, @NonNull final ClickHandle clickHandle) {
				// The wait view shows until the reply arrives, and is hidden in the callback
				// whatever the outcome.
				setWaitViewVisible(true);
				controller.getWebserviceAPI().setGroupMembership(groupId, false, (@Nullable Boolean isMember) -> controller.getMainActivity().runOnUiThread(() -> {
					setWaitViewVisible(false);
					// A null reply means the request failed. Any non-null value, true as well as
					// false, is taken as done and closes the page.
					if (isMember == null) {
						DialogUtils.showToast(controller.getMainActivity(), R.string.group_membership_not_changed);
					} else {
						closeSubPage();
					}
					// The click is completed with the group id in both cases, after the toast or
					// the close.
					clickHandle.completeWithItemId(groupId);
				}));
			}
		});
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.GROUP_SETTINGS;
	}
}
