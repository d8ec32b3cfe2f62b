/*
 * Stands in for the product's web service, with WebServiceStub: its calls for the home page, the
 * global search and what it finds (the campus wall, links and places). It does the real work on
 * the seeded store: the search looks for the text in the names, titles and messages of the
 * signed-in user's school.
 */
package com.jalladex.stubs;

import com.jalladex.stubs.WebServiceStub.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
		stub.route("GET", "/campus_threads/(\\d+)", (request) -> Reply.of(stub.withCreator(stub.find("campus_threads", request.id(1)))));
		stub.route("GET", "/campus_threads/(\\d+)/comments", (request) -> Reply.list(stub.withCreators(stub.where("campus_comments", comment -> comment.optInt("campus_thread_id") == request.id(1)))));
		stub.route("GET", "/campus_comments/(\\d+)", (request) -> Reply.of(stub.find("campus_comments", request.id(1))));
		stub.route("GET", "/group_comments/(\\d+)", (request) -> Reply.of(stub.find("group_comments", request.id(1))));
		stub.route("GET", "/campus_links/(\\d+)", (request) -> Reply.of(stub.find("campus_links", request.id(1))));
		stub.route("GET", "/campus_pois/(\\d+)", (request) -> Reply.of(stub.find("campus_pois", request.id(1))));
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
