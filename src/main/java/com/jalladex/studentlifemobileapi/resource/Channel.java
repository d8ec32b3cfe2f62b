package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * A channel of posts, with the signed-in user's membership of it.
 */
public class Channel extends Resource {
	public int id;
	public String name;
	public String description;
	public String image_url;
	/**
	 * Null when the JSON has no membership object, so check it before reading role_type.
	 */
	public MembershipData membership_data;

	public Channel(@NonNull JSONObject json) {
		super(json);
	}

	/**
	 * The user's role (-1: not a member), the user's pending request (-1: none; type 1 an
	 * invitation, 2 the user's own request), and whether the channel is open to all.
	 */
	public static class MembershipData extends Resource {
		/**
		 * -1 arrives only when sent; an absent key leaves 0.
		 */
		public int role_type;
		public int pending_membership_request_id;
		public int pending_membership_request_type;
		public boolean can_join_without_approval;

		public MembershipData(@NonNull JSONObject json) {
			super(json);
		}
	}
}
