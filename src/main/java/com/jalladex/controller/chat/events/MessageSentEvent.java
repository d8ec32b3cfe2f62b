package com.jalladex.controller.chat.events;

import androidx.annotation.Nullable;

/**
 * The chat service has taken the user's message to the other user, at time (epoch seconds).
 */
public class MessageSentEvent extends ChatEvent {
	/**
	 * Epoch seconds, not milliseconds; multiply by 1000 for java.util.Date.
	 */
	public final long time;

	public MessageSentEvent(@Nullable String from, long time) {
		super(from);
		this.time = time;
	}
}
