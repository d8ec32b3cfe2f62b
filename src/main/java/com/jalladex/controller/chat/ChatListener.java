/*
 * Declares one callback for each chat happening. ChatManager calls them from its fetching thread
 * for incoming events, and from send results for onMessageSent and onChatBlocked.
 */
package com.jalladex.controller.chat;

import com.jalladex.controller.chat.events.ChatBlockedEvent;
import com.jalladex.controller.chat.events.ComposingStartedEvent;
import com.jalladex.controller.chat.events.ComposingStoppedEvent;
import com.jalladex.controller.chat.events.MessageReadEvent;
import com.jalladex.controller.chat.events.MessageReceivedEvent;
import com.jalladex.controller.chat.events.MessageSentEvent;

/**
 * Told by the chat manager, on its threads, of what happens in the user's chats.
 */
public interface ChatListener {
	void onChatBlocked(ChatBlockedEvent event);

	/**
	 * Called only when the state flips, not after every fetch.
	 */
	void onConnectionChanged(boolean connected);

	void onMessageSent(MessageSentEvent event);

	void onMessageRead(MessageReadEvent event);

	void onMessageReceived(MessageReceivedEvent event);

	void onComposingStarted(ComposingStartedEvent event);

	void onComposingStopped(ComposingStoppedEvent event);
}
