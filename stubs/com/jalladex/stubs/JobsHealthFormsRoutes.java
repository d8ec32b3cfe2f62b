/*
 * Stands in for the product's web service, with WebServiceStub: its calls for the job listings,
 * the health pass, the check-ins, the forms with the user's responses, and uploaded pictures.
 * It does the real work on the seeded store: filtering by school, user and search text, paging,
 * checking and storing each answer, finding a form's next block, and serving pictures back.
 */
package com.jalladex.stubs;

import com.jalladex.stubs.WebServiceStub.Failure;
import com.jalladex.stubs.WebServiceStub.Reply;
import com.jalladex.stubs.WebServiceStub.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class JobsHealthFormsRoutes {
	private final WebServiceStub stub;

	JobsHealthFormsRoutes(WebServiceStub stub) {
		this.stub = stub;

		stub.route("GET", "/jobs", (request) -> {
			int schoolId = request.signedInUser().getInt("school_id");
			String search = request.query("search").toLowerCase(Locale.ROOT);
			return WebServiceStub.page(stub.where("jobs", job -> job.optInt("school_id") == schoolId && (job.optString("title") + " " + job.optString("description")
					+ " " + job.optString("store_name")).toLowerCase(Locale.ROOT).contains(search)), request);
		});
		stub.route("GET", "/jobs/(\\d+)", (request) -> {
			JSONObject job = stub.find("jobs", request.id(1));
			return Reply.of(job != null && job.getInt("school_id") == request.signedInUser().getInt("school_id") ? job : null);
		});

		stub.route("GET", "/users/me/health_pass", (request) -> Reply.of(stub.findBy("health_passes", "user_id", request.signedInUser().getInt("id"))));
		stub.route("GET", "/users/me/attendance_log", (request) -> {
			int userId = request.signedInUser().getInt("id");
			List<JSONObject> log = stub.where("attendance_log", entry -> entry.optInt("user_id") == userId && entry.optString("type").equals(request.query("type"))
					&& String.valueOf(entry.optInt("obj_id")).equals(request.query("obj_id")));
			log.sort(Comparator.comparingLong((JSONObject entry) -> entry.optLong("checkin_time_epoch")).reversed());
			return WebServiceStub.page(log, request);
		});

		stub.route("GET", "/forms", (request) -> {
			int schoolId = request.signedInUser().getInt("school_id");
			List<String> types = Arrays.asList(request.query("types").split(","));
			return Reply.list(new JSONArray(stub.where("forms", form -> form.optInt("school_id") == schoolId && types.contains(form.optString("form_type")))));
		});
		stub.route("PUT", "/forms/(\\d+)/blocks/(\\d+)/response", (request) -> {
			JSONObject user = request.signedInUser();
			JSONObject form = stub.find("forms", request.id(1));
			JSONArray blocks = form == null || form.getInt("school_id") != user.getInt("school_id") ? new JSONArray() : form.getJSONArray("form_blocks");
			int index = 0;
			while (index < blocks.length() && blocks.getJSONObject(index).getInt("id") != request.id(2)) {
				index++;
			}
			if (index == blocks.length()) {
				throw new Failure(404, "not_found");
			}
			JSONObject block = blocks.getJSONObject(index);
			JSONObject answer = checkedAnswer(block, request.body);

			List<JSONObject> open = stub.where("form_responses", response -> response.optInt("user_id") == user.optInt("id")
					&& response.optInt("form_id") == form.optInt("id") && !response.has("response_completed_epoch"));
			JSONObject response = open.isEmpty() ? stub.add("form_responses", new JSONObject().put("user_id", user.getInt("id"))
					.put("form_id", form.getInt("id")).put("form_name", form.getString("name")).put("block_responses", new JSONArray())) : open.get(0);
			JSONArray answers = response.getJSONArray("block_responses");
			for (int i = answers.length() - 1; i >= 0; i--) {
				if (answers.getJSONObject(i).getInt("form_block_id") == block.getInt("id")) {
					answers.remove(i);
				}
			}
			answers.put(answer);

			boolean last = block.optBoolean("is_terminal") || index == blocks.length() - 1;
			if (last) {
				response.put("response_completed_epoch", System.currentTimeMillis() / 1000);
			}
			return Reply.of(new JSONObject().put("id", last ? JSONObject.NULL : blocks.getJSONObject(index + 1).get("id")));
		});
		stub.route("GET", "/users/me/form_responses", (request) -> {
			int userId = request.signedInUser().getInt("id");
			List<String> types = Arrays.asList(request.query("types").split(","));
			String formId = request.query("form_id");
			List<JSONObject> found = stub.where("form_responses", response -> response.optInt("user_id") == userId && response.has("response_completed_epoch")
					&& types.contains(stub.find("forms", response.optInt("form_id")).optString("form_type"))
					&& (formId.isEmpty() || formId.equals(response.optString("form_id"))));
			found.sort(Comparator.comparingLong((JSONObject response) -> response.optLong("response_completed_epoch")).reversed());
			return WebServiceStub.page(found, request);
		});
		stub.route("GET", "/users/me/form_responses/(\\d+)", (request) -> {
			JSONObject response = stub.find("form_responses", request.id(1));
			if (response == null || response.getInt("user_id") != request.signedInUser().getInt("id") || !response.has("response_completed_epoch")) {
				throw new Failure(404, "not_found");
			}
			// Each answer comes with its block.
			JSONObject copy = new JSONObject(response.toString());
			JSONArray blocks = stub.find("forms", response.getInt("form_id")).getJSONArray("form_blocks");
			JSONArray answers = copy.getJSONArray("block_responses");
			for (int i = 0; i < answers.length(); i++) {
				for (int j = 0; j < blocks.length(); j++) {
					if (blocks.getJSONObject(j).getInt("id") == answers.getJSONObject(i).getInt("form_block_id")) {
						answers.getJSONObject(i).put("form_block", blocks.getJSONObject(j));
					}
				}
			}
			return Reply.of(copy);
		});

		stub.route("POST", "/images", (request) -> {
			JSONObject image = new JSONObject().put("user_id", request.signedInUser().getInt("id")).put("kind", request.query("kind"))
					.put("data", request.body.getString("image"));
			Base64.getDecoder().decode(image.getString("data"));
			return Reply.of(new JSONObject().put("image_url", stub.getUrl() + "images/" + stub.add("images", image).getInt("id")));
		});
		stub.route("GET", "/images/(\\d+)", (request) -> {
			JSONObject image = stub.find("images", request.id(1));
			if (image == null) {
				throw new Failure(404, "not_found");
			}
			return Reply.bytes(Base64.getDecoder().decode(image.getString("data")));
		});
	}

	/**
	 * The answer in the request's body, as stored; 400 for no answer to a required question.
	 */
	private static JSONObject checkedAnswer(JSONObject block, JSONObject body) throws JSONException {
		String data = body.optString("response_data", "");
		JSONArray contentIds = body.optJSONArray("response_form_block_content_ids");
		contentIds = contentIds == null ? new JSONArray() : contentIds;
		if (block.optBoolean("is_required") && block.getInt("block_type") != 0 && data.trim().isEmpty() && contentIds.length() == 0) {
			throw new Failure(400, "answer_required");
		}
		return new JSONObject().put("form_block_id", block.getInt("id")).put("response_data", data).put("response_form_block_content_ids", contentIds);
	}
}
