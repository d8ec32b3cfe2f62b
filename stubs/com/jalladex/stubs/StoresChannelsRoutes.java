/*
 * Stands in for the product's web service, with WebServiceStub: its calls for the campus stores
 * and services (their deals and events), the walls of the groups, and the channels (their
 * members, joining and leaving them, requests to join and invitations, their posts). It does the
 * real work on the seeded store: stores and services are open to all, the rest is the signed-in
 * user's school's only (404 otherwise); memberships and requests are stored and removed, and a
 * change the user's state does not allow is refused (409).
 */
package com.jalladex.stubs;

import com.jalladex.stubs.WebServiceStub.Failure;
import com.jalladex.stubs.WebServiceStub.Reply;
import com.jalladex.stubs.WebServiceStub.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

final class StoresChannelsRoutes {
	private final WebServiceStub stub;

	StoresChannelsRoutes(WebServiceStub stub) {
		this.stub = stub;

		stub.route("GET", "/stores/(\\d+)", (request) -> Reply.of(stub.find("stores", request.id(1))));
		stub.route("GET", "/campus_services/(\\d+)", (request) -> Reply.of(stub.find("campus_services", request.id(1))));
		stub.route("GET", "/stores", (request) -> {
			int schoolId = request.signedInUser().getInt("school_id");
			boolean withGroup = Boolean.parseBoolean(request.query("with_group"));
			return WebServiceStub.page(stub.where("stores", store -> store.optInt("school_id") == schoolId
					&& String.valueOf(store.optInt("category_id")).equals(request.query("category_id")) && (!withGroup || store.optInt("group_id") > 0)), request);
		});
		stub.route("GET", "/stores/(\\d+)/deals", (request) -> WebServiceStub.page(stub.where("deals", deal -> deal.optInt("store_id") == request.id(1)), request));
		stub.route("GET", "/stores/(\\d+)/deals/(\\d+)", (request) -> {
			JSONObject deal = stub.find("deals", request.id(2));
			return Reply.of(deal != null && deal.optInt("store_id") == request.id(1) ? deal : null);
		});
		stub.route("GET", "/stores/(\\d+)/events", (request) -> {
			long now = System.currentTimeMillis() / 1000;
			List<JSONObject> events = stub.where("store_events", event -> event.optInt("store_id") == request.id(1) && event.optLong("start") >= now);
			events.sort(Comparator.comparingLong(event -> event.optLong("start")));
			return WebServiceStub.page(events, request);
		});
		stub.route("GET", "/store_events/(\\d+)", (request) -> Reply.of(stub.find("store_events", request.id(1))));

		stub.route("GET", "/social_groups/(\\d+)/threads", (request) -> {
			int groupId = ofUsersSchool(request, stub.find("social_groups", request.id(1))).getInt("id");
			List<JSONObject> threads = stub.where("group_threads", thread -> thread.optInt("group_id") == groupId);
			threads.sort(Comparator.comparingInt((JSONObject thread) -> thread.optInt("id")).reversed());
			return Reply.list(stub.withCreators(threads));
		});
		stub.route("GET", "/group_threads/(\\d+)", (request) -> {
			JSONObject thread = stub.find("group_threads", request.id(1));
			ofUsersSchool(request, thread == null ? null : stub.find("social_groups", thread.optInt("group_id")));
			return Reply.of(stub.withCreator(thread));
		});
		stub.route("GET", "/group_threads/(\\d+)/comments", (request) -> Reply.list(stub.withCreators(stub.where("group_comments", comment -> comment.optInt("group_thread_id") == request.id(1)))));

		stub.route("GET", "/channels/(\\d+)", (request) -> {
			JSONObject channel = channel(request, request.id(1));
			int userId = request.signedInUser().getInt("id");
			JSONObject member = member(channel.getInt("id"), userId);
			JSONObject pending = pendingRequest(channel.getInt("id"), userId);
			return Reply.of(new JSONObject(channel.toString()).put("membership_data", new JSONObject()
					.put("role_type", member == null ? -1 : member.getInt("role_type"))
					.put("pending_membership_request_id", pending == null ? -1 : pending.getInt("id"))
					.put("pending_membership_request_type", pending == null ? -1 : pending.getInt("type"))
					.put("can_join_without_approval", channel.optBoolean("can_join_without_approval"))));
		});
		stub.route("GET", "/channels/(\\d+)/members", (request) -> {
			int channelId = channel(request, request.id(1)).getInt("id");
			List<JSONObject> members = stub.where("channel_members", member -> member.optInt("channel_id") == channelId);
			for (int i = 0; i < members.size(); i++) {
				members.set(i, new JSONObject().put("id", members.get(i).getInt("id")).put("member_info", stub.userInfo(members.get(i).getInt("user_id"))));
			}
			return WebServiceStub.page(members, request);
		});
		stub.route("POST", "/channels/(\\d+)/members", (request) -> {
			JSONObject channel = channel(request, request.id(1));
			int userId = request.signedInUser().getInt("id");
			if (member(channel.getInt("id"), userId) != null || pendingRequest(channel.getInt("id"), userId) != null) {
				throw new Failure(409, "already_member_or_pending");
			}
			if (channel.optBoolean("can_join_without_approval")) {
				addMember(channel.getInt("id"), userId);
				return Reply.text(200, "joined");
			}
			stub.add("channel_membership_requests", new JSONObject().put("channel_id", channel.getInt("id")).put("user_id", userId).put("type", 2).put("creator_id", userId));
			return Reply.text(200, "requested");
		});
		stub.route("DELETE", "/channels/(\\d+)/members/me", (request) -> {
			JSONObject member = member(channel(request, request.id(1)).getInt("id"), request.signedInUser().getInt("id"));
			if (member == null) {
				throw new Failure(404, "not_a_member");
			}
			stub.removeWhere("channel_members", entry -> entry == member);
			return Reply.of(member);
		});
		stub.route("GET", "/channel_membership_requests/(\\d+)", (request) -> {
			JSONObject membershipRequest = usersRequest(request, -1);
			return Reply.of(new JSONObject(membershipRequest.toString()).put("creator_info", stub.userInfo(membershipRequest.getInt("creator_id"))));
		});
		stub.route("DELETE", "/channel_membership_requests/(\\d+)", (request) -> {
			JSONObject membershipRequest = usersRequest(request, 2);
			stub.removeWhere("channel_membership_requests", entry -> entry == membershipRequest);
			return Reply.of(membershipRequest);
		});
		stub.route("PUT", "/channel_membership_requests/(\\d+)", (request) -> {
			JSONObject invitation = usersRequest(request, 1);
			stub.removeWhere("channel_membership_requests", entry -> entry == invitation);
			if (request.body.getBoolean("accept")) {
				addMember(invitation.getInt("channel_id"), invitation.getInt("user_id"));
			}
			return Reply.text(200, "answered");
		});

		stub.route("GET", "/channel_posts/(\\d+)", (request) -> {
			JSONObject post = stub.find("channel_posts", request.id(1));
			JSONObject channel = channel(request, post == null ? -1 : post.getInt("channel_id"));
			return Reply.of(stub.withCreator(post).put("channel_name", channel.getString("name")));
		});
		stub.route("GET", "/channel_posts/(\\d+)/replies", (request) -> Reply.list(stub.withCreators(stub.where("channel_posts", post -> post.optInt("parent_id") == request.id(1)))));
	}

