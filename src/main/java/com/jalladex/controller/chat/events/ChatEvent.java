package com.jalladex.controller.chat.events;

import androidx.annotation.Nullable;

/**
 * Something that happened in the chat with another user, whose chat address is from.
 */
public class ChatEvent {
	/**
	 * May be null; every chat event subclass passes it through unchanged.
	 */
	@Nullable public final String from;

	public ChatEvent(@Nullable String from) {
		this.from = from;
	}
}
