package com.jalladex.controller.service.reschedule.schedule.events.builders;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an event of the user's schedule, as the web service takes it: its type, title and
 * times (given in milliseconds, sent in epoch seconds), and what else is set.
 */
public class ScheduleEventBuilder {
	@NonNull private final JSONObject event = new JSONObject();

	public ScheduleEventBuilder(int eventType, @NonNull String title, long startMillis, long endMillis) {
		// Integer division drops the milliseconds: 1,699,999,999,999 ms is sent as 1,699,999,999
		// s.
		put("type", eventType).put("title", title).put("start", startMillis / 1000).put("end", endMillis / 1000);
	}

	public ScheduleEventBuilder setDescription(@Nullable String description) {
		return put("description", description);
	}

	public ScheduleEventBuilder setLocation(@Nullable String location) {
		return put("location", location);
	}

	public ScheduleEventBuilder setLatitude(double latitude) {
		return put("latitude", latitude);
	}

	public ScheduleEventBuilder setLongitude(double longitude) {
		return put("longitude", longitude);
	}

	/**
	 * The id of what the event is made from.
	 */
	public ScheduleEventBuilder setExtraId(int extraId) {
		return put("extra_id", extraId);
	}

	public ScheduleEventBuilder setExtraParentId(int extraParentId) {
		return put("extra_parent_id", extraParentId);
	}

	@NonNull
	public JSONObject toJSONObject() {
		// The builder's own object; setters called afterwards still change it.
		return event;
	}

	/**
	 * A null value removes the key, so setDescription(null) sends no description. A value the
	 * object refuses, such as a NaN latitude, becomes an IllegalArgumentException naming the key.
	 */
	private ScheduleEventBuilder put(@NonNull String key, @Nullable Object value) {
		try {
			event.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
		return this;
	}
}
