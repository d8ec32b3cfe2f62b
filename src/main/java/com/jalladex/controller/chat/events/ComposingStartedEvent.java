package com.jalladex.controller.chat.events;

import androidx.annotation.Nullable;

/**
 * The other user has started writing.
 */
public class ComposingStartedEvent extends ChatEvent {

	/**
	 * Carries only the sender; ComposingStoppedEvent ends this state.
	 */
	public ComposingStartedEvent(@Nullable String from) {
		super(from);
	}
}
