/*
 * Renders the rows of a chat list. Each row shows either a typing-style placeholder bubble or one
 * message on the left or right side, with a date header, a send or read status line, and a
 * long-press menu for copying or deleting the message. bindRow is the entry point: it wraps each
 * message in a ChatMessageData, and the binders reuse a recycled row through its ChatRowViewHolder
 * tag. Each bind step sets every view it touches, so stale state from the row's earlier use is
 * overwritten. Deleting a message whose server id is unknown first fetches nearby messages, finds
 * the server id by reference id, and then deletes it.
 */
package com.jalladex.view.page.community.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.ActionDialog;
import com.jalladex.androidutils.DialogUtils.ButtonStyle;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.androidutils.DialogUtils.DialogStyle;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.listeners.LongClickAction;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.image.ImagePage;
import com.jalladex.view.page.chat.IdentifiedPage;

/**
 * Holds only static methods and keeps no state of its own; each call gets everything it needs
 * through its arguments.
 */
public class ChatListRenderer {

	/**
	 * Always returns a row whose holder tag is set, so a recycled message row can be turned back
	 * into a placeholder with only the left avatar and the typing-style bubble visible.
	 */
	private static View bindPlaceholderRow(final MainView mainView, View rowView, ViewGroup parent, String userProfilePictureUrl, boolean showBadge) {
		final AppController appController = mainView.getController();

		// A null rowView means the list has no view to recycle, so one is inflated and its holder
		// is built once and cached in the tag; later calls reuse that holder instead of calling
		// findViewById again.
		if (rowView == null) {
			rowView = appController.getMainActivity().getLayoutInflater().inflate(R.layout.component_chat_list_element_display, parent, false);
			rowView.setTag(new ChatRowViewHolder(rowView));
		}
		final ChatRowViewHolder holder = (ChatRowViewHolder)rowView.getTag();

		holder.timestampView.setVisibility(View.GONE);
		holder.leftContainer.setVisibility(View.VISIBLE);
		holder.leftContainer.setBackgroundResource(R.drawable.oll4inputcomposing);
		holder.leftAvatar.setVisibility(View.VISIBLE);
		holder.leftAvatarBadge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
		holder.rightContainer.setVisibility(View.GONE);
		holder.rightTextView.setVisibility(View.GONE);
		holder.rightAvatar.setVisibility(View.GONE);
		holder.rightAvatarBadge.setVisibility(View.GONE);
		// The URL is passed as given, whether null or empty; it is not normalised the way
		// ChatMessageData does for message rows.
		holder.leftAvatar.setBitmapUrl(userProfilePictureUrl);
		holder.leftTextView.setVisibility(View.GONE);
		holder.leftImageView.setVisibility(View.GONE);
		holder.statusContainer.setVisibility(View.GONE);

		return rowView;
	}

	/**
	 * isPlaceholderRow shows a typing-style bubble on the left. In that case showBadge drives only
	 * the left badge, and curUserChatMessage is ignored.
	 */
	public static View bindRow(final MainView mainView, final Page page, final int position, final @NonNull UserChatMessage curUserChatMessage, final @Nullable UserChatMessage prevUserChatMessage, View rowView, ViewGroup parent,
			boolean isMyMessage, boolean isPlaceholderRow, String userProfilePictureUrl, boolean showBadge, boolean isCurrentlyBeingSent, String sentStatusTxt) {
		if (isPlaceholderRow) {
			return bindPlaceholderRow(mainView, rowView, parent, userProfilePictureUrl, showBadge);
		} else {
			// The previous message is wrapped with the current row's flags, but only its
			// timeSeconds is read later, for the date-header check.
			return bindMessageRow(mainView, page, position, 
					new ChatMessageData(curUserChatMessage, isMyMessage, userProfilePictureUrl, showBadge), 
					(prevUserChatMessage == null ? null : (new ChatMessageData(prevUserChatMessage, isMyMessage, userProfilePictureUrl, showBadge))), 
					rowView, parent, isCurrentlyBeingSent, sentStatusTxt);
		}
	}

