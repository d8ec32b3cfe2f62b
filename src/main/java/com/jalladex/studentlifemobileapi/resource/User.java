package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.SchoolEmail;

import org.json.JSONObject;

import java.util.List;

/**
 * A user account; token is set in the reply to a sign-in. jid is the user's chat address. For
 * another user, the service says how the signed-in user stands with them: friends, a friend
 * request either way, blocked by the signed-in user.
 */
public class User extends Resource {
	public int id;
	public String email;
	public String firstname;
	public String lastname;
	public int school_id;
	public int school_persona_id;
	/**
	 * Set only in the reply to a sign-in; other replies leave it unset.
	 */
	public String token;
	public String username;
	public String student_identifier;
	public String avatar_thumb_url;
	public String looking_for;
	public String jid;
	public boolean cc_user_badge;
	/**
	 * These four are boxed so that they can be null. Unbox them only after a null check.
	 */
	public Boolean is_friend;
	public Boolean pending_friend_request_received;
	public Boolean pending_friend_request_sent;
	public Boolean is_blocked;
	public String cover_photo_url;
	public boolean primary_email_verified;
	public Boolean is_membership_visible;
	public List<String> read_only_fields;
	/**
	 * Null means the user runs no school account; hasCCAdminId reads only this.
	 */
	public Integer cc_admin_id;
	/** The password to sign in with once, in the reply to a sign-up. */
	public String temp_password;
	/** 1: the account is ready to use. */
	public int status;
	public boolean has_accepted_latest_tos;
	public List<SchoolEmail> school_emails;

	public User(@NonNull JSONObject json) {
		super(json);
	}

	/** Whether the user has the badge of the school's staff. */
	public boolean hasCCUserBadge() {
		return cc_user_badge;
	}

	/** Whether the user runs the school's account, whose closing may take what it owns along. */
	public boolean hasCCAdminId() {
		// Only presence counts: any id, even 0, makes this true.
		return cc_admin_id != null;
	}
}
