/*
 * Shows another user's profile header and, below it, a footer whose rows reflect the friendship
 * between that user and the viewer. refreshData copies the friendship flags from the page's user
 * into fields, and rebuildOptions turns those fields into either the accept/decline bar or one
 * status or action row, plus a message row when chat is on. Button and row handlers set a busy
 * flag and rebuild at once, call the web service, then update the flags and rebuild again from the
 * callback through refreshOnUiThread. The overflow menu offers block or unblock behind a
 * confirmation dialog.
 */
package com.jalladex.view.page.chat;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.CommunityChatLauncher;
import com.jalladex.view.page.subpage.ProfileHeaderHelper;
import com.jalladex.view.page.subpage.ProfileHeaderHelper.ProfileHeaderView;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBLeftNeutralColorIconRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.net.HttpURLConnection;

public class OtherUserProfilePage extends SubPage {
	
	/**
	 * Header views that ProfileHeaderHelper fills on every refreshData, even when the user is
	 * null.
	 */
	private ProfileHeaderView profileHeader;
	
	/**
	 * Accept/decline bar, shown only while a received request is pending or being answered and
	 * hidden in every other state.
	 */
	private View friendRequestContainer;
	private View acceptButton;
	private View declineButton;
	
	/**
	 * Holds the generated rows; it is emptied and refilled on each rebuild.
	 */
	private LinearLayout otherOptionsContainer;
	
	/**
	 * Stays null until refreshData sees a user, and rebuildOptions draws nothing while it is null.
	 */
	@Nullable
	private Integer userId = null;
	/**
	 * Friendship flags are seeded from the user in refreshData and then changed by request
	 * callbacks without refetching the user.
	 */
	private boolean isFriend = false;
	private boolean requestSent;
	private boolean hasRequestReceived;
	/**
	 * Busy flags: isUpdating covers the add-friend and unfriend calls, and isResponding covers
	 * accept and decline; each is set before its call and cleared in its callback.
	 */
	private boolean isUpdating = false;
	private boolean isResponding = false;
	
	OtherUserProfilePage(AppController appController, MainView mainView, IdentifiedPage parentPage) {
		super(appController, mainView, parentPage);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.subpage_other_user_profile;
	}

