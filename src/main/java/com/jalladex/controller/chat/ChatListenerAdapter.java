/*
 * Lets a listener override only the callbacks it needs; any event it leaves alone is dropped
 * without effect.
 */
package com.jalladex.controller.chat;

import com.jalladex.controller.chat.events.ChatBlockedEvent;
import com.jalladex.controller.chat.events.ComposingStartedEvent;
import com.jalladex.controller.chat.events.ComposingStoppedEvent;
import com.jalladex.controller.chat.events.MessageReadEvent;
import com.jalladex.controller.chat.events.MessageReceivedEvent;
import com.jalladex.controller.chat.events.MessageSentEvent;

/**
 * A ChatListener whose callbacks do nothing unless overridden.
 */
public class ChatListenerAdapter implements ChatListener {
	/**
	 * A refused send still reports null to the send callback even when this is left empty.
	 */
	@Override
	public void onChatBlocked(ChatBlockedEvent event) {
	}

	@Override
	public void onConnectionChanged(boolean connected) {
	}

	@Override
	public void onMessageSent(MessageSentEvent event) {
	}

	@Override
	public void onMessageRead(MessageReadEvent event) {
	}

	/**
	 * Leaving this empty ignores incoming messages here, yet ChatManager still posts its model
	 * events for them.
	 */
	@Override
	public void onMessageReceived(MessageReceivedEvent event) {
	}

	@Override
	public void onComposingStarted(ComposingStartedEvent event) {
	}

	@Override
	public void onComposingStopped(ComposingStoppedEvent event) {
	}
}
