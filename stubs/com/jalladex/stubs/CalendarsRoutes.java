/*
 * Stands in for the product's web service, with WebServiceStub: its calls for the school's
 * calendars (their events and to-dos, and the user's subscriptions to them), the user's
 * schedule of events, and the groups around the calendars and clubs (one group, the user's groups,
 * joining and leaving, the members). It does the real work on the seeded store: a user sees the calendars
 * and groups of the user's school only (404 otherwise), the user's events are the user's own
 * and those of the calendars the user is subscribed to, and subscriptions and memberships are
 * stored and removed.
 */
package com.jalladex.stubs;

import com.jalladex.stubs.WebServiceStub.Failure;
import com.jalladex.stubs.WebServiceStub.Reply;
import com.jalladex.stubs.WebServiceStub.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

final class CalendarsRoutes {
	private final WebServiceStub stub;

	CalendarsRoutes(WebServiceStub stub) {
		this.stub = stub;

		stub.route("GET", "/users/me/calendars", (request) -> {
			JSONArray calendars = new JSONArray();
			// The terms (type 10) come from the school's system, for a user whose account there is linked.
			boolean linked = stub.findBy("integration_links", "user_id", request.signedInUser().getInt("id")) != null;
			for (JSONObject calendar : stub.where("calendars", calendar -> calendar.optInt("school_id") == request.signedInUser().optInt("school_id")
					&& (linked || calendar.optInt("type") != 10))) {
				calendars.put(userCalendar(request, calendar));
			}
			return Reply.list(calendars);
		});
		stub.route("GET", "/calendars/(\\d+)", (request) -> Reply.of(userCalendar(request, calendar(request, request.id(1)))));
		stub.route("GET", "/calendars/(\\d+)/events", (request) -> {
			int calendarId = calendar(request, request.id(1)).getInt("id");
			return Reply.list(stub.filter("user_events", "calendar_id", calendarId));
		});
		stub.route("GET", "/calendars/(\\d+)/groups", (request) -> {
			int calendarId = calendar(request, request.id(1)).getInt("id");
			return Reply.list(new JSONArray(stub.where("social_groups", group -> "calendar".equals(group.optString("type")) && group.optInt("related_obj_id") == calendarId)));
		});
		stub.route("PUT", "/users/me/calendars/(\\d+)/subscription", (request) -> {
			int userId = request.signedInUser().getInt("id");
			int calendarId = calendar(request, request.id(1)).getInt("id");
			if (!isSubscribed(userId, calendarId)) {
				stub.add("calendar_subscriptions", new JSONObject().put("user_id", userId).put("calendar_id", calendarId));
			}
			return Reply.text(200, "subscribed");
		});
		stub.route("DELETE", "/users/me/calendars/(\\d+)/subscription", (request) -> {
			int userId = request.signedInUser().getInt("id");
			int calendarId = request.id(1);
			stub.removeWhere("calendar_subscriptions", subscription -> subscription.optInt("user_id") == userId && subscription.optInt("calendar_id") == calendarId);
			return Reply.text(200, "unsubscribed");
		});

		stub.route("GET", "/users/me/events", (request) -> {
			int userId = request.signedInUser().getInt("id");
			return Reply.list(new JSONArray(stub.where("user_events", event -> event.optInt("user_id") == userId || isSubscribed(userId, event.optInt("calendar_id")))));
		});
		stub.route("GET", "/events/(\\d+)", (request) -> {
			JSONObject event = stub.find("user_events", request.id(1));
			if (event != null && event.optInt("user_id") != request.signedInUser().getInt("id")) {
				calendar(request, event.optInt("calendar_id"));
			}
			return Reply.of(event);
		});

		stub.route("GET", "/users/me/groups", (request) -> {
			int userId = request.signedInUser().getInt("id");
			return Reply.list(new JSONArray(stub.where("social_groups", group -> isMember(userId, group.optInt("id")))));
		});
		stub.route("PUT", "/social_groups/(\\d+)/members/me", (request) -> {
			int userId = request.signedInUser().getInt("id");
			int groupId = group(request, request.id(1)).getInt("id");
			if (!isMember(userId, groupId)) {
				stub.add("group_members", new JSONObject().put("group_id", groupId).put("user_id", userId));
			}
			return Reply.text(200, "joined");
		});
		stub.route("DELETE", "/social_groups/(\\d+)/members/me", (request) -> {
			int userId = request.signedInUser().getInt("id");
			int groupId = group(request, request.id(1)).getInt("id");
			stub.removeWhere("group_members", member -> member.optInt("user_id") == userId && member.optInt("group_id") == groupId);
			return Reply.text(200, "left");
		});
		stub.route("GET", "/social_groups/(\\d+)", (request) -> {
			JSONObject group = group(request, request.id(1));
			int userId = request.signedInUser().getInt("id");
			int members = stub.filter("group_members", "group_id", group.getInt("id")).length();
			List<JSONObject> mine = stub.where("group_members", member -> member.optInt("group_id") == group.optInt("id") && member.optInt("user_id") == userId);
			return Reply.of(new JSONObject(group.toString()).put("is_member", !mine.isEmpty()).put("member_count", members)
					.put("is_membership_visible", mine.isEmpty() || mine.get(0).optBoolean("is_visible", true)));
		});
		stub.route("GET", "/social_groups/(\\d+)/members", (request) -> {
			int groupId = group(request, request.id(1)).getInt("id");
			int me = request.signedInUser().getInt("id");
			List<JSONObject> members = new ArrayList<>();
			for (JSONObject member : stub.where("group_members", member -> member.optInt("group_id") == groupId)) {
				JSONObject user = stub.find("users", member.getInt("user_id"));
				// A member who hides the membership, of this group or of all, is listed only to themselves.
				if (user.getInt("id") != me && !(member.optBoolean("is_visible", true) && user.optBoolean("is_membership_visible", true))) {
					continue;
				}
				members.add(new JSONObject().put("id", user.get("id")).put("firstname", user.get("firstname")).put("lastname", user.get("lastname")));
			}
			return WebServiceStub.page(members, request);
		});
	}