	@Override
	public void bindViews(View rootView) {
		profileHeader                    = new ProfileHeaderView(rootView);
		
		friendRequestContainer           = rootView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_container);
		acceptButton                     = rootView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_accept_button);
		declineButton                    = rootView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_decline_button);
		otherOptionsContainer            = rootView.findViewById(R.id.component_other_profile_footer_other_options_container);
		
		// Accept asks for confirmation, and only the dialog's positive action sends the response;
		// the click handle is completed as soon as the dialog is shown, not when the request ends.
		acceptButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ACCEPT) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				
				final User user = identifiedPage.user;
				
				if (user == null) return;
				
				DialogUtils.showDialog(new DialogUtils.DialogBuilder(mainView.getMainActivity())
					.setMessage(R.string.confirm_request_question)
					.setNegativeButtonText(R.string.cancel)
					.setPositiveButtonText(R.string.yes)
					.setPositiveAction(new Runnable() {
						@Override
						public void run() {
							// Marking the response as in progress before the call makes the next
							// rebuild keep the bar visible with both buttons disabled, so the
							// request cannot be answered twice.
							isResponding = true;
							refreshOnUiThread();
							
							FriendRequestActions.respondToFriendRequest(mainView, user.id, true, new ResultCallback2<Boolean>() {
								
								@Override
								public void result(@NonNull Boolean result) {
									isResponding = false;
									// A false result only clears the busy flag, so the bar comes
									// back with its buttons enabled for another try.
									if (Boolean.TRUE.equals(result)) {
										isFriend = true;
									}
									refreshOnUiThread();
								}
							});
						}
					})
				);
				
				clickHandle.complete();
			}
		});
		
		declineButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.DECLINE) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				
				final User user = identifiedPage.user;
				
				if (user == null) return;
				
				DialogUtils.showDialog(new DialogUtils.DialogBuilder(mainView.getMainActivity())
					.setMessage(R.string.decline_request_question)
					.setNegativeButtonText(R.string.cancel)
					.setPositiveButtonText(R.string.yes)
					.setPositiveAction(new Runnable() {
						@Override
						public void run() {
							isResponding = true;
							refreshOnUiThread();
							
							FriendRequestActions.respondToFriendRequest(mainView, user.id, false, new ResultCallback2<Boolean>() {
								
								@Override
								public void result(@NonNull Boolean result) {
									isResponding = false;
									if (Boolean.TRUE.equals(result)) {
										// Only hasRequestReceived changes here; with requestSent
										// and isFriend still false, the rebuild falls through to
										// the Add friend row.
										hasRequestReceived = false;
									}
									refreshOnUiThread();
								}
							});
						}
					})
				);
				
				clickHandle.complete();
			}
		});
	}
	
	/**
	 * Each row is followed by a separator view, so a Friends row plus the chat row gives four
	 * children in the container.
	 */
	private void addOptionRow(LinearLayout container, int titleRes, int iconRes, @Nullable AnalyticsClickListener clickListener) {
		
		container.addView(UIBlocksContainer.createUIBlock(mainView.getMainActivity(), new UIBLeftNeutralColorIconRowItem.Params(mainView.getMainActivity())
			.setIconImageResId(iconRes)
			.setTitle(titleRes)
			.setOnClickListener(clickListener)
		).getInflatedView());
		
		container.addView(UIBlocksContainer.createUIBlock(mainView.getMainActivity(), new UIBHorizontalSeparator.Params(mainView.getMainActivity())).getInflatedView());
		
	}
	
	/**
	 * Callbacks may arrive off the main thread, so the rebuild is posted to the UI thread;
	 * Activity.runOnUiThread runs it at once when the caller is already there.
	 */
	private void refreshOnUiThread() {
		
		mainView.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rebuildOptions();
			}
		});
	}
	
	private void rebuildOptions() {
		// Guards calls made before refreshData has a user, since the handlers below need the id.
		if (userId == null) return;

		// Clearing first keeps rows from piling up across repeated rebuilds.
		otherOptionsContainer.removeAllViews();

		// Branches are checked in priority order and exactly one runs: friend, answering, busy,
		// request received, request sent, otherwise add friend. For example, a user with is_friend
		// true and a pending received request shows only the Friends row.
		if (isFriend) {
			friendRequestContainer.setVisibility(View.GONE);
			addOptionRow(otherOptionsContainer, R.string.friends, R.drawable.ic_check, new AnalyticsClickListener(AnalyticsAction.OPEN_REMOVE_FRIEND_DIALOG) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					final User user = identifiedPage.user;
					
					if (user == null) return;
					
					DialogUtils.showDialog(new DialogUtils.DialogBuilder(mainView.getMainActivity())
						.setMessage(mainView.getMainActivity().getString(R.string.unfriend_x_question, user.username))
						.setPositiveButtonText(mainView.getMainActivity().getString(R.string.unfriend))
						.setNegativeButtonText(mainView.getMainActivity().getString(R.string.cancel))
						.setPositiveAction(new Runnable() {
							
							@Override
							public void run() {
								isUpdating = true;
								refreshOnUiThread();
								
								// Only a non-null returned user counts as success; on failure
								// isFriend stays true and the Friends row is drawn again.
								mainView.getController().getWebserviceAPI().removeFriend(userId, new PutRequestCallBack<User>() {
									
									@Override
									protected void requestResult(@Nullable User respondedUser) {
										if (respondedUser != null) {
											isFriend = false;
										}
										isUpdating = false;
										refreshOnUiThread();
									}
								});
							}
						})
					);
					
					clickHandle.complete();
				}
			});
		}else if (isResponding) {
			// While an answer is in flight the bar stays on screen, but both buttons are disabled.
			friendRequestContainer.setVisibility(View.VISIBLE);
			
			acceptButton.setEnabled(false);
			declineButton.setEnabled(false);
		}else if (isUpdating) {
			friendRequestContainer.setVisibility(View.GONE);
			
			// A null listener gives a row that only shows the working text.
			addOptionRow(otherOptionsContainer, R.string.working, R.drawable.ic_add, null);
		}else if (hasRequestReceived) {
			friendRequestContainer.setVisibility(View.VISIBLE);
			
			// The buttons are enabled again here because the responding branch leaves them
			// disabled.
			acceptButton.setEnabled(true);
			declineButton.setEnabled(true);
		}else if (requestSent) {
			friendRequestContainer.setVisibility(View.GONE);
			// When a request has already been sent, the row shows a plain status with no click
			// action.
			addOptionRow(otherOptionsContainer, R.string.friend_request_sent, R.drawable.ic_check, null);
		}else {
			friendRequestContainer.setVisibility(View.GONE);
			AnalyticsClickListener addFriendListener = new AnalyticsClickListener(AnalyticsAction.ADD_FRIEND) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					// Ignores repeated taps made between the flag being set and the rebuild
					// replacing this row.
					if (isUpdating) return;
					
					isUpdating = true;
					refreshOnUiThread();
					
					mainView.getController().getWebserviceAPI().sendFriendRequest(userId, new PostRequestCallBack<FriendRequest>() {
						
						@Override
						protected void requestResult(@Nullable FriendRequest respondedFriendRequest, int responseCode, String message) {
							isUpdating = false;
							
							if (respondedFriendRequest == null) {
								// HTTP 403 is the only failure given its own message; any other
								// failure just redraws the Add friend row.
								if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {//is blocked
									DialogUtils.showDialog(new DialogUtils.DialogBuilder(mainView.getMainActivity())
										.setTitle(R.string.error)
										.setMessage(R.string.user_is_blocked_cannot_send_request)
									);
								}
							}else {
								requestSent = true;
							}
							
							refreshOnUiThread();
						}
					});
					
					clickHandle.complete();
				}
			};
			addOptionRow(otherOptionsContainer, R.string.add_friend, R.drawable.ic_add, addFriendListener);
		}

		// The message row is appended after whichever state row was built, including in the
		// accept/decline state, where the container otherwise stays empty.
		if (mainView.getModel().getSettings().isChatEnabled()) {
			AnalyticsClickListener sendMessageClickListener = new AnalyticsClickListener(AnalyticsAction.OPEN_OTHER_USER_CHAT) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					CommunityChatLauncher.openUserChat(mainView, userId, 1);
					clickHandle.complete();
				}
			};
			addOptionRow(otherOptionsContainer, R.string.message, R.drawable.ic_all, sendMessageClickListener);
		}
	}

	@Override
	public void refreshData() {
		
		User user = identifiedPage.user;
		
		ProfileHeaderHelper.fillHeader(mainView, profileHeader, user, true);
		
		if (user == null) return;
		
		// Boolean.TRUE.equals maps null flags to false, so a user with no friendship data shows
		// the Add friend row.
		userId      = user.id;
		isFriend    = Boolean.TRUE.equals(user.is_friend                   );
		hasRequestReceived = Boolean.TRUE.equals(user.pending_friend_request_received);
		requestSent = Boolean.TRUE.equals(user.pending_friend_request_sent);
		
		rebuildOptions();
	}

	@Override
	public int getTitleResId() {
		return R.string.profile;
	}
	
	@Override
	public AnalyticsContext getPageType() {
		return AnalyticsContext.OTHER_USER_PROFILE;
	}

	@Override
	protected void addOverflowOptions(@NonNull final User user, @NonNull ClickHandle clickHandle) {
		String dialogMsg;
		Runnable actionRunnable;
		String dialogActionMsg;
		String dialogCancelMsg;
		int dialogTitleRes;
		
		// Only an explicit false picks the block path; a null is_blocked falls into the unblock
		// branch. Both branches fill the same dialog fields, so the shared confirmation below is
		// built once.
		if (Boolean.FALSE.equals(user.is_blocked)) {
			dialogTitleRes = R.string.block_this_user;
			dialogMsg      = mainView.getMainActivity().getString(R.string.block_x_question, user.username);
			dialogActionMsg = mainView.getMainActivity().getString(R.string.block);
			dialogCancelMsg = mainView.getMainActivity().getString(R.string.cancel);
			
			actionRunnable = new Runnable() {
				
				@Override
				public void run() {
					// The wait view covers the page until the block request answers.
					identifiedPage.setWaitViewVisible(true);
					
					mainView.getController().getWebserviceAPI().blockUser(user.id, new PutRequestCallBack<User>() {
						
						@Override
						public void requestResult(User respondedUser, int responseCode, String message) {
							// The confirmation and closing follow a block that was done; a failed
							// one leaves the page as it was.
							if (respondedUser == null) {
								identifiedPage.setWaitViewVisible(false);
								return;
							}
							DialogUtils.showDialog(new DialogUtils.DialogBuilder(mainView.getMainActivity())
								.setTitle(R.string.added_to_blocklist)
								.setMessage(R.string.how_to_unblock_message)
							);
							
							// On success the page is closed rather than refreshed.
							identifiedPage.closeSubPage();
						}
					});
				}
			};
			
		}else {
			dialogTitleRes = R.string.unblock_this_user;
			dialogMsg      = mainView.getMainActivity().getString(R.string.unblock_x_question, user.username);
			dialogActionMsg = mainView.getMainActivity().getString(R.string.unblock);
			dialogCancelMsg = mainView.getMainActivity().getString(R.string.cancel);
			
			actionRunnable = new Runnable() {
				
				@Override
				public void run() {
					identifiedPage.setWaitViewVisible(true);
					
					mainView.getController().getWebserviceAPI().unblockUser(user.id, new PutRequestCallBack<User>() {
						
						@Override
						public void requestResult(User respondedUser, int responseCode, String message) {
							// refreshUI runs whatever the result, with no check of respondedUser
							// or the response code.
							identifiedPage.refreshUI();
						}
					});
				}
			};
		}

		// A single overflow option takes its title and confirmation text from the branch above,
		// and it is tagged with the block analytics action in both cases.
		DialogUtils.ActionDialog dialog = new DialogUtils.ActionDialog(mainView.getMainActivity(), DialogUtils.DialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT);
		dialog.addOption(AnalyticsAction.DIALOG_OPTION_BLOCK)
		.setTitleRes(dialogTitleRes)
		.setButtonStyle(DialogUtils.ButtonStyle.LIGHT_NO_BORDERS)
		.setAction(new Runnable() {
			
			@Override
			public void run() {
				DialogUtils.showDialog(new DialogUtils.DialogBuilder(mainView.getMainActivity())
					.setMessage(dialogMsg)
					.setPositiveButtonText(dialogActionMsg)
					.setNegativeButtonText(dialogCancelMsg)
					.setPositiveAction(actionRunnable)
				);
			}
		});
		DialogUtils.showActionDialog(dialog);
		
		// The click handle completes once the menu is shown, not after any choice in it.
		clickHandle.complete();
	}

}
