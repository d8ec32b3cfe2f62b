package com.jalladex.controller.service.events;

import androidx.annotation.Nullable;

/**
 * Something that happened to the app's data: its type and the object it is about. Types: -1 a
 * chat message from the user objectId, 201 the inbox changed, 211 the user's friends changed.
 */
public class ModelEvent {
	public final int type;
	/**
	 * Boxed so it can be null; for type -1 it is the sender's user id.
	 */
	@Nullable public final Integer objectId;

	public ModelEvent(int type, @Nullable Integer objectId) {
		this.type = type;
		this.objectId = objectId;
	}
}
