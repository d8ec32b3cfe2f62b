package com.jalladex.controller.chat.events;

import androidx.annotation.Nullable;

/**
 * A message from the other user: a text, or a picture's URL.
 */
public class MessageReceivedEvent extends ChatEvent {
	@Nullable public final String messageId;
	@Nullable public final String body;
	@Nullable public final String imageUrl;

	/**
	 * Any field may be null; a message fills body for text or imageUrl for a picture.
	 */
	public MessageReceivedEvent(@Nullable String from, @Nullable String messageId, @Nullable String body, @Nullable String imageUrl) {
		super(from);
		this.messageId = messageId;
		this.body = body;
		this.imageUrl = imageUrl;
	}
}
