package com.jalladex.view.page.chat;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;

/**
 * Handles the result of loading one page of chat history. When the type is 1, the newest message
 * also sets the page's status line.
 */
class ChatStatusCallBack extends GetRequestCallBack {

    final ChatAdapter adapter;
    final int type;
    final int index;
    final Runnable emptyAction;
    final Runnable loadedAction;

    ChatStatusCallBack(final ChatAdapter adapter, final int type, final int index, final Runnable emptyAction, final Runnable loadedAction) {
        this.adapter = adapter;
        this.type = type;
        this.index = index;
        this.emptyAction = emptyAction;
        this.loadedAction = loadedAction;
    }

    protected void handleResources(final ResourcesListResource<UserChatMessage> result) {
        // A page that could not be loaded is handed on as none: the chat loads it again once the
        // connection is back.
        if (result != null) {
            // The first element is taken as the latest message. Its read flag chooses "read" or
            // "sent at" with its time in seconds.
            if (type == 1 && !result.resourcesList.isEmpty()) {
                final UserChatMessage message = result.resourcesList.get(0);

                if (message.is_read) {
                    adapter.chatPage.statusText = adapter.chatPage.controller.getMainActivity()
                            .getText(R.string.chat_message_status_read).toString();
                } else {
                    adapter.chatPage.statusText = adapter.chatPage.controller.getMainActivity().getString(R.string.sent_at_time,
                            (RETimeFormatter.pastMessageTimeToString(adapter.chatPage.controller.getMainActivity(), 
                                RETimeFormatter.TimeConverter.fromEpochSeconds(message.time))));
                }
            }
        }

        adapter.onPageLoaded(type, index, emptyAction, loadedAction, result);
    }

    @Override
    protected void requestResult(Object result) {
        @SuppressWarnings("unchecked") final ResourcesListResource<UserChatMessage> typedResult = (ResourcesListResource<UserChatMessage>) result;

        handleResources(typedResult);
    }
}
