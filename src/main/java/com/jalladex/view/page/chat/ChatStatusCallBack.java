/*
 * Receives one page of chat history from a GET request, may set the owning component's status line
 * from it, and then always hands the page, even a null one, to ChatAdapter.onPageLoaded along with
 * the range and callbacks it was built with.
 */
package com.jalladex.view.page.chat;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;

/**
 * Handles the result of loading one page of chat history. When firstIndex is 1, the newest message
 * also sets the page's status line.
 */
class ChatStatusCallBack extends GetRequestCallBack {

    /**
     * Range and callbacks are captured at construction and passed back unchanged to onPageLoaded.
     */
    final ChatAdapter adapter;
    final int firstIndex;
    final int howMuchToLoad;
    final Runnable onSuccess;
    final Runnable onFailure;

    ChatStatusCallBack(final ChatAdapter adapter, final int firstIndex, final int howMuchToLoad, final Runnable onSuccess, final Runnable onFailure) {
        this.adapter = adapter;
        this.firstIndex = firstIndex;
        this.howMuchToLoad = howMuchToLoad;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    protected void handleResources(final ResourcesListResource<UserChatMessage> result) {
        // A page that could not be loaded is handed on as none: the chat loads it again once the
        // connection is back.
        if (result != null) {
            // Only the first page changes the status, and only when it has at least one message;
            // an empty first page leaves statusText as it was.
            if (firstIndex == 1 && !result.resourcesList.isEmpty()) {
                final UserChatMessage message = result.resourcesList.get(0);

                // A read message gives the read status; otherwise the status is a sent-at line
                // from the message time in epoch seconds.
                if (message.is_read) {
                    adapter.component.statusText = adapter.component.controller.getMainActivity()
                            .getText(R.string.chat_message_status_read).toString();
                } else {
                    adapter.component.statusText = adapter.component.controller.getMainActivity().getString(R.string.sent_at_time,
                            (RETimeFormatter.pastMessageTimeToString(adapter.component.controller.getMainActivity(), 
                                RETimeFormatter.TimeConverter.fromEpochSeconds(message.time))));
                }
            }
        }

        adapter.onPageLoaded(firstIndex, howMuchToLoad, onSuccess, onFailure, result);
    }

    @Override
    protected void requestResult(Object result) {
        // Casting to the raw class is checked at runtime, so a result of another class throws
        // ClassCastException here.
        @SuppressWarnings("unchecked") final ResourcesListResource<UserChatMessage> typedResult = (ResourcesListResource<UserChatMessage>) result;

        handleResources(typedResult);
    }
}
