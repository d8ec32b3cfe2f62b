/*
 * Stands in for the product's web service, with WebServiceStub: its calls for the home page (the
 * school's personas, the user's favorites and notifications), the global search and what it
 * finds (the campus wall, links and places), the stores' announcements. It does the real work on the seeded store: the
 * search looks for the text in the names, titles and messages of the signed-in user's school;
 * favorites are added (up to the configuration's most), removed and put in order, a change that
 * does not fit the user's favorites being refused (404, 409); notifications are paged and marked
 * read.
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
import java.util.Locale;

final class HomeRoutes {
	/**
	 * What the search looks through: the collection, the kind of result and the keys of its name
	 * and description.
	 */
	private static final String[][] SEARCHED = {
			{"stores", "store", "name", "description"},
			{"store_events", "event", "title", "description"},
			{"jobs", "job_listing", "title", "description"},
			{"campus_links", "campus_link", "name", "url"},
			{"campus_pois", "campus_poi", "name", "address"},
			{"users", "user", "username", "looking_for"},
			{"campus_threads", "campus_thread", "message", ""},
			{"campus_comments", "campus_comment", "message", ""},
			{"group_threads", "group_thread", "message", ""},
			{"group_comments", "group_comment", "message", ""},
			{"channel_posts", "channel_top_level_post", "message", ""}};

	private final WebServiceStub stub;

	HomeRoutes(WebServiceStub stub) {
		this.stub = stub;

		stub.route("GET", "/search", (request) -> {
			int schoolId = request.signedInUser().getInt("school_id");
			String query = request.query("query").toLowerCase(Locale.ROOT);
			JSONArray found = new JSONArray();
			for (String[] searched : SEARCHED) {
				for (JSONObject object : stub.all(searched[0])) {
					String name = object.optString(searched[2]);
					String description = object.optString(searched[3]);
					if (object.optInt("school_id", schoolId) == schoolId && !query.isEmpty()
							&& (name + "\n" + description).toLowerCase(Locale.ROOT).contains(query)) {
						found.put(result(searched[1], object, name, description));
					}
				}
			}
			return Reply.list(found);
		});
		stub.route("GET", "/schools/(\\d+)/personas", (request) -> Reply.list(stub.filter("personas", "school_id", request.id(1))));

		stub.route("GET", "/users/me/favorites", (request) -> {
			JSONObject user = request.signedInUser();
			List<JSONObject> favorites = favorites(user);
			favorites.sort(Comparator.comparingInt(favorite -> favorite.optInt("position")));
			JSONArray list = new JSONArray();
			for (JSONObject favorite : favorites) {
				list.put(withItem(favorite));
			}
			for (JSONObject item : stub.where("favorite_items", item -> item.optInt("school_id") == user.optInt("school_id") && favorites.stream()
					.noneMatch(favorite -> favorite.optInt("obj_type") == item.optInt("obj_type") && favorite.optInt("obj_id") == item.optInt("obj_id")))) {
				list.put(item);
			}
			return Reply.list(list);
		});
		stub.route("POST", "/users/me/favorites", (request) -> {
			JSONObject user = request.signedInUser();
			int type = request.body.optInt("obj_type");
			int objId = request.body.optInt("obj_id");
			JSONObject config = stub.findBy("configurations", "school_id", user.optInt("school_id"));
			List<JSONObject> favorites = favorites(user);
			if (item(type, objId) == null) {
				throw new Failure(404, "not_found");
			}
			if (favorites.size() >= config.optInt("max_num_user_favorites") || favorites.stream().anyMatch(favorite -> favorite.optInt("obj_type") == type && favorite.optInt("obj_id") == objId)) {
				throw new Failure(409, "conflict");
			}
			int last = favorites.stream().mapToInt(favorite -> favorite.optInt("position")).max().orElse(0);
			JSONObject favorite = stub.add("user_favorites", new JSONObject().put("user_id", user.getInt("id")).put("obj_type", type).put("obj_id", objId).put("position", last + 1));
			return Reply.text(201, withItem(favorite).toString());
		});
		stub.route("DELETE", "/users/me/favorites/(\\d+)", (request) -> {
			usersFavorite(request, request.id(1));
			stub.removeWhere("user_favorites", favorite -> favorite.optInt("id") == request.id(1));
			return Reply.text(204, "");
		});
		stub.route("PUT", "/users/me/favorites/order", (request) -> {
			JSONArray ids = request.body.getJSONArray("ids");
			if (ids.length() != favorites(request.signedInUser()).size()) {
				throw new Failure(409, "conflict");
			}
			for (int i = 0; i < ids.length(); i++) {
				usersFavorite(request, ids.getInt(i)).put("position", i + 1);
			}
			return Reply.text(200, "ordered");
		});

		stub.route("GET", "/users/me/notifications", (request) -> {
			int userId = request.signedInUser().getInt("id");
			List<JSONObject> notifications = stub.where("notifications", notification -> notification.optInt("user_id") == userId);
			notifications.sort(Comparator.comparingLong((JSONObject notification) -> notification.optLong("content_updated_time_epoch")).reversed());
			return WebServiceStub.page(notifications, 10, request);
		});
		stub.route("PUT", "/users/me/notifications/(\\d+)", (request) -> {
			JSONObject notification = stub.find("notifications", request.id(1));
			if (notification == null || notification.optInt("user_id") != request.signedInUser().getInt("id")) {
				throw new Failure(404, "not_found");
			}
			return Reply.of(notification.put("is_read", request.body.optBoolean("is_read")));
		});

		stub.route("GET", "/announcements", (request) -> Reply.list(new JSONArray(stub.where("announcements", announcement ->
				request.query("domain_type").equals(announcement.optString("domain_type")) && request.query("domain_id").equals(announcement.optString("domain_id"))))));
		stub.route("GET", "/campus_threads/(\\d+)", (request) -> Reply.of(stub.withCreator(stub.find("campus_threads", request.id(1)))));
		stub.route("GET", "/campus_threads/(\\d+)/comments", (request) -> Reply.list(stub.withCreators(stub.where("campus_comments", comment -> comment.optInt("campus_thread_id") == request.id(1)))));
		stub.route("GET", "/campus_comments/(\\d+)", (request) -> Reply.of(stub.find("campus_comments", request.id(1))));
		stub.route("GET", "/group_comments/(\\d+)", (request) -> Reply.of(stub.find("group_comments", request.id(1))));
		stub.route("GET", "/campus_links/(\\d+)", (request) -> Reply.of(stub.find("campus_links", request.id(1))));
		stub.route("GET", "/campus_pois/(\\d+)", (request) -> Reply.of(stub.find("campus_pois", request.id(1))));
	}

	private List<JSONObject> favorites(JSONObject user) {
		return stub.where("user_favorites", favorite -> favorite.optInt("user_id") == user.optInt("id"));
	}

	/**
	 * The signed-in user's favorite of the id; 404 for another.
	 */
	private JSONObject usersFavorite(Request request, int favoriteId) {
		JSONObject favorite = stub.find("user_favorites", favoriteId);
		if (favorite == null || favorite.optInt("user_id") != request.signedInUser().optInt("id")) {
			throw new Failure(404, "not_found");
		}
		return favorite;
	}

	private JSONObject item(int type, int objId) {
		List<JSONObject> found = stub.where("favorite_items", item -> item.optInt("obj_type") == type && item.optInt("obj_id") == objId);
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * The favorite with the link of its item.
	 */
	private JSONObject withItem(JSONObject favorite) throws JSONException {
		JSONObject item = item(favorite.optInt("obj_type"), favorite.optInt("obj_id"));
		return new JSONObject(favorite.toString()).put("obj", item == null ? null : item.opt("obj"));
	}

	/**
	 * The object as a search result; a service among the stores, a reply among the channel posts
	 * and a club's category say so.
	 */
	private static JSONObject result(String type, JSONObject object, String name, String description) throws JSONException {
		if (object.optBoolean("isService")) {
			type = "campus_service";
		} else if (object.has("parent_id")) {
			type = "channel_sub_level_post";
		}
		int category = object.optInt("category_id", object.optInt("category"));
		return new JSONObject().put("id", object.getInt("id")).put("obj_type", type).put("name", name).put("description", description)
				.put("img_url", object.opt("image_url")).put("category", "store".equals(type) && category == 0 ? -1 : category);
	}
}
