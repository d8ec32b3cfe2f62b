/*
 * Drives the inbox screen by wiring a pull-to-refresh list to an InboxListAdapter, binding each
 * conversation row and reacting to input and events. Taps open the chat with the row's other user.
 * Long presses on rows with a last message offer a two-step delete, and the floating button opens
 * NewMessagePage. The list reloads on the first load, on returning to this page, after a
 * successful delete, on a session change and on event type 201. It also reloads on chat activity
 * for a user who already has a row, which reloadIfUserListed checks on the UI thread.
 */
package com.jalladex.view.page.community.chat;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.AnalyticsItemClickListener;
import com.jalladex.androidutils.view.listeners.AnalyticsItemLongClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.DialogUtils.ActionDialog;
import com.jalladex.androidutils.DialogUtils.ButtonStyle;
import com.jalladex.androidutils.DialogUtils.DialogBuilder;
import com.jalladex.androidutils.DialogUtils.DialogStyle;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.events.ModelEvent;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.chat.IdentifiedPage;
import com.jalladex.view.page.community.CommunityChatLauncher;
import com.jalladex.androidutils.view.uicomponents.listview.BaseListAdapter;
import com.jalladex.ColorHelper;

public class InboxListComponent {
	
	/**
	 * Package-private so that InboxListAdapter can reach the web service and the main activity
	 * through it.
	 */
	final AppController controller;
	private final Page page;
	private final MainView pageHost;
	
	private final PullToRefreshListViewContainer listContainer;
	private final FloatingActionButton fab;
	
	/**
	 * Assigned in setUpViews, which the constructor calls, so it is set before any listener
	 * registered there can fire.
	 */
	private BaseListAdapter<Object> adapter;
	
	public InboxListComponent(MainView pageHost, final Page page, View view, @IdRes int listRid, @IdRes int fabRid) {
		this.pageHost = pageHost;
		this.controller = pageHost.getController();
		this.page = page;
		
		// The list is looked up inside the passed view, but the button is looked up through the
		// page.
		listContainer = view.findViewById(listRid);
		fab = (FloatingActionButton) page.findViewById(fabRid);
		
		// Runs last, after every field it reads has been assigned.
		setUpViews();
	}
	
	private void showDeleteDialog(@NonNull ClickHandle clickHandle, @NonNull final UserInbox inbox) {
		ActionDialog actionDialog = new ActionDialog(controller.getMainActivity(), DialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM);
		// Choosing delete does not delete yet; it opens a yes/no confirmation, and only the yes
		// action calls deleteConversation.
		actionDialog.addOption(AnalyticsAction.DIALOG_OPTION_DELETE).setTitleRes(R.string.delete_conversation).setButtonStyle(ButtonStyle.LIGHT_RED_ROUNDED).setAction(new Runnable() {
			@Override
			public void run() {
				DialogUtils.showDialog(new DialogBuilder(controller.getMainActivity()).setTitle(R.string.delete_conversation).setMessage(R.string.delete_conversation_confirmation_message).setPositiveButtonText(R.string.yes).setNegativeButtonText(R.string.no).setPositiveAction(new Runnable() {
					@Override
					public void run() {
						deleteConversation(inbox);
					}
				}));
			}
		});
		
		DialogUtils.showActionDialog(actionDialog);
		// The click is completed as soon as the action sheet is shown, whatever the user picks
		// afterwards.
		clickHandle.complete();
	}
	static View bindInboxRow(AppController controller, View rowView, ViewGroup parent, UserInbox userInbox) {
		// A row is inflated only when there is no view to reuse; its holder is stored as the tag
		// so reused rows skip the view lookups.
		if (rowView == null) {
			rowView = controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_inbox_list_element_display, parent, false);
			rowView.setTag(new InboxRowHolder(rowView));
		}
		
		InboxRowHolder holder = (InboxRowHolder) rowView.getTag();
		
		holder.avatarImage.setBitmapUrl(userInbox.other_user.avatar_thumb_url);
		holder.avatarBadge.setVisibility(userInbox.other_user.hasCCUserBadge() ? View.VISIBLE : View.GONE);
		
		holder.userName.setText(userInbox.other_user.username);
		
		// Visibility and text are set again on every bind because the view may be a reused row
		// that showed another conversation.
		holder.messageContainer.setVisibility(View.VISIBLE);
		
