/*
 * Stands in for the product's web service, with WebServiceStub: its calls for signing up (by
 * email, or with the credentials of a school's own system), the password reset, the terms of use
 * accepted, the profile picture and the favorites chosen at onboarding, and the school's own
 * sign-in page and system. It does the real work on the seeded store: a sign-up is refused for an
 * email of another domain than the school's, a taken email, a person the school's directory says
 * is under 13, an email that a sandbox school doesn't let test; the credentials of the school's
 * system are checked against its accounts, its sign-in page hands a token in the address it ends
 * on.
 */
package com.jalladex.stubs;

import com.jalladex.stubs.WebServiceStub.Failure;
import com.jalladex.stubs.WebServiceStub.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.Year;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {
	private final WebServiceStub stub;
	/** The tokens the school's sign-in pages gave, with the school's account each stands for. */
	private final Map<String, JSONObject> signInTokens = new HashMap<>();

	AccountRoutes(WebServiceStub stub) {
		this.stub = stub;

		stub.route("POST", "/users", (request) -> {
			JSONObject school = stub.find("schools", request.body.getInt("school_id"));
			String email = request.body.getString("email").toLowerCase(Locale.ROOT);
			JSONObject person = stub.findBy("school_directory", "email", email);
			JSONArray suffixes = school.optJSONArray("allowed_email_suffixes");
			if (person != null && Year.now().getValue() - person.getInt("birth_year") < 13) {
				throw new Failure(403, "age");
			} else if (school.optBoolean("sandbox") && !contains(school.getJSONArray("sandbox_testers"), email)) {
				throw new Failure(403, "sandbox_permission");
			} else if (suffixes != null && suffixes.length() > 0 && !contains(suffixes, email.substring(email.indexOf('@') + 1))) {
				throw new Failure(403, "email");
			} else if (stub.findBy("users", "email", email) != null) {
				throw new Failure(409, "email");
			}
			return Reply.text(201, createUser(school.getInt("id"), email, request.body.getString("password"),
					request.body.getString("firstname"), request.body.getString("lastname")).toString());
		});
		stub.route("PUT", "/password_resets", (request) -> {
			if (stub.findBy("users", "email", request.body.optString("email").toLowerCase(Locale.ROOT)) == null) {
				throw new Failure(404, "email");
			}
			stub.add("password_resets", new JSONObject().put("email", request.body.getString("email")).put("token", UUID.randomUUID().toString()));
			return Reply.text(200, "sent");
		});
		stub.route("PUT", "/users/me/tos", (request) -> {
			JSONObject user = request.signedInUser();
			long edited = clientOf(user).optLong("tos_last_edit_epoch", -1);
			if (request.body.optLong("tos_last_edit_epoch") != edited) {
				throw new Failure(409, "tos_last_edit_epoch");
			}
			stub.removeWhere("tos_acceptances", acceptance -> acceptance.optInt("user_id") == user.optInt("id"));
			stub.add("tos_acceptances", new JSONObject().put("user_id", user.getInt("id")).put("tos_last_edit_epoch", edited));
			return Reply.of(accountUser(stub, user));
		});
		stub.route("POST", "/users/me/picture", (request) -> {
			JSONObject user = request.signedInUser();
			Base64.getDecoder().decode(request.body.getString("image"));
			JSONObject image = stub.add("images", new JSONObject().put("user_id", user.getInt("id")).put("kind", "profile").put("data", request.body.getString("image")));
			user.put("avatar_thumb_url", stub.getUrl() + "images/" + image.getInt("id"));
			return Reply.of(accountUser(stub, user));
		});
		stub.route("POST", "/users/me/favorites/all", (request) -> {
			JSONObject user = request.signedInUser();
			JSONArray chosen = request.body.getJSONArray("favorites");
			if (chosen.length() > stub.findBy("configurations", "school_id", user.getInt("school_id")).optInt("max_num_user_favorites")) {
				throw new Failure(409, "conflict");
			}
			JSONArray favorites = new JSONArray();
			for (int i = 0; i < chosen.length(); i++) {
				int type = chosen.getJSONObject(i).getInt("obj_type");
				int objId = chosen.getJSONObject(i).getInt("obj_id");
				if (stub.where("favorite_items", item -> item.optInt("obj_type") == type && item.optInt("obj_id") == objId).isEmpty()) {
					throw new Failure(404, "not_found");
				}
				favorites.put(new JSONObject().put("user_id", user.getInt("id")).put("obj_type", type).put("obj_id", objId).put("position", i + 1));
			}
			stub.removeWhere("user_favorites", favorite -> favorite.optInt("user_id") == user.optInt("id"));
			for (int i = 0; i < favorites.length(); i++) {
				stub.add("user_favorites", favorites.getJSONObject(i));
			}
			return Reply.list(favorites);
		});

		stub.route("PUT", "/schools/(\\d+)/academic_account", (request) -> {
			String username = request.body.optString("username", null);
			JSONObject account = username == null ? stub.findBy("academic_accounts", "email", request.signedInUser().getString("email"))
					: academicAccount(request.id(1), username);
			if (account == null) {
				throw new Failure(403, "username");
			} else if (!account.getString("password").equals(request.body.optString("password"))) {
				throw new Failure(403, "account_data");
			}
			return Reply.of(new JSONObject().put("username", account.getString("username")));
		});
		stub.route("POST", "/schools/(\\d+)/integrations/(\\d+)/users", (request) -> {
			JSONObject integration = stub.find("integrations", request.id(2));
			String password = request.body.optString("password");
			JSONObject account = integration.optJSONArray("client_auth") != null
					? signedInAccount(password)
					: academicAccount(request.id(1), request.body.optString("username"));
			if (account == null || (integration.optJSONArray("client_auth") == null && !account.getString("password").equals(password))) {
				throw new Failure(403, "account_data");
			}
			JSONObject user = stub.findBy("users", "email", account.getString("email"));
			if (user != null) {
				return Reply.of(accountUser(stub, user.put("temp_password", UUID.randomUUID().toString())));
			}
			return Reply.text(201, createUser(request.id(1), account.getString("email"), UUID.randomUUID().toString(),
					account.getString("firstname"), account.getString("lastname")).toString());
		});

		// The school's own sign-in page, where the web view goes.
		stub.route("GET", "/integrations/(\\d+)/sign_in", (request) -> Reply.text(200, "<html><body><form action=\"sign_in/submit\">"
				+ "<input name=\"username\"><input name=\"password\" type=\"password\"><input type=\"submit\"></form></body></html>"));
		stub.route("GET", "/integrations/(\\d+)/sign_in/submit", (request) -> {
			JSONObject integration = stub.find("integrations", request.id(1));
			JSONObject account = academicAccount(integration.getInt("school_id"), request.query("username"));
			if (account == null || !account.getString("password").equals(request.query("password"))) {
				return Reply.redirect(stub.getUrl() + "integrations/" + request.id(1) + "/sign_in");
			}
			String token = UUID.randomUUID().toString();
			signInTokens.put(token, account);
			return Reply.redirect(stub.getUrl() + "integrations/" + request.id(1) + "/signed_in?token=" + token);
		});
		stub.route("GET", "/integrations/(\\d+)/signed_in", (request) -> Reply.text(200, "<html><body>Signed in.</body></html>"));
	}

	/**
	 * The school's account that the token in the address a sign-in page ended on stands for; a
	 * token does once.
	 */
	JSONObject signedInAccount(String address) {
		return signInTokens.remove(address.substring(address.indexOf("token=") + "token=".length()));
	}

	/**
	 * The signed-in user as the user sees it: with whether the user has accepted the latest terms
	 * of use of the school's client.
	 */
	static JSONObject accountUser(WebServiceStub stub, JSONObject user) throws JSONException {
		long edited = clientOf(stub, user).optLong("tos_last_edit_epoch", -1);
		return WebServiceStub.publicUser(user).put("has_accepted_latest_tos", edited == -1
				|| !stub.where("tos_acceptances", acceptance -> acceptance.optInt("user_id") == user.optInt("id") && acceptance.optLong("tos_last_edit_epoch") >= edited).isEmpty());
	}

	/**
	 * The school's integrations, with the address of their sign-in pages on this service.
	 */
	static JSONArray withSignInUrls(WebServiceStub stub, JSONArray integrations) throws JSONException {
		for (int i = 0; i < integrations.length(); i++) {
			JSONArray rules = integrations.getJSONObject(i).optJSONArray("client_auth");
			for (int j = 0; rules != null && j < rules.length(); j++) {
				JSONObject rule = rules.getJSONObject(j);
				rule.put("url", rule.getString("url").startsWith("/") ? stub.getUrl() + rule.getString("url").substring(1) : rule.getString("url"));
			}
		}
		return integrations;
	}

	private static boolean contains(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject clientOf(JSONObject user) {
		return clientOf(stub, user);
	}

	private static JSONObject clientOf(WebServiceStub stub, JSONObject user) {
		return stub.find("clients", stub.find("schools", user.optInt("school_id")).optInt("client_id"));
	}

	private JSONObject academicAccount(int schoolId, String username) {
		for (JSONObject account : stub.where("academic_accounts", account -> account.optInt("school_id") == schoolId)) {
			if (account.optString("username").equals(username)) {
				return account;
			}
		}
		return null;
	}

	/**
	 * A new user of the school, with the password to sign in with once, as the reply shows it.
	 */
	private JSONObject createUser(int schoolId, String email, String password, String firstName, String lastName) throws JSONException {
		JSONObject user = stub.add("users", new JSONObject().put("email", email).put("password", password).put("firstname", firstName).put("lastname", lastName)
				.put("username", firstName + " " + lastName).put("school_id", schoolId).put("temp_password", UUID.randomUUID().toString()).put("status", 1));
		return accountUser(stub, user);
	}
}
