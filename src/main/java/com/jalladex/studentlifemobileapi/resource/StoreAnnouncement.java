package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * An announcement of a store or campus service.
 */
public class StoreAnnouncement extends Resource {
	/**
	 * The announcement's priority, as the service ranks it.
	 */
	public int priority;

	public StoreAnnouncement(@NonNull JSONObject json) {
		super(json);
	}
}
