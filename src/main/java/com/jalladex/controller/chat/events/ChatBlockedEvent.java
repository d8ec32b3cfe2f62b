package com.jalladex.controller.chat.events;

import androidx.annotation.Nullable;

/**
 * The chat service refused a message: one of the two users has blocked the other.
 */
public class ChatBlockedEvent {
	/**
	 * The service's reason, if it gave one; may be null.
	 */
	@Nullable public final String error;

	public ChatBlockedEvent(@Nullable String error) {
		this.error = error;
	}
}
