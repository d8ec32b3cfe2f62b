package com.jalladex.view.page.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.ResourceListAdapter;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.view.page.community.chat.ChatListRenderer;

/**
 * The messages of a chat, the latest at the bottom, loaded page by page from the latest back;
 * the typing row, when shown, is last. The user's last message carries the sending state and
 * the status line of the chat. The wait view shows while the first page loads, the empty view
 * when there is no message.
 */
class ChatAdapter extends ResourceListAdapter<UserChatMessage> {
	@NonNull final ChatPageComponent component;
	@NonNull private final View waitView;

	ChatAdapter(@NonNull ChatPageComponent component, @NonNull MainActivity activity, @NonNull ListView listView, @NonNull View waitView) {
		super(activity, listView);
		this.component = component;
		this.waitView = waitView;
		reload();
	}

	@Override
	protected boolean isNewestAtBottom() {
		return true;
	}

	@Override
	protected void loadPage(int firstIndex, int howMuchToLoad, Runnable onSuccess, Runnable onFailure) {
		// Index 1 is the first page, the latest messages. Only that load shows the wait view;
		// older pages load without it.
		if (firstIndex == 1) {
			waitView.setVisibility(View.VISIBLE);
		}
		// The range includes both ends: firstIndex 1 with howMuchToLoad 20 asks for messages 1 to
		// 20.
		component.controller.getWebserviceAPI().getChatMessages(component.chatUser.id, firstIndex, firstIndex + howMuchToLoad - 1,
				new ChatStatusCallBack(this, firstIndex, howMuchToLoad, onSuccess, onFailure));
	}

	/**
	 * Shows the loaded page, then runs onSuccess; runs onFailure for no page.
	 */
	void onPageLoaded(int firstIndex, int howMuchToLoad, Runnable onSuccess, Runnable onFailure, @Nullable ResourcesListResource<UserChatMessage> page) {
		// Hidden on the UI thread for every result, failures included, so a failed first load does
		// not leave the wait view up.
		activity.runOnUiThread(() -> waitView.setVisibility(View.GONE));
		if (page == null) {
			onFailure.run();
			return;
		}
		showPage(firstIndex, howMuchToLoad, page.resourcesList);
		onSuccess.run();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The empty view shows only while the wait view is not visible, so an empty list during
		// the first load does not read as a chat with no message.
		component.emptyMessageView.setVisibility(items.isEmpty() && waitView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	@Override
	protected View getView(int position, UserChatMessage message, ViewGroup parent, @Nullable View rowView) {
		// The typing row is recognised by identity with the shared placeholder, and it is never
		// counted as the user's.
		boolean isPlaceholder = message == ChatPageComponent.placeholderMessage;
		boolean isMyMessage = !isPlaceholder && message.from_user_id == component.currentUser.id;
		User sender = isMyMessage ? component.currentUser : component.chatUser;
		boolean isLastOfMine = isMyMessage && position == lastIndexOfMine();
		return ChatListRenderer.bindRow(component.navigator, component.page, position, message, position > 0 ? getItem(position - 1) : null, rowView, parent,
				isMyMessage, isPlaceholder, sender.avatar_thumb_url, sender.hasCCUserBadge(), isLastOfMine && component.isSending, isLastOfMine ? component.statusText : null);
	}

	/**
	 * Index of the user's latest loaded message, skipping the typing row. It is -1 when none of
	 * the loaded items is the user's.
	 */
	private int lastIndexOfMine() {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i) != ChatPageComponent.placeholderMessage && items.get(i).from_user_id == component.currentUser.id) {
				return i;
			}
		}
		return -1;
	}
}
