package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * What the chat service holds for the user from another (from: their chat address): a message,
 * their typing ("composing", "paused") or their read mark ("read"). A message that began the
 * conversation is new_conversation.
 */
public class UserChatEvent extends Resource {
	/**
	 * Typing and read marks carry no body. Only a message fills body or image_url.
	 */
	public String type;
	/**
	 * from is the chat address; from_user_id is the numeric id of the same user.
	 */
	public String from;
	public int from_user_id;
	public String message_ref_id;
	public String body;
	public String image_url;
	public boolean new_conversation;

	public UserChatEvent(@NonNull JSONObject json) {
		super(json);
	}
}
