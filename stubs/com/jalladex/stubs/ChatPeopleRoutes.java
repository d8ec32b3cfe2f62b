/*
 * Stands in for the product's web service (and its chat service), with WebServiceStub: its calls
 * for the people of the user's school (search, profiles, friends and friend requests, blocking)
 * and for the chat (conversations, messages, typing notices, read marks). It does the real work
 * on the seeded store: only the people of the user's school are found (404 otherwise), a
 * message or friend request between two users one of whom has blocked the other is refused
 * (403), and what a user sends reaches each client of the other's, which fetches it.
 */
package com.jalladex.stubs;

import com.jalladex.stubs.WebServiceStub.Failure;
import com.jalladex.stubs.WebServiceStub.Reply;
import com.jalladex.stubs.WebServiceStub.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class ChatPeopleRoutes {
	private final WebServiceStub stub;

	ChatPeopleRoutes(WebServiceStub stub) {
		this.stub = stub;

		stub.route("GET", "/users", (request) -> Reply.list(new JSONArray(views(request, people(request, request.query("query"), false)))));
		stub.route("GET", "/users/(\\d+)/chat_contacts", (request) -> {
			List<JSONObject> found = people(request, request.query("query"), true);
			return Reply.list(new JSONArray(views(request, found.subList(Math.min(found.size(), Integer.parseInt(request.query("from")) - 1),
					Math.min(found.size(), Integer.parseInt(request.query("to")))))));
		});
		stub.route("GET", "/users/(\\d+)/friends", (request) -> {
			int userId = other(request).getInt("id");
			return WebServiceStub.page(views(request, stub.where("users", user -> friends(userId, user.optInt("id")))), request);
		});
		stub.route("GET", "/users/me/blocked", (request) -> {
			int me = request.signedInUser().getInt("id");
			return Reply.list(new JSONArray(views(request, stub.where("users", user -> blocks(me, user.optInt("id"))))));
		});
		stub.route("GET", "/users/(\\d+)", (request) -> Reply.of(view(request, other(request))));
		stub.route("POST", "/users/(\\d+)/friend_requests", (request) -> {
			int me = request.signedInUser().getInt("id");
			int other = other(request).getInt("id");
			if (blocks(me, other) || blocks(other, me)) {
				throw new Failure(403, "blocked");
			}
			if (friends(me, other) || request(me, other) != null || request(other, me) != null) {
				throw new Failure(409, "pending");
			}
			return Reply.of(stub.add("friend_requests", new JSONObject().put("from_user_id", me).put("to_user_id", other)));
		});
		stub.route("PUT", "/users/(\\d+)/friend_request", (request) -> {
			int me = request.signedInUser().getInt("id");
			JSONObject other = other(request);
			JSONObject friendRequest = request(other.getInt("id"), me);
			if (friendRequest == null) {
				throw new Failure(404, "not_found");
			}
			stub.removeWhere("friend_requests", found -> found == friendRequest);
			if (request.body.optBoolean("accept")) {
				stub.add("friendships", new JSONObject().put("user_id", me).put("friend_id", other.getInt("id")));
			}
			return Reply.of(view(request, other));
		});
		stub.route("PUT", "/users/(\\d+)/unfriend", (request) -> {
			int me = request.signedInUser().getInt("id");
			JSONObject other = other(request);
			if (!friends(me, other.getInt("id"))) {
				throw new Failure(409, "not_friends");
			}
			unfriend(me, other.getInt("id"));
			return Reply.of(view(request, other));
		});
		stub.route("PUT", "/users/(\\d+)/block", (request) -> {
			int me = request.signedInUser().getInt("id");
			JSONObject other = other(request);
			int otherId = other.getInt("id");
			if (!blocks(me, otherId)) {
				stub.add("blocks", new JSONObject().put("user_id", me).put("blocked_user_id", otherId));
			}
			unfriend(me, otherId);
			stub.removeWhere("friend_requests", found -> found == request(me, otherId) || found == request(otherId, me));
			return Reply.of(view(request, other));
		});
		stub.route("PUT", "/users/(\\d+)/unblock", (request) -> {
			int me = request.signedInUser().getInt("id");
			JSONObject other = other(request);
			stub.removeWhere("blocks", block -> block.optInt("user_id") == me && block.optInt("blocked_user_id") == request.id(1));
			return Reply.of(view(request, other));
		});

		stub.route("GET", "/users/me/inbox", (request) -> {
			int me = request.signedInUser().getInt("id");
			List<JSONObject> inbox = new ArrayList<>();
			for (JSONObject entry : stub.where("inboxes", found -> found.optInt("user_id") == me)) {
				int otherId = entry.getInt("other_user_id");
				List<JSONObject> messages = messages(me, otherId);
				JSONObject last = messages.isEmpty() ? null : messages.get(0);
				int unread = 0;
				for (JSONObject message : messages) {
					unread += message.optInt("from_user_id") == otherId && !message.optBoolean("is_read") ? 1 : 0;
				}
				inbox.add(new JSONObject(entry.toString()).put("other_user", view(request, stub.find("users", otherId))).put("num_unread", unread)
						.put("last_message", last == null ? null : last.optString("message"))
						.put("last_message_is_image", last != null && !last.optString("image_url").isEmpty())
						.put("last_message_time", last == null ? -1 : last.getLong("time")));
			}
			inbox.sort(Comparator.comparingLong((JSONObject entry) -> entry.optLong("last_message_time")).reversed());
			int first = Integer.parseInt(request.query("first"));
			return Reply.list(new JSONArray(inbox.subList(Math.min(inbox.size(), first - 1), Math.min(inbox.size(), first - 1 + Integer.parseInt(request.query("count"))))));
		});
		stub.route("GET", "/chats/(\\d+)/participants", (request) -> {
			JSONObject me = WebServiceStub.publicUser(request.signedInUser());
			JSONObject other = other(request);
			if (blocks(other.getInt("id"), me.getInt("id"))) {
				me.remove("jid");
			}
			return Reply.list(new JSONArray().put(me).put(view(request, other)));
		});
		stub.route("GET", "/chats/(\\d+)/messages", (request) -> {
			List<JSONObject> messages = messages(request.signedInUser().getInt("id"), other(request).getInt("id"));
			return Reply.list(new JSONArray(messages.subList(Math.min(messages.size(), Integer.parseInt(request.query("from")) - 1),
					Math.min(messages.size(), Integer.parseInt(request.query("to"))))));
		});
		stub.route("DELETE", "/chats/(\\d+)/messages", (request) -> {
			int me = request.signedInUser().getInt("id");
			int otherId = other(request).getInt("id");
			stub.removeWhere("chat_messages", message -> between(message, me, otherId));
			return Reply.of(new JSONObject());
		});
		stub.route("DELETE", "/chat_messages/(\\d+)", (request) -> {
			int me = request.signedInUser().getInt("id");
			JSONObject message = stub.find("chat_messages", request.id(1));
			if (message == null || (message.optInt("from_user_id") != me && message.optInt("to_user_id") != me)) {
				throw new Failure(404, "not_found");
			}
			stub.removeWhere("chat_messages", found -> found == message);
			return Reply.of(message);
		});
		stub.route("POST", "/chats/(\\d+)/messages", (request) -> {
			JSONObject me = request.signedInUser();
			int meId = me.getInt("id");
			int otherId = other(request).getInt("id");
			if (blocks(meId, otherId) || blocks(otherId, meId)) {
				throw new Failure(403, "blocked");
			}
			JSONObject message = stub.add("chat_messages", new JSONObject().put("from_user_id", meId).put("to_user_id", otherId)
					.put("message", request.body.optString("message")).put("image_url", request.body.optString("image_url", null))
					.put("message_ref_id", request.body.optString("message_ref_id")).put("time", System.currentTimeMillis() / 1000).put("is_read", false));
			boolean newConversation = false;
			for (int[] pair : new int[][] {{meId, otherId}, {otherId, meId}}) {
				if (stub.where("inboxes", entry -> entry.optInt("user_id") == pair[0] && entry.optInt("other_user_id") == pair[1]).isEmpty()) {
					stub.add("inboxes", new JSONObject().put("user_id", pair[0]).put("other_user_id", pair[1]));
					newConversation = true;
				}
			}
			tell(otherId, new JSONObject().put("type", "paused").put("from", me.optString("jid")));
			tell(otherId, new JSONObject().put("type", "message").put("from", me.optString("jid")).put("from_user_id", meId)
					.put("message_ref_id", message.getString("message_ref_id")).put("body", message.getString("message")).put("image_url", message.opt("image_url")).put("new_conversation", newConversation));
			return Reply.of(message);
		});
		stub.route("POST", "/chats/(\\d+)/composing", (request) -> {
			JSONObject me = request.signedInUser();
			tell(other(request).getInt("id"), new JSONObject().put("type", "composing").put("from", me.optString("jid")));
			return Reply.text(200, "told");
		});
		stub.route("PUT", "/chats/(\\d+)/read", (request) -> {
			JSONObject me = request.signedInUser();
			int otherId = other(request).getInt("id");
			boolean marked = false;
			for (JSONObject message : messages(me.getInt("id"), otherId)) {
				if (message.optInt("from_user_id") == otherId && !message.optBoolean("is_read")) {
					message.put("is_read", true);
					marked = true;
				}
			}
			if (marked) {
				tell(otherId, new JSONObject().put("type", "read").put("from", me.optString("jid")));
			}
			return Reply.text(200, "read");
		});
		stub.route("GET", "/users/me/chat_events", (request) -> {
			int me = request.signedInUser().getInt("id");
			String client = request.query("client");
			stub.removeWhere("chat_clients", found -> client.equals(found.optString("client")));
			stub.add("chat_clients", new JSONObject().put("client", client).put("user_id", me));
			List<JSONObject> events = stub.where("chat_events", event -> client.equals(event.optString("client")));
			stub.removeWhere("chat_events", event -> client.equals(event.optString("client")));
			return Reply.list(new JSONArray(events));
		});
	}

	/**
	 * The user of the request's path, of the signed-in user's school.
	 */
	private JSONObject other(Request request) {
		JSONObject user = stub.find("users", request.id(1));
		if (user == null || user.optInt("school_id") != request.signedInUser().optInt("school_id")) {
			throw new Failure(404, "not_found");
		}
		return user;
	}

	/**
	 * The others of the user's school whose name holds the query; only those the user may write
	 * to, for a chat.
	 */
	private List<JSONObject> people(Request request, String query, boolean forChat) throws JSONException {
		JSONObject me = request.signedInUser();
		int meId = me.getInt("id");
		return stub.where("users", user -> user.optInt("id") != meId && user.optInt("school_id") == me.optInt("school_id")
				&& user.optString("username").toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))
				&& (!forChat || !blocks(meId, user.optInt("id")) && !blocks(user.optInt("id"), meId)));
	}

	/**
	 * The user as the signed-in user sees them: without the password, with the friendship, the
	 * friend requests and the block between the two.
	 */
	private JSONObject view(Request request, JSONObject user) throws JSONException {
		int me = request.signedInUser().getInt("id");
		int other = user.getInt("id");
		return WebServiceStub.publicUser(user).put("is_friend", friends(me, other)).put("pending_friend_request_received", request(other, me) != null)
				.put("pending_friend_request_sent", request(me, other) != null).put("is_blocked", blocks(me, other));
	}

	private List<JSONObject> views(Request request, List<JSONObject> users) throws JSONException {
		List<JSONObject> views = new ArrayList<>();
		for (JSONObject user : users) {
			views.add(view(request, user));
		}
		return views;
	}

	private boolean friends(int first, int second) {
		return !stub.where("friendships", friendship -> between(friendship, first, second, "user_id", "friend_id")).isEmpty();
	}

	private void unfriend(int first, int second) {
		stub.removeWhere("friendships", friendship -> between(friendship, first, second, "user_id", "friend_id"));
	}

	private boolean blocks(int blocker, int blocked) {
		return !stub.where("blocks", block -> block.optInt("user_id") == blocker && block.optInt("blocked_user_id") == blocked).isEmpty();
	}

	private JSONObject request(int from, int to) {
		List<JSONObject> found = stub.where("friend_requests", request -> request.optInt("from_user_id") == from && request.optInt("to_user_id") == to);
		return found.isEmpty() ? null : found.get(0);
	}

	private static boolean between(JSONObject object, int first, int second, String key, String otherKey) {
		return object.optInt(key) == first && object.optInt(otherKey) == second || object.optInt(key) == second && object.optInt(otherKey) == first;
	}

	private static boolean between(JSONObject message, int first, int second) {
		return between(message, first, second, "from_user_id", "to_user_id");
	}

	/**
	 * The messages between the two, the latest first.
	 */
	private List<JSONObject> messages(int first, int second) {
		List<JSONObject> messages = stub.where("chat_messages", message -> between(message, first, second));
		messages.sort(Comparator.comparingLong((JSONObject message) -> message.optLong("time")).thenComparingInt(message -> message.optInt("id")).reversed());
		return messages;
	}

	/**
	 * Keeps the event for each client of the user's, until the client fetches it.
	 */
	private void tell(int userId, JSONObject event) throws JSONException {
		for (JSONObject client : stub.where("chat_clients", found -> found.optInt("user_id") == userId)) {
			stub.add("chat_events", new JSONObject(event.toString()).put("client", client.getString("client")));
		}
	}
}
