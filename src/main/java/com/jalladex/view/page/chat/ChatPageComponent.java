/*
 * Runs one open chat conversation on screen: it binds the message list, text field and send
 * buttons, hands outgoing texts and uploaded images to the chat manager, and turns chat-manager
 * events for this conversation into list changes. Incoming events are first filtered by sender
 * address, then applied on the UI thread by adding messages, changing the status line or moving
 * the typing placeholder row. A message whose send callback reports false is kept in a pending
 * list; the reconnect and block handlers pass the adapter's reload a runnable that resends that
 * list. The listeners registered in the constructor stay attached to the chat manager and the main
 * activity until kill is called.
 */
package com.jalladex.view.page.chat;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.uicomponents.OnResizeListener;
import com.jalladex.androidutils.view.uicomponents.ResizeListenableFrameLayout;
import com.jalladex.controller.AppController;
import com.jalladex.controller.chat.ChatListenerAdapter;
import com.jalladex.controller.chat.events.ChatBlockedEvent;
import com.jalladex.controller.chat.events.ComposingStartedEvent;
import com.jalladex.controller.chat.events.ComposingStoppedEvent;
import com.jalladex.controller.chat.events.MessageReadEvent;
import com.jalladex.controller.chat.events.MessageReceivedEvent;
import com.jalladex.controller.chat.events.MessageSentEvent;
import com.jalladex.controller.mainactivity.listeners.MainActivityListenerAdapter;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Killable lets the owner detach this component; until kill runs, the chat and activity listeners
 * added in the constructor stay registered.
 */
class ChatPageComponent implements com.jalladex.utils.Killable {

    // row shown at the end of the list while the other user is composing
    static final UserChatMessage placeholderMessage = new UserChatMessage(-1, null, 0, 0, null, 0L, false, null, true);
    @NonNull
    final AppController controller;
    @NonNull
    final MainView navigator;
    @NonNull
    final Page page;
    @NonNull
    final User currentUser;
    @NonNull
    final User chatUser;
    /**
     * Filled by send callbacks that return false, and drained under its own lock by the block and
     * reconnect handlers.
     */
    private final List<UserChatMessage> pendingMessages = new ArrayList<>();
    final View emptyMessageView;
    /**
     * Package-visible; set true at the start of each send and set false again on a non-false
     * callback or a rejected send.
     */
    boolean isSending = false;
    /**
     * Status line for the conversation, set here from sent and read events and by
     * ChatStatusCallBack from the first history page; each new send clears it to null.
     */
    String statusText = null;
    @NonNull
    private final AppConfiguration appConfiguration;
    private final ListView chatList;
    private final com.jalladex.androidutils.view.uicomponents.listview.ResourceListAdapter<UserChatMessage> chatAdapter;
    private final EditText inputText;
    private final com.jalladex.controller.chat.ChatListener messageListener;
    private final com.jalladex.controller.mainactivity.listeners.MainActivityListener activityListener;
    /**
     * True between a composing-started and a composing-stopped event; while true, every newly
     * added message moves the placeholder back below it.
     */
    private boolean typingShown = false;


