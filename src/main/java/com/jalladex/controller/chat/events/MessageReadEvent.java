package com.jalladex.controller.chat.events;

import androidx.annotation.Nullable;

/**
 * The other user has read the user's messages.
 */
public class MessageReadEvent extends ChatEvent {

	/**
	 * No message id: the event names only the reader's address.
	 */
	public MessageReadEvent(@Nullable String from) {
		super(from);
	}
}
