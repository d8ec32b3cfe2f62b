/*
 * Builds a channel details screen as one RecyclerView list: a header row with the channel image
 * and name, an optional description, member rows under a titled section with a "view all" link,
 * and membership action buttons chosen from the channel's membership data. applyParams registers
 * the block types with a ViewAdapter, installs a divider rule, and then fills rows in a fixed
 * order (header, members, actions) through a ChannelDetailsAdapterSourceData bundle. Each action
 * button calls a web service method, some only after a confirmation dialog. Each call reports
 * loading start (true) and end (false) through the optional loading callback. The request
 * callbacks never touch the list itself.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.RERippleTouchFeedbackView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.AdapterInfo;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.divider.DividerDrawableProvider;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.CommunityUtils;
import com.jalladex.view.page.community.members.ChannelMembersPage;
import com.jalladex.view.uicomponents.ViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class UIBCommunityChannelDetails extends AbstractUIB<UIBCommunityChannelDetails.Params> {
	
	public static final int MAX_MEMBERS_PREVIEW_COUNT = 3;
	
	/**
	 * Passed as the format argument of the pending-invite hint so its position in the formatted
	 * text can be found. It is then replaced by the inviter's name, and that span is colored.
	 */
	private static final String INVITER_PARAM_STRING_TOKEN = "___INVITER_NAME___";
	
	/**
	 * Found in initView and given its adapter in applyParams, so initView has to have run before
	 * applyParams reaches setAdapter.
	 */
	private RecyclerView mainListView;
	
	public UIBCommunityChannelDetails(@NonNull Context context) throws Throwable {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_community_channel_details;
	}
	
	@Override
	protected void initView(View root_view) { 
		mainListView = root_view.findViewById(R.id.ui_block_community_channel_details_listview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		// The base class applies its params first. After that, a null channel or a missing
		// AppController returns early and leaves the list without any adapter.
		super.applyParams(params);
		
		final Channel channel = params.channel;
		
		if (channel == null) {
			return;
		}
		
		final AppController appController = AppController.getInstance(context);
		if (appController == null) {
			return;
		}
		
		// Every item later added must be an instance of one of these registered params classes,
		// because the adapter maps each class to its own view type.
		final ViewAdapter listAdapter = new ViewAdapter(appController.getMainActivity(),
				UIBWaitIndicator.Params.class,
				UIBListSectionTitle.Params.class,
				UIBImageRowItem.Params.class,
				UIBDescription.Params.class, 
				UIBListEmptySection.Params.class,
				UIBButton.Params.class,
				UIBHorizontalSeparator.Params.class);
		
		// These view type ints are read once here so the divider provider below can compare them
		// cheaply.
		int descriptionViewType = listAdapter.getViewType(UIBDescription.Params.class);
		int buttonViewType = listAdapter.getViewType(UIBButton.Params.class);
		int separatorSectionType = listAdapter.getViewType(UIBHorizontalSeparator.Params.class);
		
		listAdapter.setDividerProvider(new DividerDrawableProvider() {
			@Nullable
			@Override
			protected Drawable getDividerDrawable(@NonNull RecyclerView parent, @NonNull AdapterInfo adapterInfo, @NonNull View child, @NonNull Drawable defaultDivider, int lastPosViewItemType) {
				if (lastPosViewItemType == descriptionViewType 
						|| lastPosViewItemType == buttonViewType 
						|| lastPosViewItemType == separatorSectionType) { 
					return null; 
				}
				return super.getDividerDrawable(parent, adapterInfo, child, defaultDivider, lastPosViewItemType);
			}
		});
		
		// The bundle turns a null member list into an empty one. The rows are all added before the
		// adapter is attached below.
		fillListAdapter(new ChannelDetailsAdapterSourceData(appController, listAdapter, channel, params.channelMembershipRequest, params.channelMembers, params.displayBottomActionButtons, params.loadingCallback));
		
		mainListView.setAdapter(listAdapter);
	}
	
	/**
	 * The call order fixes the row order on screen. Moving a call would move its whole section.
	 */
	private void fillListAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		addHeaderInfoToAdapter(sourceData);
		addMembersToAdapter(sourceData);
		addBottomActionsToAdapter(sourceData);
	}
	
	private void addHeaderInfoToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// The title allows unlimited lines, so long channel names wrap in full instead of being
		// cut off.
		sourceData.rvAdapter.addItem(new UIBImageRowItem.Params(sourceData.controller.getMainActivity())
				.setImage(CommunityUtils.getChannelImage(sourceData.channel))
				.setHasImageOutline(false)
				.setTitle(sourceData.channel.name)
				.setTitleMaxLines(Integer.MAX_VALUE));
		
		// A null or empty description adds neither the description row nor its separator.
		if (!StringUtils.isNullOrEmpty(sourceData.channel.description)) {
			sourceData.rvAdapter.addItem(new UIBDescription.Params(sourceData.controller.getMainActivity())
					.setText(sourceData.channel.description)
					.setBackgroundColor(Color.WHITE));
			addSeparatorToAdapter(sourceData);
		}
	}
	
	private void addMembersToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// With no members, the whole section is skipped, including the spacer and the "view all"
		// title. Otherwise, one row is added per member in the list, with no cap applied here.
		if (sourceData.channelMembers.isEmpty()) { return; }
		
		addEmptySectionToAdapter(sourceData);
		
		sourceData.rvAdapter.addItem(new UIBListSectionTitle.Params(sourceData.controller.getMainActivity())
				.setTitleTextResId(R.string.members)
				.setActionButtonText(R.string.view_all)
				.setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.VIEW_ALL_MEMBERS) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle handle) {
						// Opens the full member list by channel id. handle.complete() runs after
						// the page is opened, which ends the click for the analytics listener.
						sourceData.mainView.openPage(new ChannelMembersPage(sourceData.mainView, sourceData.channel.id));
						
						handle.complete();
					}
				})
				.setBackgroundColor(Color.WHITE));
		
		for (final ChannelMember m : sourceData.channelMembers) {
			// Each row shows the member's image in a circle. Its listener captures that member, so
			// a tap opens that member's profile.
			sourceData.rvAdapter.addItem(new UIBImageRowItem.Params(sourceData.controller.getMainActivity())
					.setImage(new ImageUtils.IconResource(m.member_info.image_url))
					.setHasCircularImage(true)
					.setTitle(m.member_info.name)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
						@Override
						public void onClickImpl(View v, @NonNull ClickHandle handle) {
							ChannelMembersPage.openMemberProfile(sourceData.mainView, m);
							
							handle.complete();
						}
					}));
		}
	}
	
	private void addBottomActionsToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// When buttons are off, not even the spacer is added. When they are on, the spacer is
		// always added, even if no branch below adds a button.
		if (!sourceData.displayBottomActionButtons) { return; } 
		
		addEmptySectionToAdapter(sourceData);
		
		// Example: role_type -1, pending id -1 and can_join_without_approval true leads to the
		// join button. Role_type -1 with pending id 5 and type 1 leads to accept and decline. A
		// pending type other than 1 or 2 adds no buttons at all.
		if (sourceData.channel.membership_data.role_type == -1) { // current user not a member
			
			if (sourceData.channel.membership_data.pending_membership_request_id == -1) { // there is no pending request at the moment
				
				if (sourceData.channel.membership_data.can_join_without_approval) {
					addBottomActionsToAdapterForNonMemberOpen(sourceData);
				} else {
					addBottomActionsToAdapterForNonMemberClosed(sourceData);
				}
				
			} else { // there is a known pending request
				
				if (sourceData.channel.membership_data.pending_membership_request_type == 1) { // if pending request is an invite from another user to join channel
					addBottomActionsToAdapterForNonMemberInvited(sourceData);
				} else if (sourceData.channel.membership_data.pending_membership_request_type == 2) { // if pending request is user requesting to join
					addBottomActionsToAdapterForNonMemberRequested(sourceData);
				}
			}
		} else { // current user is a member
			addBottomActionsToAdapterForMember(sourceData);
		}
	}
	
	private void addBottomActionsToAdapterForNonMemberOpen(@NonNull ChannelDetailsAdapterSourceData sourceData) { 
		// A filled blue button. Tapping it joins right away, with no confirmation dialog.
		sourceData.rvAdapter.addItem(createUIBParams(sourceData, R.string.action_join_channel, false, true)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.JOIN_CHANNEL) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle handle) {
						actionJoinChannel(sourceData);
						
						handle.complete();
					}
				}));
		addSeparatorToAdapter(sourceData);
	}
	
	private void addBottomActionsToAdapterForNonMemberClosed(@NonNull ChannelDetailsAdapterSourceData sourceData) { 
		// A centered hint is shown above the button. The button calls the same actionJoinChannel
		// as the open case, so both send one joinChannel request.
		addHintTextForButtonToAdapter(sourceData, R.string.channel_join_action_hint);
		
		sourceData.rvAdapter.addItem(createUIBParams(sourceData, R.string.action_request_to_join, false, true)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.REQUEST) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle handle) {
						actionJoinChannel(sourceData);
						
						handle.complete();
					}
				}));
		addSeparatorToAdapter(sourceData);
	}
	
	private void addBottomActionsToAdapterForNonMemberInvited(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// The inviter's name comes from the request's creator. If no request object was supplied,
		// the hint is skipped but both buttons are still added.
		addInviterHintTextForButtonsToAdapter(sourceData, (sourceData.channelMembershipRequest == null ? null : sourceData.channelMembershipRequest.creator_info.name));
		
		// The margins set after createUIBParams give 4 dip on the sides where the two buttons meet
		// and 12 dip on their outer sides, so they read as one pair.
		sourceData.rvAdapter.addItem(createUIBParams(sourceData, R.string.accept, false, true)
				.setButtonMarginTopDIP(12).setButtonMarginBottomDIP(4)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ACCEPT) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle handle) {
						actionRespondToChannelInvitation(sourceData, true);
						
						handle.complete();
					}
				}));
		// Decline is a filled red button. It asks for confirmation before responding.
		sourceData.rvAdapter.addItem(createUIBParams(sourceData, R.string.decline, true, true)
				.setButtonMarginTopDIP(4).setButtonMarginBottomDIP(12)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.DECLINE) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle handle) {
						actionRespondToChannelInvitation(sourceData, false);
						
						handle.complete();
					}
				}));
		addSeparatorToAdapter(sourceData);
	}
	
	private void addBottomActionsToAdapterForNonMemberRequested(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// The cancel button is outlined blue. Tapping it shows a confirmation dialog before the
		// request is deleted.
		addHintTextForButtonToAdapter(sourceData, R.string.channel_cancel_request_action_hint);
		
		sourceData.rvAdapter.addItem(createUIBParams(sourceData, R.string.action_cancel_request, false, false)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CANCEL_BUTTON) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle handle) {
						actionCancelChannelJoinRequest(sourceData);
						
						handle.complete();
					}
				}));
		addSeparatorToAdapter(sourceData);
	}
	
	private void addBottomActionsToAdapterForMember(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// Leave is an outlined red button. It is confirmed through a dialog before the request is
		// sent.
		sourceData.rvAdapter.addItem(createUIBParams(sourceData, R.string.leave_channel, true, false)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.LEAVE_CHANNEL) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle handle) {
						actionLeaveChannel(sourceData);
						
						handle.complete();
					}
				}));
		addSeparatorToAdapter(sourceData);
	}
	
	private void addEmptySectionToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// The spacer is built with this view's context, while most other rows use the main
		// activity.
		sourceData.rvAdapter.addItem(new UIBListEmptySection.Params(context));
	}
	
	private void addHintTextForButtonToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData, @StringRes int hintTextResId) {
		// Wraps the resource text in a SpannedString so both hint paths share the Spanned
		// overload.
		addHintTextForButtonToAdapter(sourceData, new SpannedString(sourceData.controller.getMainActivity().getString(hintTextResId)));
	}
	
	private void addHintTextForButtonToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData, @Nullable Spanned hintText) {
		// A null hint adds no row. This is how an invite with no known inviter ends up without a
		// hint.
		if (hintText == null) { return; }
		
		sourceData.rvAdapter.addItem(new UIBDescription.Params(sourceData.controller.getMainActivity())
				.setText(hintText)
				.setTextGravity(Gravity.CENTER)
				.setBackgroundColor(Color.WHITE));
	}
	
	private void addInviterHintTextForButtonsToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData, @Nullable String inviterName) {
		if (inviterName == null) { return; }
		
		// The resource must contain the format slot. If the token is not found, indexOf returns -1
		// and substring(0, -1) would throw.
		String hintText = sourceData.controller.getMainActivity().getString(R.string.channel_pending_request_hint, INVITER_PARAM_STRING_TOKEN);
		int inviterNameInsertLocation = hintText.indexOf(INVITER_PARAM_STRING_TOKEN);
		
		// Example: if the token starts at index 10 and the name has 5 characters, the text is
		// chars 0 to 10, then the name, then the rest from index 28 (the token is 18 long).
		// Characters 10 to 15 are colored black.
		addHintTextForButtonToAdapter(sourceData, DialogUtils.createColoredText(hintText.substring(0, inviterNameInsertLocation) + inviterName + hintText.substring(inviterNameInsertLocation + INVITER_PARAM_STRING_TOKEN.length()), Color.BLACK, inviterNameInsertLocation, inviterNameInsertLocation + inviterName.length()));
	}
	
	private void addSeparatorToAdapter(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		sourceData.rvAdapter.addItem(new UIBHorizontalSeparator.Params(context));
	}
	
	@NonNull
	private UIBButton.Params createUIBParams(@NonNull ChannelDetailsAdapterSourceData sourceData, @StringRes int buttonTextResId, boolean isDestructiveButton, boolean fill) {
		// Destructive buttons use red and all others use blue. That single color becomes the
		// outline, and it becomes either the fill or the text color.
		int buttonColor = DialogUtils.getColor(sourceData.controller.getMainActivity(), (isDestructiveButton ? R.color.red : R.color.blue));
		
		// Filled gives a colored fill with white text. Outlined gives a white fill with colored
		// text. The outline is the button color either way.
		int buttonFillColor = (fill ? buttonColor : Color.WHITE);
		int textColor = (fill ? Color.WHITE : buttonColor);
		int outlineColor = buttonColor;
		
		// filled or outlined ripple style
		int reStyle = (fill ? 11 : 12);
		
		// The chosen style is used to build the ripple attributes, and then its fill and outline
		// colors are overridden with the ones computed above.
		RERippleTouchFeedbackView.Attrs rippleStyle = new RERippleTouchFeedbackView.Attrs(sourceData.controller.getMainActivity(), null, reStyle);
		rippleStyle.fillColor = buttonFillColor;
		rippleStyle.outlineColor = outlineColor;
		
		// The chain's result is cast back to UIBButton.Params so callers can go on with
		// button-specific setters such as setButtonMarginTopDIP.
		return (UIBButton.Params) new UIBButton.Params(sourceData.controller.getMainActivity())
				.setButtonMarginDIPH(16)
				.setButtonMarginDIPV(12)
				.setText(buttonTextResId)
				.setTextColor(textColor)
				.setREStyle(rippleStyle)
				.setBackgroundColor(Color.WHITE) ;
	}
	
	private void actionJoinChannel(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// Loading is set to true before the request and false in requestResult. requestResult
		// receives a possibly null response, and that value is not checked.
		ResultCallback2.result(sourceData.loadingCallback, true);
		sourceData.controller.getWebserviceAPI().joinChannel(sourceData.channel.id, new PostRequestCallBack<PlainTextResource>() {
			@Override
			protected void requestResult(@Nullable PlainTextResource response) {
				ResultCallback2.result(sourceData.loadingCallback, false);
			}
		});
	}
	
	private void actionCancelChannelJoinRequest(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// Only the positive button, whose label is the cancel string, goes on to delete the
		// request. The "no" button just closes the dialog.
		DialogUtils.showDialog(new DialogUtils.DialogBuilder(sourceData.controller.getMainActivity())
											.setTitle(R.string.cancel_request_action_prompt_title)
											.setMessage(R.string.cancel_request_action_prompt_message)
											.setPositiveButtonText(R.string.cancel)
											.setNegativeButtonText(R.string.no)
											.setPositiveAction(new Runnable() {
												@Override
												public void run() {
													actionCancelChannelJoinRequestConfirm(sourceData);
												}
											}));
	}
	
	private void actionCancelChannelJoinRequestConfirm(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		ResultCallback2.result(sourceData.loadingCallback, true);
		// Deletes by the pending request id stored in the channel's membership data, not by the id
		// of the supplied ChannelMembershipRequest.
		sourceData.controller.getWebserviceAPI().deleteChannelMembershipRequest(sourceData.channel.membership_data.pending_membership_request_id, new DeleteRequestCallBack<ChannelMembershipRequest>() {
			@Override
			protected void requestResult(boolean response) {
				ResultCallback2.result(sourceData.loadingCallback, false);
			}
		});
	}
	
	private void actionLeaveChannel(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		// Confirming calls actionLeaveChannelConfirm. Choosing cancel sends nothing.
		DialogUtils.showDialog(new DialogUtils.DialogBuilder(sourceData.controller.getMainActivity())
											.setMessage(R.string.leave_channel_prompt_message)
											.setPositiveButtonText(R.string.action_leave)
											.setNegativeButtonText(R.string.cancel)
											.setPositiveAction(new Runnable() {
												@Override
												public void run() {
													actionLeaveChannelConfirm(sourceData);
												}
											}));
	}
	
	private void actionLeaveChannelConfirm(@NonNull ChannelDetailsAdapterSourceData sourceData) {
		ResultCallback2.result(sourceData.loadingCallback, true);
		// Leaves by channel id. As with the other actions, the boolean result is only used to end
		// loading.
		sourceData.controller.getWebserviceAPI().leaveChannel(sourceData.channel.id, new DeleteRequestCallBack<ChannelMember>() { 
			@Override
			protected void requestResult(boolean response) {
				ResultCallback2.result(sourceData.loadingCallback, false);
			}
		});
	}
	
	private void actionRespondToChannelInvitation(@NonNull ChannelDetailsAdapterSourceData sourceData, boolean accept) {
		// Accepting is sent right away. Declining is sent only after the dialog's positive button
		// is pressed.
		if (accept) {
			actionRespondToChannelInvitationConfirm(sourceData, true);
		} else {
			DialogUtils.showDialog(new DialogUtils.DialogBuilder(sourceData.controller.getMainActivity())
											.setMessage(R.string.decline_invite_prompt_message)
											.setPositiveButtonText(R.string.decline)
											.setNegativeButtonText(R.string.cancel)
											.setPositiveAction(new Runnable() {
												@Override
												public void run() {
													actionRespondToChannelInvitationConfirm(sourceData, false);
												}
											}));
		}
	}
	
	private void actionRespondToChannelInvitationConfirm(@NonNull ChannelDetailsAdapterSourceData sourceData, boolean accept) {
		ResultCallback2.result(sourceData.loadingCallback, true);
		// The same PUT request carries both answers, told apart by the accept flag, and is
		// addressed by the pending request id.
		sourceData.controller.getWebserviceAPI().respondToChannelInvitation(sourceData.channel.membership_data.pending_membership_request_id, accept, new PutRequestCallBack<PlainTextResource>() {
			@Override
			protected void requestResult(@Nullable PlainTextResource response) {
				ResultCallback2.result(sourceData.loadingCallback, false);
			}
		});
	}  
	
	/**
	 * An immutable snapshot built on each applyParams call. Every click listener captures it, so a
	 * tap acts on the channel and membership data that existed when the list was built.
	 */
	private static final class ChannelDetailsAdapterSourceData {
		
		@NonNull
		private final AppController controller;
		@NonNull 
		private final MainView mainView;
		@NonNull
		private final ViewAdapter rvAdapter;
		@NonNull
		private final Channel channel;
		@Nullable
		private final ChannelMembershipRequest channelMembershipRequest;
		@NonNull
		private final List<ChannelMember> channelMembers;
		private final boolean displayBottomActionButtons;
		@Nullable
		private final ResultCallback2<Boolean> loadingCallback;
		
		private ChannelDetailsAdapterSourceData(@NonNull AppController controler, @NonNull ViewAdapter rvAdapter, @NonNull Channel channel, @Nullable ChannelMembershipRequest channelMembershipRequest, @Nullable List<ChannelMember> channelMembers, boolean displayBottomActionButtons, @Nullable ResultCallback2<Boolean> loadingCallback) {
			this.controller = controler;
			// mainView is read from the controller once here and reused later for page navigation
			// from member rows.
			this.mainView = controler.getMainView();
			this.rvAdapter = rvAdapter;
			this.channel = channel;
			this.channelMembershipRequest = channelMembershipRequest;
			// A null member list becomes an empty list, so addMembersToAdapter can call isEmpty
			// without a null check.
			if (channelMembers == null) {
				this.channelMembers = new ArrayList<>();
			} else {
				this.channelMembers = channelMembers;
			}
			this.displayBottomActionButtons = displayBottomActionButtons;
			this.loadingCallback = loadingCallback;
		}
	}
	
	/**
	 * A builder for this block. Each setter returns the same instance for chaining. If no channel
	 * is set, applyParams renders nothing.
	 */
	public static final class Params extends AbstractUIBParams<UIBCommunityChannelDetails> {
		 
		@Nullable 
		private Channel channel;
		@Nullable
		private ChannelMembershipRequest channelMembershipRequest;
		@Nullable
		private List<ChannelMember> channelMembers;
		private boolean displayBottomActionButtons;
		@Nullable
		private ResultCallback2<Boolean> loadingCallback;

		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setChannel(@NonNull Channel _channel) {
			this.channel = _channel;
			return this;
		}
		
		public Params setChannelMembershipRequest(@Nullable ChannelMembershipRequest _channelMembershipRequest) {
			this.channelMembershipRequest = _channelMembershipRequest;
			return this;
		}
		
		public Params setChannelMembers(@Nullable List<ChannelMember> _channelMembers) {
			this.channelMembers = _channelMembers;
			return this;
		}
		
		/**
		 * Defaults to false, which shows only the header and member sections.
		 */
		public Params setDisplayBottomActionButtons(boolean _displayBottomActionButtons) {
			this.displayBottomActionButtons	= _displayBottomActionButtons;
			return this;
		}
		
		/**
		 * Receives true when a membership request starts and false when its result arrives.
		 */
		public Params setLoadingCallback(@Nullable ResultCallback2<Boolean> _loadingCallback) {
			this.loadingCallback = _loadingCallback;
			return this;
		}
	}

	/**
	 * Returns true when a pending request exists and is an invite (type 1). In that case the
	 * inviter hint needs setChannelMembershipRequest to have been called. Example: id 7 with type
	 * 1 returns true, and id -1 returns false. role_type is not checked here, though the button
	 * logic only reaches the invite case for non-members.
	 */
	public static boolean requiresPendingMembershipObject(@NonNull Channel _channel) {
		// type 1: pending invitation to join the channel
		return _channel.membership_data.pending_membership_request_id != -1
				&& _channel.membership_data.pending_membership_request_type == 1;
	}
	
}