	/**
	 * The seed gives the events' times in seconds from today's midnight, so that they fall
	 * around today whenever the service starts: they are made epoch seconds.
	 */
	static void placeAroundToday(JSONArray events) throws JSONException {
		long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
		for (int i = 0; i < events.length(); i++) {
			JSONObject event = events.getJSONObject(i);
			event.put("start", midnight + event.getLong("start")).put("end", midnight + event.getLong("end"));
		}
	}

	/**
	 * The calendar, if it is one of the user's school's; 404 otherwise.
	 */
	private JSONObject calendar(Request request, int calendarId) {
		return ofUsersSchool(request, stub.find("calendars", calendarId));
	}

	private JSONObject group(Request request, int groupId) {
		return ofUsersSchool(request, stub.find("social_groups", groupId));
	}

	private static JSONObject ofUsersSchool(Request request, JSONObject object) {
		if (object == null || object.optInt("school_id") != request.signedInUser().optInt("school_id")) {
			throw new Failure(404, "not_found");
		}
		return object;
	}

	private JSONObject userCalendar(Request request, JSONObject calendar) throws JSONException {
		return new JSONObject(calendar.toString()).put("is_subscribed", isSubscribed(request.signedInUser().getInt("id"), calendar.getInt("id")));
	}

	private boolean isSubscribed(int userId, int calendarId) {
		return !stub.where("calendar_subscriptions", subscription -> subscription.optInt("user_id") == userId && subscription.optInt("calendar_id") == calendarId).isEmpty();
	}

	private boolean isMember(int userId, int groupId) {
		return !stub.where("group_members", member -> member.optInt("user_id") == userId && member.optInt("group_id") == groupId).isEmpty();
	}
}
