/*
 * Holds one chat message, made either from the web service's JSON or from values the app has; the
 * second constructor packs those values under the service's key names, so both constructors hand
 * the same kind of JSON to Resource.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat message, with the id the service gave it (0 before) and the one its sender gave it
 * (message_ref_id); time in epoch seconds.
 */
public class UserChatMessage extends Resource {
	public int id;
	public String message_ref_id;
	public int from_user_id;
	public String message;
	public String image_url;
	public long time;
	public boolean is_read;

	public UserChatMessage(@NonNull JSONObject json) {
		super(json);
	}

	public UserChatMessage(int id, @Nullable String messageRefId, int fromUserId, int toUserId, @Nullable String message, long time,
			boolean isImage, @Nullable String imageUrl, boolean isRead) {
		super(toJSON(id, messageRefId, fromUserId, toUserId, message, time, isImage, imageUrl, isRead));
	}

	@NonNull
	private static JSONObject toJSON(int id, @Nullable String messageRefId, int fromUserId, int toUserId, @Nullable String message, long time,
			boolean isImage, @Nullable String imageUrl, boolean isRead) {
		try {
			// A null messageRefId, message or imageUrl removes that key instead of storing a null,
			// as JSONObject.put does with null values.
			return new JSONObject().put("id", id).put("message_ref_id", messageRefId).put("from_user_id", fromUserId).put("to_user_id", toUserId)
					.put("message", message).put("time", time).put("is_image", isImage).put("image_url", imageUrl).put("is_read", isRead);
		} catch (JSONException e) {
			// Rethrown unchecked so the constructor declares no exception.
			throw new IllegalArgumentException(e);
		}
	}
}