		// A last message time of -1 shows the chat_with text with the other user's first name and
		// hides the date; long presses ignore these rows too.
		if (userInbox.last_message_time == -1) {
			holder.lastMessage.setText(controller.getMainActivity().getString(R.string.chat_with, userInbox.other_user.firstname));
			holder.lastMessageDate.setVisibility(View.GONE);

		} else {

			// For an image message a fixed string is shown; otherwise the message text is rendered
			// as HTML.
			holder.lastMessage.setText(userInbox.last_message_is_image ? "\ud83d\udcf7" : DialogUtils.fromHtml(userInbox.last_message));
			holder.lastMessageDate.setVisibility(View.VISIBLE);
			// last_message_time is read as seconds since the epoch.
			holder.lastMessageDate.setText(RETimeFormatter.pastMessageTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(userInbox.last_message_time)));
		}
		
		holder.lastMessage.setHint(ColorHelper.getUnreadHint(controller.getMainActivity(), userInbox.num_unread));
		
		// Counts of zero or below hide the badge.
		if (userInbox.num_unread > 0) {
			DialogUtils.setUnreadBadge(controller.getMainActivity(), holder.unreadCounter, userInbox.num_unread);
		} else {
			holder.unreadCounter.setVisibility(View.GONE);
		}
		
		return rowView;
	}
	
	/**
	 * Caches the row's child views so binding a reused row does no lookups.
	 */
	private static class InboxRowHolder {
		final WebRoundImageView avatarImage;
		
		final View avatarBadge;
		
		final View messageContainer;
		
		final TextView userName;
		
		final TextView lastMessage;
		
		final TextView lastMessageDate;
		
		final TextView unreadCounter;
		
		InboxRowHolder(View view) {
			avatarImage = view.findViewById(R.id.component_inbox_list_element_display_avatar_imageview);
			avatarBadge = view.findViewById(R.id.component_inbox_list_element_display_avatar_badge);
			messageContainer = view.findViewById(R.id.component_inbox_list_element_display_message_container);
			
			userName = view.findViewById(R.id.component_inbox_list_element_display_user_name);
			
			lastMessage = view.findViewById(R.id.component_inbox_list_element_display_last_message_textview);
			lastMessageDate = view.findViewById(R.id.component_inbox_list_element_display_last_message_date_textview);
			
			unreadCounter = view.findViewById(R.id.component_inbox_list_element_display_unread_counter_textview);
		}
	}
	
	private void setUpViews() {
		
		adapter = createAdapter();
		
		listContainer.setAdapter(adapter);
		
		// Rows are separated by a 1-pixel line in the separator color.
		listContainer.getListView().setDivider(new ColorDrawable(DialogUtils.getColor(controller.getMainActivity(), R.color.separator_color)));
		listContainer.getListView().setDividerHeight(1);
		
		listContainer.getListView().setOnItemClickListener(new AnalyticsItemClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ClickHandle clickHandle) {
				// The item comes from the list view's own adapter; only inbox items open a chat,
				// and the click is completed with the other user's id.
				Object obj = listContainer.getListView().getAdapter().getItem(position);
				
				if (obj instanceof UserInbox) {
					final int userId = ((UserInbox) obj).other_user_id;
					
					openConversation(userId);
					
					clickHandle.completeWithItemId(userId);
				}
			}
		});
		
		listContainer.getListView().setOnItemLongClickListener(new AnalyticsItemLongClickListener(AnalyticsAction.ROW_LONG_CLICK) {
			@Override
			protected boolean onItemLongClickImpl(AdapterView<?> parent, View view, int position, long id, @NonNull ClickHandle clickHandle) {
				final Object obj = listContainer.getListView().getItemAtPosition(position);
				
				// Returning false leaves the long press unhandled for non-inbox items and for rows
				// with no last message.
				if (!(obj instanceof UserInbox)) {
					return false;
				}
				
				UserInbox inbox = (UserInbox) obj;
				
				if (inbox.last_message_time == -1) {
					return false;
				}
				
				showDeleteDialog(clickHandle, inbox);
				
				return true;
			}
		});
		
		fab.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.COMMUNITY_MESSAGES_NEW) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				// The new page is opened on the main view taken from the controller, not on
				// pageHost.
				controller.getMainView().openPage(new NewMessagePage(controller.getMainView()));
				
				clickHandle.complete();
			}
		});
		
		DialogUtils.setFabColors(fab, AppTheme.getPrimaryColor(controller.getMainActivity()), DialogUtils.getColor(controller.getMainActivity(), R.color.white));
		
		// A session change reloads the list through refresh.
		page.addSessionManagerListener(new SessionListener() {
			@Override
			public void onSessionChanged() {
				refresh();
			}
		});
		
		page.addModelListener(new ModelListener() {
			@Override
			public void onPageChanged(Page newTopPage) {
				handlePageEvent(newTopPage);
			}
			
			@Override
			public void eventReceived(ModelEvent sEvent) {
				handleServiceEvent(sEvent);
			}
		});
		
		// The first page is requested only after every listener is in place.
		adapter.reload();
	}
	
	private void handleServiceEvent(ModelEvent sEvent) {
		// Type -1 with an object id reloads only when the top page is not the chat with that id.
		// For example, object id 42 while chat 42 is on top is ignored, but the same event while
		// the inbox is on top reloads if a row belongs to user 42. Type 201 always reloads.
		if (sEvent.type == -1) {
			
			Page topPage = pageHost.getPageStack().getTopPage();
			
			if (sEvent.objectId != null && (
					!(topPage instanceof IdentifiedPage) || ((IdentifiedPage) topPage).getChatId() != sEvent.objectId)) {
				reloadIfUserListed(sEvent.objectId);
			}
			
		} else if (sEvent.type == 201) {
			adapter.reload();
		}
		
	}
	private void handlePageEvent(final Page newTopPage) {
		// Back at the top, the list shows what changed meanwhile (a conversation read or begun).
		if (newTopPage == page) {
			adapter.reload();
		}
		// When the new top page is a chat, that chat's messages are requested, and any non-null
		// response reloads the list if the user has a row.
		if (!(newTopPage instanceof IdentifiedPage)) {
			return;
		}
		
		final int userId = ((IdentifiedPage) newTopPage).getChatId();
		
		controller.getWebserviceAPI().getChatMessages(userId, 1, 1, new GetRequestCallBack<ResourcesListResource<UserChatMessage>>() {
			@Override
			protected void requestResult(ResourcesListResource<UserChatMessage> response) {
				handleResult(response);
			}
			
			protected void handleResult(ResourcesListResource<UserChatMessage> response) {
				if (response != null) {
					reloadIfUserListed(userId);
				}
			}
		});
	}
	
	/**
	 * Runs on the UI thread because it is called from service and request callbacks. When the
	 * list has a row of the user's, the list is loaded again, so that the row shows the latest
	 * message and unread count.
	 */
	private void reloadIfUserListed(final int userId) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// This local adapter shadows the field, so the reload below names the field
				// through InboxListComponent.this.
				ListAdapter adapter = listContainer.getListView().getAdapter();
				for (int i = 0; i < adapter.getCount(); i++) {
					Object obj = adapter.getItem(i);
					if (obj instanceof UserInbox && ((UserInbox) obj).other_user_id == userId) {
						InboxListComponent.this.adapter.reload();
						
						// Stops at the first matching row so the list reloads at most once per
						// call.
						break;
					}
				}
			}
		});
	}
	
	void openConversation(final int userId) {
		CommunityChatLauncher.openUserChat(pageHost, userId, 1);
	}
	
	/**
	 * Delete the conversation with a user
	 */
	private void deleteConversation(@NonNull UserInbox inbox) {
		
		// The request goes to the chat-messages delete endpoint keyed by the other user's id,
		// unlike the adapter's inbox delete. On success the whole list reloads rather than one row
		// being removed.
		final int userId = inbox.other_user_id;
		
		controller.getWebserviceAPI().deleteChatMessages(userId, new DeleteRequestCallBack<UserChatMessage>() {
			@Override
			public void requestResult(boolean success) {
				if (success) {
					adapter.reload();
				} else {
					DialogUtils.showToast(controller.getMainActivity(), R.string.could_not_delete_chat_message);
				}
			}
		});
	}
	
	@NonNull
	private BaseListAdapter<Object> createAdapter() {
		return new InboxListAdapter(this, controller.getMainActivity(), listContainer);
	}
	
	/**
	 * Public entry point for a full reload; the session listener uses it too.
	 */
	public void refresh() {
		adapter.reload();
	}
}