    /**
     * Builds and wires the views, then registers the chat and activity listeners; a non-null
     * imageToSend is uploaded last, once all listeners are in place.
     */
    ChatPageComponent(@NonNull final AppController controller,
                      @NonNull final MainView navigator,
                      @NonNull final Page page,
                      @NonNull final AppConfiguration appConfiguration,
                      @NonNull final User currentUser,
                      @NonNull final User chatUser,
                      final View view,
                      @Nullable final Bitmap imageToSend) {

        this.controller = controller;
        this.navigator = navigator;
        this.page = page;

        this.appConfiguration = appConfiguration;

        this.currentUser = currentUser;
        this.chatUser = chatUser;

        // Handed to ChatAdapter rather than used here.
        final View waitView = view.findViewById(R.id.page_wait_component);

        chatList = view.findViewById(R.id.page_component_chat_list);

        // Both calls are needed to show rows with no separator line between them.
        chatList.setDivider(null);
        chatList.setDividerHeight(0);

        // When chat is disabled the input area is hidden and a footer row with the muted-user
        // message is added; that footer also counts in the list positions compared by
        // updatePlaceholder and scrollToBottomIfAtEnd.
        if (isChatDisabled()) {
            final View composeBannerContainer = view.findViewById(R.id.page_component_chat_bottom_compose_banner_container);

            if (composeBannerContainer != null) {
                composeBannerContainer.setVisibility(View.GONE);
            }
            
            chatList.addFooterView(
                    UIBlocksContainer
                    .createUIBlock(
                            controller.getMainActivity(),
                            new UIBBaseRowItem.Params(controller.getMainActivity())
                            .setDescriptionMaxLines(Integer.MAX_VALUE)
                            .setDescription(R.string.error_message_not_allowed_user_has_muted)
                            .setDescriptionTextSizeSP(12f)
                    )
                    .getInflatedView());
        }

        emptyMessageView = view.findViewById(R.id.page_component_chat_empty_message_content);

        view.findViewById(R.id.page_component_chat_send_image_button)
                .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHAT_PICTURE_SEND) {
                    @Override
                    public void onClickImpl(final View v, @NonNull final ClickHandle handle) {
                        // Starts the image picker with ChatPage's request code; handle.complete
                        // ends the click for the analytics listener.
                        ChatPageComponent.this.controller.startImageSelection(ChatPage.IMAGE_REQUEST_CODE);

                        handle.complete();
                    }
                });

        final View sendTextButton = view.findViewById(R.id.page_component_chat_send_text_button);
        // Starts disabled because the field starts empty; onTextChanged enables it once text is
        // present.
        sendTextButton.setEnabled(false);

        sendTextButton
                .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.CHAT_MESSAGE_SEND) {
                    @Override
                    public void onClickImpl(final View v, @NonNull final ClickHandle handle) {
                        sendComposedText();

                        handle.complete();
                    }
                });

        inputText = view.findViewById(R.id.page_component_chat_input_textview);

        // Caps typed or pasted input at chat_char_limit characters, so the length check in
        // sendComposedText is a second guard.
        inputText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(appConfiguration.chat_char_limit)});

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Recomputed on every change, so deleting the last character disables the button
                // again.
                sendTextButton.setEnabled(!"".equals(inputText.getText().toString()));

                // Every keystroke that leaves text in the field sends a composing notice; clearing
                // the field after a send does not.
                if (inputText.length() > 0) {
                    ChatPageComponent.this.controller.getChatManager().sendComposing(chatUser);
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });

        // The adapter is given this component, which is how ChatStatusCallBack reaches statusText
        // and the controller through adapter.component.
        chatAdapter = new ChatAdapter(this, controller.getMainActivity(), chatList, waitView);

        // Stacking from the bottom keeps the newest rows at the bottom edge; the list sees the
        // adapter through AdapterWrapper.
        chatList.setStackFromBottom(true);
        chatList.setAdapter(new com.jalladex.androidutils.AdapterWrapper(chatAdapter));

        ((ResizeListenableFrameLayout) view.findViewById(R.id.page_component_chat_list_container))
                .setOnResizeListener(new OnResizeListener() {
                    @Override
                    public void onResize(final int w, final int h, final int oldw, final int oldh) {
                        // Only a shrinking container, for example a height going from 800 to 500
                        // when the keyboard opens, keeps the list pinned to its end; growth leaves
                        // the scroll position alone.
                        if (oldh > h) {
                            scrollToBottomIfAtEnd();
                        }
                    }
                });

        page.addModelListener(new ModelListener() {
            @Override
            public boolean appliesTo(final com.jalladex.controller.service.events.ModelEvent event) {
                // Applies only to events of type -1 for this chat user's id, and only while this
                // page is at the top of the page stack.
                return event.type == -1 &&
                        navigator.getPageStack().getTopPage() == page &&
                        Integer.valueOf(chatUser.id).equals(event.objectId);
            }
        });

        messageListener = new ChatListenerAdapter() {
            @Override
            public void onChatBlocked(final ChatBlockedEvent event) {
                // Everything runs on the UI thread; the reload, resend and mark-as-read happen
                // only when the event carries an error, while the toast is shown in every case,
                // including a null event.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (event != null && event.error != null) {
                            final Runnable sendPendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    synchronized (pendingMessages) {
                                        // The copy is taken and the list cleared before resending,
                                        // so a message that fails again and is added back by its
                                        // callback does not disturb this loop.
                                        final List<UserChatMessage> tempPendingMessages = new ArrayList<>(pendingMessages);

                                        pendingMessages.clear();

                                        for (final UserChatMessage item : tempPendingMessages) {
                                            sendMessage(item);
                                        }
                                    }
                                }
                            };

                            chatAdapter.reload(sendPendingRunnable);

                            controller.getChatManager().markAsRead("", chatUser);
                        }
                        com.jalladex.androidutils.DialogUtils.showToast(controller.getMainActivity(), R.string.chat_message_blocked_toast_message);
                    }
                });
            }

            @Override
            public void onConnectionChanged(final boolean connected) {
                if (connected) {
                    // Same resend as in onChatBlocked: the pending messages go out only after the
                    // adapter reload it is handed.
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            synchronized (pendingMessages) {
                                final List<UserChatMessage> tempPendingMessages = new ArrayList<>(pendingMessages);

                                pendingMessages.clear();

                                for (final UserChatMessage item : tempPendingMessages) {
                                    sendMessage(item);
                                }
                            }
                        }
                    };

                    chatAdapter.reload(runnable);

                    controller.getChatManager().markAsRead("", chatUser);
                }
            }

            @Override
            public void onMessageSent(final MessageSentEvent event) {
                // Events from any other conversation are ignored.
                if (!isMessageForChat(event)) {
                    return;
                }

                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces the status with a sent-at line built from the event time, which
                        // is taken as epoch seconds.
                        statusText = controller.getMainActivity().getString(
                                R.string.sent_at_time, (RETimeFormatter.pastMessageTimeToString(
                                        controller.getMainActivity(),
                                        RETimeFormatter.TimeConverter.fromEpochSeconds(event.time)
                                ))
                        );
                        notifyChatChanged();
                        scrollToBottomIfAtEnd();
                    }
                });
            }

            @Override
            public void onMessageRead(final MessageReadEvent event) {
                if (!isMessageForChat(event)) {
                    return;
                }

                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A read event overrides any earlier sent-at status.
                        statusText = controller.getMainActivity().getText(R.string.chat_message_status_read).toString();
                        notifyChatChanged();
                        scrollToBottomIfAtEnd();
                    }
                });
            }

            @Override
            public void onMessageReceived(@Nullable final MessageReceivedEvent event) {
                if (event == null) {
                    return;
                }

                if (!isMessageForChat(event)) {
                    return;
                }

                // Incoming message from chatUser to currentUser; its time is the local clock at
                // receipt in epoch seconds (milliseconds divided by 1000), and it is flagged as an
                // image exactly when the event has an image URL.
                final UserChatMessage message = new UserChatMessage(
                        0, event.messageId, chatUser.id, currentUser.id, event.body, System.currentTimeMillis() / 1000L, event.imageUrl != null, event.imageUrl, true
                );

                // Marked read only while the app is in the foreground; otherwise activityListener
                // marks the chat read on return to the foreground.
                if (controller.getMainActivity().isInForeground()) {
                    controller.getChatManager().markAsRead(event.messageId, chatUser);
                }
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.add(message);
                        // Only messages with text are announced, so an image-only message makes no
                        // accessibility announcement.
                        if (!com.jalladex.utils.StringUtils.isNullOrEmpty(message.message)) {
                            com.jalladex.androidutils.accessibility.AccessibilityUtils.announce(controller.getMainActivity(), controller.getMainActivity().getString(R.string.accessibility_received_new_chat_message_x, message.message));
                        }
                        // The new message was added after the placeholder, so the placeholder is
                        // moved to stay the last row.
                        if (typingShown) {
                            updatePlaceholder();
                        }
                    }
                });
            }

            @Override
            public void onComposingStarted(final ComposingStartedEvent event) {
                if (!isMessageForChat(event)) {
                    return;
                }

                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        typingShown = true;
                        updatePlaceholder();
                        page.getView().requestLayout();

                        // Scrolls only if the user was already looking at the last row, so reading
                        // older messages is not interrupted.
                        if (chatList.getLastVisiblePosition() == (chatList.getCount() - 1)) {
                            chatList.post(new Runnable() {
                                @Override
                                public void run() {
                                    chatList.setSelection(chatList.getLastVisiblePosition());    // scroll to the end of the list
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onComposingStopped(final ComposingStoppedEvent event) {
                if (!isMessageForChat(event)) {
                    return;
                }

                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        typingShown = false;

                        // Removes the shared placeholder instance; if it is not in the list,
                        // nothing else changes.
                        chatAdapter.remove(placeholderMessage);

                        page.getView().requestLayout();
                    }
                });
            }
        };

        controller.getChatManager().addChatListener(messageListener);

        // On each return to the foreground the whole conversation is marked read, covering
        // messages that arrived in the background.
        activityListener = new MainActivityListenerAdapter() {
            @Override
            public void onForegroundChanged(final boolean inForeground) {
                if (inForeground) {
                    controller.getChatManager().markAsRead("", chatUser);
                }
            }
        };

        controller.getMainActivity().addMainActivityListener(activityListener);

        if (imageToSend != null) {
            sendImage(imageToSend);
        }
    }

    /**
     * Sends one message through the chat manager, which returns an id synchronously and reports
     * the outcome later through the callback; on an accepted send the message is added to the list
     * and tagged with that id.
     */
    private void sendMessage(final UserChatMessage message) {
        isSending = true;
        statusText = null;

        final String id = controller.getChatManager().sendMessage(message.message, message.image_url, chatUser, new com.jalladex.utils.Callback() {
            public void handleResult(@Nullable final Boolean result) {
                // Only an explicit FALSE parks the message for resending; TRUE or null count as
                // success and refresh the list.
                if (Boolean.FALSE.equals(result)) {
                    pendingMessages.add(message);
                } else {
                    isSending = false;
                    notifyChatChanged();
                }

            }

            @Override
            public void result(@Nullable final Object result) {
                handleResult((Boolean) result);
            }
        });

        // A null id means the manager did not accept the send. The message is then not shown,
        // and a text goes back into the input field.
        if (id == null) {
            // A rejected send is not parked in pendingMessages, so it is never retried
            // automatically.
            isSending = false;
            if (!com.jalladex.utils.StringUtils.isNullOrEmpty(message.message)) {
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inputText.setText(message.message);
                    }
                });
            }
            return;
        }

        // When this already runs on the UI thread the message is added before message_ref_id is
        // set below.
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.add(message);
                if (typingShown) {
                    updatePlaceholder();
                }
            }
        });

        message.message_ref_id = id;
    }

    /**
     * Matches an event to this conversation by sender address: with jid "u@host", "u@host" and
     * "u@host/phone" match, while "u@hostx" and a null sender do not.
     */
    private boolean isMessageForChat(final com.jalladex.controller.chat.events.ChatEvent event) {
        if (event == null || event.from == null) {
            return false;
        }

        final String jid = chatUser.jid;

        // The jid itself, or the jid with a suffix such as "/resource", counts as this chat; a chat
        // user without an address has no events.
        return jid != null && (event.from.equals(jid) || event.from.startsWith(jid + "/"));
    }

    // chat is disabled while the current user has no chat id
    final boolean isChatDisabled() {
        return com.jalladex.utils.StringUtils.isNullOrEmpty(currentUser.jid);
    }

    /**
     * Sends the text field's content: empty text does nothing, text over chat_char_limit shows a
     * dialog and is kept, and any other text clears the field and is sent on a later message-loop
     * turn.
     */
    private void sendComposedText() {
        final String text = inputText.getText().toString();

        if (com.jalladex.utils.StringUtils.isNullOrEmpty(text)) {
            return;
        }

        if (text.length() > appConfiguration.chat_char_limit) {
            com.jalladex.androidutils.DialogUtils.showDialog(new com.jalladex.androidutils.DialogUtils.DialogBuilder(controller.getMainActivity())
                    .setMessage(R.string.cannot_send_chat_message_too_long));

            return;
        }

        // The field is cleared before sending; a send rejected with a null id puts the text back.
        inputText.setText("");

        // Outgoing text with no ref id yet; sendMessage sets message_ref_id once the chat manager
        // accepts it.
        final UserChatMessage message = new UserChatMessage(0, null, currentUser.id, chatUser.id, text, System.currentTimeMillis() / 1000L, false, null, false);

        // A Handler created here posts to the current thread's looper, so sendMessage runs after
        // this click handler and the field clearing have finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                sendMessage(message);
            }
        });
    }

    /**
     * Posts to the UI thread, so callbacks arriving on any thread can use it.
     */
    private void notifyChatChanged() {
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Removing first keeps at most one placeholder and puts it last; add is used when the last row
     * is visible and addWithoutScroll otherwise, for example add when the last visible position is
     * 19 of a count of 20.
     */
    private void updatePlaceholder() {
        chatAdapter.remove(placeholderMessage);

        if (chatList.getLastVisiblePosition() == chatList.getAdapter().getCount() - 1) {
            chatAdapter.add(placeholderMessage);
        } else {
            chatAdapter.addWithoutScroll(placeholderMessage);
        }
    }

    /**
     * With a count of 20, a last visible position of 19 posts setSelection(19), while a last
     * visible position of 15 leaves the user's scroll position alone.
     */
    private void scrollToBottomIfAtEnd() {
        if (chatList.getLastVisiblePosition() == chatList.getAdapter().getCount() - 1) {
            chatList.post(new Runnable() {
                @Override
                public void run() {
                    // Posted so the selection is applied after the pending data change or layout.
                    chatList.setSelection(chatList.getAdapter().getCount() - 1);
                }
            });
        }
    }

    /**
     * Shows the chat user's avatar and badge in the page header, refreshes the adapter and marks
     * the conversation read.
     */
    void refreshHeader() {
        page.setHeaderAvatarButtonImage(chatUser.avatar_thumb_url);
        page.setHeaderAvatarButtonBadgeVisible(chatUser.hasCCUserBadge());

        chatAdapter.refresh();

        controller.getChatManager().markAsRead("", chatUser);
    }

    void sendImage(@Nullable final Bitmap image) {
        if (image == null) {
            return;
        }

        // An upload that returns no response is not sent; the user is told.
        controller.getWebserviceAPI().uploadImage(2, image, 1, new PostRequestCallBack() {
            // Runs when the upload finishes; the response's image URL becomes the content of a new
            // image message.
            public void handleResult(final UploadedImage response, final int responseCode, final String errorMessage) {
                if (response == null) {
                    com.jalladex.androidutils.DialogUtils.showToast(controller.getMainActivity(), R.string.error_message_something_went_wrong);
                    return;
                }

                // The text is empty, so if sendMessage's send is rejected there is no text to put
                // back into the input field.
                final UserChatMessage message = new UserChatMessage(
                        0,
                        null,
                        currentUser.id,
                        chatUser.id,
                        "",
                        System.currentTimeMillis() / 1000L,
                        true,
                        response.image_url,
                        false
                );

                sendMessage(message);
            }

            @Override
            public void requestResult(final Object response, final int responseCode, final String errorMessage) {
                handleResult((UploadedImage) response, responseCode, errorMessage);
            }
        });
    }

    @Override
    public void kill() {
        // Both listeners are removed; the pending messages and the placeholder row are left as
        // they are.
        controller.getChatManager().removeChatListener(messageListener);
        controller.getMainActivity().removeMainActivityListener(activityListener);
    }
}