	private static JSONObject ofUsersSchool(Request request, JSONObject object) {
		if (object == null || object.optInt("school_id") != request.signedInUser().optInt("school_id")) {
			throw new Failure(404, "not_found");
		}
		return object;
	}

	private JSONObject channel(Request request, int channelId) {
		return ofUsersSchool(request, stub.find("channels", channelId));
	}

	private JSONObject member(int channelId, int userId) {
		List<JSONObject> found = stub.where("channel_members", member -> member.optInt("channel_id") == channelId && member.optInt("user_id") == userId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The user's invitation to the channel or request to join it, if there is one.
	 */
	private JSONObject pendingRequest(int channelId, int userId) {
		List<JSONObject> found = stub.where("channel_membership_requests", pending -> pending.optInt("channel_id") == channelId && pending.optInt("user_id") == userId);
		return found.isEmpty() ? null : found.get(0);
	}

	private void addMember(int channelId, int userId) throws JSONException {
		stub.add("channel_members", new JSONObject().put("channel_id", channelId).put("user_id", userId).put("role_type", 0));
	}

	/**
	 * The signed-in user's invitation or request (of the type, unless -1); 404 otherwise.
	 */
	private JSONObject usersRequest(Request request, int type) {
		JSONObject membershipRequest = stub.find("channel_membership_requests", request.id(1));
		if (membershipRequest == null || membershipRequest.optInt("user_id") != request.signedInUser().optInt("id")
				|| (type != -1 && membershipRequest.optInt("type") != type)) {
			throw new Failure(404, "not_found");
		}
		return membershipRequest;
	}
}