	/**
	 * Fills a recycled or new row from curPageElementInfos. The side is chosen by rightText: null
	 * means the left bubble, otherwise the right one. prevPageElementInfos only decides whether
	 * the timestamp header is shown.
	 */
	private static View bindMessageRow(final MainView mainView, final Page page, final int position, final @NonNull ChatMessageData curPageElementInfos, final @Nullable ChatMessageData prevPageElementInfos, View rowView, ViewGroup parent,
			boolean isCurrentlyBeingSent, String sentStatusTxt) {
		final AppController appController = mainView.getController();

		if (rowView == null) {
			rowView = appController.getMainActivity().getLayoutInflater().inflate(R.layout.component_chat_list_element_display, parent, false);
			rowView.setTag(new ChatRowViewHolder(rowView));
		}
		final ChatRowViewHolder holder = (ChatRowViewHolder)rowView.getTag();

		final String curElementDateStr = formatTimestamp(appController.getMainActivity(), curPageElementInfos.timeSeconds);
		// The header appears only when the formatted time differs from the previous message's
		// formatted time, or when there is no previous message. For example, two messages that
		// both format to the same string share one header, and only the first shows it.
		if (prevPageElementInfos == null || !formatTimestamp(appController.getMainActivity(), prevPageElementInfos.timeSeconds).equals(curElementDateStr)) {
			holder.timestampView.setVisibility(View.VISIBLE);
			holder.timestampView.setText(curElementDateStr);
		} else {
			holder.timestampView.setVisibility(View.GONE);
		}

		if (curPageElementInfos.rightText == null) {
			holder.leftContainer.setVisibility(View.VISIBLE);
			holder.leftContainer.setBackgroundResource(R.drawable.oll4chatbubble);
			holder.leftAvatar.setVisibility(View.VISIBLE);
			holder.leftAvatarBadge.setVisibility(curPageElementInfos.showLeftBadge ? View.VISIBLE : View.GONE);
			holder.rightContainer.setVisibility(View.GONE);
			holder.rightTextView.setVisibility(View.GONE);
			holder.rightAvatar.setVisibility(View.GONE);
			holder.rightAvatarBadge.setVisibility(View.GONE);

			// avatarUrl was already turned to null when blank, so a missing or empty URL falls
			// back to the generic person icon.
			if(curPageElementInfos.avatarUrl == null) {
				holder.leftAvatar.setImageResource(R.drawable.ic_person_solid);
			} else {
				holder.leftAvatar.setBitmapUrl(curPageElementInfos.avatarUrl);
			}

			// A left bubble shows either text or an image, never both. When an image URL is
			// present, the message text is not shown.
			if (curPageElementInfos.leftImageUrl == null) {
				holder.leftTextView.setVisibility(View.VISIBLE);
				holder.leftImageView.setVisibility(View.GONE);
				setDecodedText(holder.leftTextView, curPageElementInfos.leftText);
				// The text colour is set on every bind because recycled rows reuse the same
				// TextView.
				holder.leftTextView.setTextColor(DialogUtils.getColor(appController.getMainActivity(),R.color.default_text_color));
			} else {
				holder.leftTextView.setVisibility(View.GONE);
				holder.leftImageView.setVisibility(View.VISIBLE);
				holder.leftImageView.setBitmapUrl(curPageElementInfos.leftImageUrl);
				// A new listener is attached on each bind, so it captures this row's URL and id. A
				// recycled row therefore never opens the image of the message it showed before.
				holder.leftImageView.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHAT_PICTURE_CLICK) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle click) {
						page.openPage(new ImagePage(mainView, curPageElementInfos.leftImageUrl));
						// messageId may be null for a message that has no server id yet; it is
						// passed on as it is.
						click.completeWithItemId(curPageElementInfos.messageId);
					}
				});
			}
		} else {
			holder.leftContainer.setVisibility(View.GONE);
			holder.leftAvatar.setVisibility(View.GONE);
			holder.leftAvatarBadge.setVisibility(View.GONE);
			holder.leftTextView.setVisibility(View.GONE);
			holder.rightContainer.setVisibility(View.VISIBLE);
			holder.rightAvatar.setVisibility(View.VISIBLE);
			holder.rightAvatarBadge.setVisibility(curPageElementInfos.showRightBadge ? View.VISIBLE : View.GONE);
			// rightAvatarUrl may be null after blank-trimming, and unlike the left avatar there is
			// no fallback icon here.
			holder.rightAvatar.setBitmapUrl(curPageElementInfos.rightAvatarUrl);
			if (curPageElementInfos.rightImageUrl == null) {
				holder.rightTextView.setVisibility(View.VISIBLE);
				holder.rightImageView.setVisibility(View.GONE);
				setDecodedText(holder.rightTextView, curPageElementInfos.rightText);
			} else {
				holder.rightTextView.setVisibility(View.GONE);
				holder.rightImageView.setVisibility(View.VISIBLE);
				holder.rightImageView.setBitmapUrl(curPageElementInfos.rightImageUrl);
				holder.rightImageView.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHAT_PICTURE_CLICK) {
					@Override
					public void onClickImpl(View view, @NonNull ClickHandle click) {
						page.openPage(new ImagePage(mainView, curPageElementInfos.rightImageUrl));
						click.completeWithItemId(curPageElementInfos.messageId);
					}
				});
			}
		}
		// Status has three cases. While sending, the progress bar shows and the status text is
		// INVISIBLE rather than GONE, so it keeps its space. With no status text, the whole
		// container is hidden. Otherwise the text and the check mark show.
		if (isCurrentlyBeingSent) {
			holder.statusContainer.setVisibility(View.VISIBLE);
			holder.sendProgressBar.setVisibility(View.VISIBLE);
			holder.readStatusCheck.setVisibility(View.GONE);
			holder.readStatusTextView.setVisibility(View.INVISIBLE);
		} else if (sentStatusTxt == null) {
			holder.statusContainer.setVisibility(View.GONE);
			holder.readStatusCheck.setVisibility(View.GONE);
		} else {
			holder.statusContainer.setVisibility(View.VISIBLE);
			holder.sendProgressBar.setVisibility(View.GONE);
			holder.readStatusTextView.setVisibility(View.VISIBLE);
			holder.readStatusTextView.setText(sentStatusTxt);
			holder.readStatusCheck.setVisibility(View.VISIBLE);
		}

		// sets data to the various views of this row
		holder.leftTextView.setTag(curPageElementInfos);
		// The tag on each content view is what attachLongClickMenu reads when the user
		// long-presses, so it must be set on every bind before the row is shown.
		holder.leftImageView.setTag(curPageElementInfos);
		holder.rightTextView.setTag(curPageElementInfos);
		holder.rightImageView.setTag(curPageElementInfos);

		// attach long click func to those elements
		attachLongClickMenu(appController, page, holder.leftTextView, position);
		attachLongClickMenu(appController, page, holder.leftImageView, position);
		attachLongClickMenu(appController, page, holder.rightTextView, position);
		attachLongClickMenu(appController, page, holder.rightImageView, position);

		return rowView;
	}

	/**
	 * Converts epoch seconds into the relative past-time string that is used both as the date
	 * header and as the key for comparing consecutive messages.
	 */
	private static String formatTimestamp(@NonNull Context context, long epochSeconds) {
		return RETimeFormatter.pastMessageTimeToString(context, RETimeFormatter.TimeConverter.fromEpochSeconds(epochSeconds));
	}

	/**
	 * Message text is parsed as HTML, so markup and entities in a message are rendered rather than
	 * shown literally.
	 */
	private static void setDecodedText(TextView textView, String text) {
		textView.setText(DialogUtils.fromHtml(text));
	}

	private static void attachLongClickMenu(final AppController appController, final Page page, final View targetView, final int position) {
		// The tag is read when the press happens, not when the listener is attached, so the menu
		// always acts on the message currently bound to the view.
		targetView.setOnLongClickListener(new LongClickAction(AnalyticsAction.ROW_LONG_CLICK) {
			@Override
			public boolean onLongClickImpl(View viewThatWasClicked, ClickHandle clickHandle) {
				Object tagObj = targetView.getTag();
				// Views without a ChatMessageData tag return false, which leaves the long press
				// unconsumed.
				if (tagObj instanceof ChatMessageData) {
					final ChatMessageData data = (ChatMessageData)tagObj;

					String content = null;
					// Only text views give copyable content. For image views content stays null,
					// so the copy option is left out.
					if (targetView instanceof TextView) {
						content = ((TextView)targetView).getText().toString();
					}

					final ActionDialog dialog = new ActionDialog(appController.getMainActivity(), DialogStyle.MULTI_CHOICE_DIALOG_STYLE_CENTERED);
					// A bubble with empty text gets no copy option. If the message also has no id,
					// the dialog is shown with no options at all.
					if (!StringUtils.isNullOrEmpty(content)) {
						final String toCopy = content;
						dialog.addOption(AnalyticsAction.COPY_TO_CLIPBOARD)
						.setTitleRes(R.string.copy_to_clipboard)
						.setAction(new Runnable() {
							@Override
							public void run() {
								DialogUtils.copyToClipboard(appController.getMainActivity(), toCopy);
							}
						});
					}

					// Deleting needs either a server id or a reference id, so messages without
					// either are offered no delete option.
					if (data.isPersisted()) {
						dialog.addOption(AnalyticsAction.DELETE_CHAT_MESSAGE)
						.setTitleRes(R.string.delete_chat_message)
						.setButtonStyle(ButtonStyle.LIGHT_RED_ROUNDED)
						.setAction(new Runnable() {
							@Override
							public void run() {
								// The delete option opens a second yes/no dialog, and the request
								// is sent only after the positive answer.
								DialogUtils.showDialog(new DialogBuilder(appController.getMainActivity())
								.setTitle(R.string.delete_chat_message)
								.setMessage(R.string.delete_chat_message_confirmation)
								.setPositiveButtonText(R.string.yes)
								.setNegativeButtonText(R.string.no)
								.setPositiveAction(new Runnable() {
									@Override
									public void run() {
										deleteMessage(appController, page, position, data);
									}
								}));
							}
						});
					}

					DialogUtils.showActionDialog(dialog);

					// The click is completed and true is returned, so the long press is consumed
					// and does not also trigger a normal click.
					clickHandle.complete();
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * A successful delete refreshes the page. A false result shows a toast saying the message
	 * could not be deleted.
	 */
	private static void deleteMessage(final AppController appController, final Page page, final int position, final ChatMessageData data) {
		final DeleteRequestCallBack<UserChatMessage> deleteCallback = new DeleteRequestCallBack<UserChatMessage>() {
			@Override
			public void requestResult(boolean result) {
				if (result) {
					page.refreshUI();
				} else {
					DialogUtils.showToast(appController.getMainActivity(), R.string.could_not_delete_chat_message);
				}
			}
		};

		// The chat id comes from the page only when the page is an IdentifiedPage. For any other
		// page the delete stops right away.
		final Integer chatId = (page instanceof IdentifiedPage) ? ((IdentifiedPage)page).getChatId() : null;
		if (chatId == null) {
			// Without a chat id nothing is sent, and the callback is called directly with a null
			// result and code 0.
			deleteCallback.requestResult(null, 0, "");
			return;
		}

		// The server id is preferred. The reference-id search runs only when no server id was
		// stored, because messageId is null when the message's id was 0.
		if (data.messageId != null) {
			appController.getWebserviceAPI().deleteChatMessage(data.messageId, deleteCallback);
		} else if (data.messageRefId != null) {
			// no server id yet: look the message up by its reference id among the messages around its position
			appController.getWebserviceAPI().getChatMessages(chatId, Math.max(1, position+1 - 10), position+1 + 10, new GetRequestCallBack() {
				protected void handleResult(@Nullable ResourcesListResource<UserChatMessage> userChatMessageListResource, int responseCode, String errorMsg) {
					// A null list, such as a failed fetch, is passed to the callback as a null
					// result with code 0, and no delete is sent.
					if (userChatMessageListResource == null) {
						deleteCallback.requestResult(null, 0, "");
						return;
					}

					for (UserChatMessage message : userChatMessageListResource.resourcesList) {
						// The first message whose reference id matches is deleted. If none match,
						// the delete has failed.
						if (StringUtils.equalsNullSafe(message.message_ref_id, data.messageRefId)) {
							appController.getWebserviceAPI().deleteChatMessage(message.id, deleteCallback);
							return;
						}
					}
					deleteCallback.requestResult(null, 0, "");
				}

				@Override
				protected void requestResult(@Nullable Object result, int responseCode, String errorMsg) {
					// Casts the generic result to the list type before handling it. A null result
					// passes through the cast as null, which handleResult then checks.
					handleResult((ResourcesListResource) result, responseCode, errorMsg);
				}
			});
		}
	}

	/**
	 * Caches each subview lookup of a row layout. Both binders rely on every field being set once
	 * in the constructor and reused on every later bind.
	 */
	static final class ChatRowViewHolder {

		ChatRowViewHolder(final View rv) {
			timestampView = (TextView)rv.findViewById(R.id.component_chat_list_element_timestamp_textview);

			leftContainer = rv.findViewById(R.id.component_chat_list_element_left_container);
			leftAvatar = (WebRoundImageView)rv.findViewById(R.id.component_chat_list_element_left_avatar_imageview);
			leftAvatarBadge = rv.findViewById(R.id.component_chat_list_element_left_avatar_badge_view);
			leftTextView = (TextView)rv.findViewById(R.id.component_chat_list_element_left_textview);
			leftImageView = (WebImageView)rv.findViewById(R.id.component_chat_list_element_left_imageView);

			rightContainer  = rv.findViewById(R.id.component_chat_list_element_right_container);
			rightTextView = (TextView)rv.findViewById(R.id.component_chat_list_element_right_textview);
			rightImageView = (WebImageView)rv.findViewById(R.id.component_chat_list_element_right_imageView);
			rightAvatar = (WebRoundImageView)rv.findViewById(R.id.component_chat_list_element_right_avatar_imageview);
			rightAvatarBadge = rv.findViewById(R.id.component_chat_list_element_right_avatar_badge_view);

			statusContainer = rv.findViewById(R.id.component_chat_list_element_message_status_container);
			readStatusTextView = (TextView)rv.findViewById(R.id.component_chat_list_element_read_message_status);
			readStatusCheck = rv.findViewById(R.id.component_chat_list_element_read_message_status_check);
			sendProgressBar = rv.findViewById(R.id.component_chat_list_element_send_message_progressbar);
		}

		final TextView timestampView;

		final View leftContainer;
		final WebRoundImageView leftAvatar;
		final View leftAvatarBadge;
		final TextView leftTextView;
		final WebImageView leftImageView;

		final View rightContainer;
		final TextView rightTextView;
		final WebImageView rightImageView;
		final WebRoundImageView rightAvatar;
		final View rightAvatarBadge;

		final View statusContainer;
		final TextView readStatusTextView;
		final View readStatusCheck;
		final View sendProgressBar;
	}

	/**
	 * A value snapshot of one message, prepared for one side of the row. Blank URLs are stored as
	 * null so the binders can test presence with a single null check.
	 */
	private static final class ChatMessageData {

		private ChatMessageData(int message_id, @Nullable String message_ref_id, long time, String avatarUrl, boolean showLeftBadge, String leftText, String leftImageUrl, String rightText, String rightImageUrl, String rightAvatarUrl, boolean showRightBadge) {
			// An id of 0 is stored as null, so 0 counts as "no server id" in isPersisted and
			// deleteMessage.
			this.messageId    = (message_id == 0 ? null : message_id);
			this.messageRefId = message_ref_id;
			this.timeSeconds   = time;
			// Text fields are kept as given and are not trimmed; only the URL fields are
			// normalised.
			this.avatarUrl     = nullIfBlank(avatarUrl);
			this.showLeftBadge = showLeftBadge;
			this.leftText      = leftText;
			this.leftImageUrl  = nullIfBlank(leftImageUrl);
			this.rightText     = rightText;
			this.rightImageUrl = nullIfBlank(rightImageUrl);
			this.rightAvatarUrl = nullIfBlank(rightAvatarUrl);
			this.showRightBadge = showRightBadge;
		}

		ChatMessageData(@NonNull UserChatMessage message, boolean isMyMessage, String avatarUrl, boolean showBadge) {
			// When isMyMessage is true, text, image and avatar go to the right-hand fields and the
			// left ones stay null. When it is false, the reverse. bindMessageRow picks the side by
			// testing rightText for null, so exactly one side is filled per message.
			this(message.id, message.message_ref_id, message.time, 
					(isMyMessage ? null : avatarUrl), 
					(!isMyMessage && showBadge),
					(isMyMessage ? null : message.message), 
					(isMyMessage ? null : message.image_url), 
					(isMyMessage ? message.message : null), 
					(isMyMessage ? message.image_url : null), 
					(isMyMessage ? avatarUrl : null), 
					(isMyMessage && showBadge));
		}

		/**
		 * Both null and the empty string come back as null; any other string, even one made only
		 * of spaces, is returned unchanged.
		 */
		private static String nullIfBlank(String str) {
			return (StringUtils.isNullOrEmpty(str) ? null : str);
		}

		/**
		 * True when either id is present. This gates the delete option, even though deleteMessage
		 * can still fail later if the reference id is not found.
		 */
		boolean isPersisted() {
			return (messageId != null || messageRefId != null);
		}

		@Nullable
		final Integer messageId;
		@Nullable
		final String messageRefId;
		final long timeSeconds;
		final String avatarUrl; // null if none
		final boolean showLeftBadge;
		final String leftText; // null if none
		final String leftImageUrl; // null if none
		final String rightText; // null if none
		final String rightImageUrl; // null if none
		final String rightAvatarUrl; // null if none
		final boolean showRightBadge;
	}
}
