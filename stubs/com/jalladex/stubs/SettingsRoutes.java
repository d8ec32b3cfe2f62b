/*
 * Stands in for the product's web service, with WebServiceStub: its calls for the signed-in
 * user's account and settings (the profile's names, bio, persona and pictures, school e-mail
 * addresses, the password, who sees the user's groups, closing the account, the link to the user's
 * account in the school's system and its sync, which brings the school's terms; a school that
 * signs in on its own page links with the token its sign-in gave). It does the real
 * work on the seeded store: a field the user's account lists as read-only is refused (403), as
 * is a persona of another school, a school e-mail address outside the school's domains or a wrong
 * current password; an address another user has is refused with 409. A closed account is gone,
 * its reason kept.
 */
package com.jalladex.stubs;

import com.jalladex.stubs.WebServiceStub.Failure;
import com.jalladex.stubs.WebServiceStub.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;

final class SettingsRoutes {
	private final WebServiceStub stub;

	SettingsRoutes(WebServiceStub stub, AccountRoutes accountRoutes) {
		this.stub = stub;

		stub.route("PUT", "/users/me", (request) -> {
			JSONObject user = request.signedInUser();
			JSONArray readOnly = user.optJSONArray("read_only_fields");
			for (int i = 0; readOnly != null && i < readOnly.length(); i++) {
				if (request.body.has(readOnly.getString(i))) {
					throw new Failure(403, "read_only");
				}
			}
			setText(user, request.body, "firstname", 60);
			setText(user, request.body, "lastname", 60);
			setText(user, request.body, "looking_for", 128);
			if (request.body.has("school_persona_id")) {
				JSONObject persona = stub.find("personas", request.body.getInt("school_persona_id"));
				if (persona == null || persona.getInt("school_id") != user.getInt("school_id") || persona.optInt("login_requirement") == -1) {
					throw new Failure(403, "persona");
				}
				user.put("school_persona_id", persona.getInt("id"));
			}
			if (request.body.has("is_membership_visible")) {
				user.put("is_membership_visible", request.body.getBoolean("is_membership_visible"));
			}
			setPicture(user, request.body, "cover_photo", "cover_photo_url");
			setPicture(user, request.body, "avatar", "avatar_thumb_url");
			return Reply.of(AccountRoutes.accountUser(stub, user));
		});
		stub.route("PUT", "/users/me/school_emails", (request) -> {
			JSONObject user = request.signedInUser();
			String email = request.body.getString("email").toLowerCase();
			JSONArray domains = stub.find("schools", user.getInt("school_id")).getJSONArray("allowed_email_suffixes");
			boolean allowed = false;
			for (int i = 0; i < domains.length(); i++) {
				allowed |= email.endsWith("@" + domains.getString(i));
			}
			if (!allowed) {
				throw new Failure(403, "domain");
			}
			if (!stub.where("users", other -> other.optString("email").equalsIgnoreCase(email)
					|| other.optJSONArray("school_emails") != null && other.optJSONArray("school_emails").toString().contains("\"" + email + "\"")).isEmpty()) {
				throw new Failure(409, "email_in_use");
			}
			if (!user.has("school_emails")) {
				user.put("school_emails", new JSONArray());
			}
			user.getJSONArray("school_emails").put(new JSONObject().put("email", email).put("is_verified", false));
			return Reply.of(AccountRoutes.accountUser(stub, user));
		});
		stub.route("PUT", "/users/me/password", (request) -> {
			JSONObject user = request.signedInUser();
			if (!user.getString("password").equals(request.body.optString("current_password"))) {
				throw new Failure(403, "password");
			}
			if (request.body.getString("password").length() < 6) {
				throw new Failure(400, "password_too_short");
			}
			user.put("password", request.body.getString("password"));
			return Reply.of(AccountRoutes.accountUser(stub, user));
		});
		stub.route("DELETE", "/users/me", (request) -> {
			JSONObject user = request.signedInUser();
			stub.removeWhere("users", found -> found == user);
			stub.add("closed_accounts", new JSONObject().put("user_id", user.getInt("id")).put("email", user.getString("email"))
					.put("reason", request.query("reason")).put("cascade", Boolean.parseBoolean(request.query("cascade"))));
			return Reply.of(AccountRoutes.accountUser(stub, user));
		});
		stub.route("GET", "/users/me/integration", (request) -> Reply.of(stub.findBy("integration_links", "user_id", request.signedInUser().getInt("id"))));
		stub.route("POST", "/users/me/integration", (request) -> {
			JSONObject user = request.signedInUser();
			String username = request.body.optString("username");
			JSONObject integration = stub.findBy("integrations", "school_id", user.getInt("school_id"));
			JSONObject account;
			if (integration != null && integration.optJSONArray("client_auth") != null) {
				// A school that signs in on its own page: the password is the address its sign-in ended on.
				account = accountRoutes.signedInAccount(request.body.optString("password"));
				if (account == null) {
					throw new Failure(403, "credentials");
				}
			} else {
				List<JSONObject> accounts = stub.where("academic_accounts", found -> found.optInt("school_id") == user.optInt("school_id") && found.optString("username").equals(username));
				if (accounts.isEmpty()) {
					throw new Failure(403, "username");
				}
				account = accounts.get(0);
				if (!account.getString("password").equals(request.body.optString("password"))) {
					throw new Failure(403, "credentials");
				}
			}
			stub.removeWhere("integration_links", link -> link.optInt("user_id") == user.optInt("id"));
			// The sync of the user's profile, assignments and courses is done at once.
			return Reply.of(stub.add("integration_links", new JSONObject().put("user_id", user.getInt("id")).put("username", account.getString("username"))
					.put("user_data_sync_state", 3).put("user_events_sync_state", 3).put("courses_sync_state", 3).put("last_sync_time", System.currentTimeMillis() / 1000)));
		});
		stub.route("PUT", "/social_groups/(\\d+)/members/me/visibility", (request) -> {
			int userId = request.signedInUser().getInt("id");
			JSONObject group = stub.find("social_groups", request.id(1));
			for (JSONObject member : stub.where("group_members", member -> member.optInt("user_id") == userId && member.optInt("group_id") == request.id(1))) {
				member.put("is_visible", request.body.getBoolean("is_membership_visible"));
				return Reply.of(new JSONObject(group.toString()).put("is_member", true).put("is_membership_visible", member.getBoolean("is_visible")));
			}
			throw new Failure(404, "not_a_member");
		});
	}

	private static void setText(JSONObject user, JSONObject body, String field, int maxLength) throws JSONException {
		if (body.has(field)) {
			String text = body.getString(field);
			if (text.length() > maxLength) {
				throw new Failure(400, "too_long");
			}
			user.put(field, text);
		}
	}

	/**
	 * Stores the picture of the body's key, served back at the user's field.
	 */
	private void setPicture(JSONObject user, JSONObject body, String key, String field) throws JSONException {
		if (body.has(key)) {
			Base64.getDecoder().decode(body.getString(key));
			JSONObject image = stub.add("images", new JSONObject().put("user_id", user.getInt("id")).put("kind", key).put("data", body.getString(key)));
			user.put(field, stub.getUrl() + "images/" + image.getInt("id"));
		}
	}
}
