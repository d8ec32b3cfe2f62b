package com.jalladex.controller.chat.events;

import androidx.annotation.Nullable;

/**
 * The other user has stopped writing.
 */
public class ComposingStoppedEvent extends ChatEvent {

	/**
	 * Counterpart of ComposingStartedEvent; carries only the sender.
	 */
	public ComposingStoppedEvent(@Nullable String from) {
		super(from);
	}
}
