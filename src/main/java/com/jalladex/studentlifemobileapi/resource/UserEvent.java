package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;


import org.json.JSONObject;

import java.util.Comparator;

/**
 * An event of the user's schedule, or of a calendar (calendar_id, 0 for none); extra_id is the
 * id of what it was made from (an exam time). Times are in epoch seconds. A to-do (a due date)
 * is an event of its own type.
 */
public class UserEvent extends Resource {
	/**
	 * By start time, then by id.
	 */
	public static final Comparator<UserEvent> DEFAULT_COMPARATOR = Comparator.<UserEvent>comparingInt(event -> event.start).thenComparingInt(event -> event.id);

	public int id;
	public int extra_id;
	public int calendar_id;
	public int type;
	public String title;
	public String description;
	public String location;
	public String image_url;
	/**
	 * Epoch seconds in an int. Use getStartTimeEpochMillis, since start * 1000 in int arithmetic
	 * overflows.
	 */
	public int start;
	public int end;
	public boolean is_all_day;
	public boolean is_priority;

	public UserEvent(@NonNull JSONObject json) {
		super(json);
	}

	public long getStartTimeEpochMillis() {
		// event.start is in seconds. The multiplication is done in long arithmetic, so
		// 1,700,000,000 becomes 1,700,000,000,000 ms without overflowing.
		return start * 1000L;
	}

	public static final class UserEventType {
		/**
		 * The service's type number for a to-do (due date).
		 */
		public static final int TODO = 13;

		private UserEventType() {
		}

		/**
		 * Takes the raw int, so it works on any event's type field.
		 */
		public static boolean isTodo(int type) {
			return type == TODO;
		}
	}
}
