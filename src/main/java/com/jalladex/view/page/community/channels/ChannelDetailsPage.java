/*
 * Builds a channel page whose data is refreshed in two steps. refreshUIImpl makes blocking
 * requests for the channel, a preview of its members and, when needed, a pending membership
 * request, and stores the results in volatile fields. refreshUIRun hands them to the single
 * UIBCommunityChannelDetails block created in initComponents. That block's loading callback shows
 * the wait view while an action is in progress and then starts a full refresh, so every membership
 * change is followed by a reload.
 */
package com.jalladex.view.page.community.channels;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBCommunityChannelDetails;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

/**
 * A channel's details: its name and description, the first of its members, and what the user
 * can do about being in it (join, ask to, answer an invitation, withdraw the request, leave).
 * After each of those the page loads again. It closes when the channel cannot be had.
 */
public class ChannelDetailsPage extends BasePage2 {
	private final int channelId;
	private UIBCommunityChannelDetails details;
	/**
	 * Set only by refreshUIImpl. A failed fetch leaves it holding its earlier value, or null
	 * before any fetch has succeeded.
	 */
	@Nullable private volatile Channel channel;
	/**
	 * Null when the members request fails, and in that case the block gets null members.
	 */
	@Nullable private volatile List<ChannelMember> members;
	/**
	 * Null when the channel needs no pending request or when that request fails, and it is reset
	 * on each refresh.
	 */
	@Nullable private volatile ChannelMembershipRequest membershipRequest;

	public ChannelDetailsPage(@NonNull MainView mainView, int channelId) {
		super(mainView);
		this.channelId = channelId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.channel_details;
	}

	@Override
	protected void initComponents(View pageView) {
		UIBlocksContainer blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		details = blocksContainer.addUIBlockItem(controller.getMainActivity(), UIBCommunityChannelDetails.class);
		refreshUI();
	}

	/**
	 * Loads the channel, then its first members and, for an invitation, the invitation.
	 */
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		// waitAndGetResult blocks until the response arrives, so the channel is known before the
		// requests that depend on it are made.
		GetRequestCallBack<Channel> channelCallback = new GetRequestCallBack<>();
		controller.getWebserviceAPI().getChannel(channelId, channelCallback);
		Channel result = channelCallback.waitAndGetResult().getResult();
		if (result == null) {
			// The page closes with the HTTP status, onComplete is skipped, and the fields keep
			// their earlier values.
			closeSubPageWithHttpErrorCode(channelCallback.getStatusCode());
			return;
		}
		GetRequestCallBack<ResourcesListResource<ChannelMember>> membersCallback = new GetRequestCallBack<>();
		// This request is started before the optional pending-request fetch but collected after
		// it, so the two overlap in time.
		controller.getWebserviceAPI().getChannelMembers(channelId, 1, UIBCommunityChannelDetails.MAX_MEMBERS_PREVIEW_COUNT, membersCallback);
		ChannelMembershipRequest request = null;
		if (UIBCommunityChannelDetails.requiresPendingMembershipObject(result)) {
			GetRequestCallBack<ChannelMembershipRequest> requestCallback = new GetRequestCallBack<>();
			// Its id comes from the channel's membership data, which is why the channel has to be
			// fetched first.
			controller.getWebserviceAPI().getChannelMembershipRequest(result.membership_data.pending_membership_request_id, requestCallback);
			request = requestCallback.waitAndGetResult().getResult();
		}
		ResourcesListResource<ChannelMember> firstMembers = membersCallback.waitAndGetResult().getResult();
		// All three fields are set together, just before onComplete, so refreshUIRun does not see
		// a new channel with the previous refresh's members.
		channel = result;
		members = firstMembers == null ? null : firstMembers.resourcesList;
		membershipRequest = request;
		onComplete.run();
	}

	@Override
	protected void refreshUIRun() {
		Channel shown = channel;
		// Nothing is shown until a channel has loaded.
		if (shown == null) {return;}
		details.setParams(new UIBCommunityChannelDetails.Params(controller.getMainActivity()).setChannel(shown).setChannelMembers(members)
				.setChannelMembershipRequest(membershipRequest).setDisplayBottomActionButtons(true)
				.setLoadingCallback((@NonNull Boolean loading) -> {
					if (loading) {
						setWaitViewVisible(true);
					} else {
						// The end of an action reloads the whole page, which picks up the
						// channel's new membership state.
						refreshUI();
					}
				}));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHANNEL_DETAILS;
	}
}
