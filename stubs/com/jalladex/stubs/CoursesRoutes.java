/*
 * Stands in for the product's web service, with WebServiceStub: its calls for the school's
 * courses (search, sections, exam times, announcements, roster and coursework), the user's
 * courses with their grades, terms and finances, and the user's own schedule events. It does
 * the real work on the seeded store: a user sees the courses of the user's school only, adding
 * a course stores the chosen section (409 for a course already added), each student sees only
 * the student's own coursework grades, the roster is the
 * course's faculty with the students who added it, and events are stored and deleted.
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

final class CoursesRoutes {
	private final WebServiceStub stub;

	CoursesRoutes(WebServiceStub stub) {
		this.stub = stub;

		stub.route("GET", "/school_courses", (request) -> {
			int schoolId = request.signedInUser().getInt("school_id");
			String query = request.query("query").toLowerCase(Locale.ROOT);
			return Reply.list(new JSONArray(stub.where("school_courses", course -> course.optInt("school_id") == schoolId
					&& (course.optString("course_code") + " " + course.optString("course_name")).toLowerCase(Locale.ROOT).contains(query))));
		});
		stub.route("GET", "/school_courses/(\\d+)", (request) -> Reply.of(course(request, request.id(1))));
		stub.route("GET", "/school_courses/(\\d+)/exam_times", (request) -> {
			JSONObject course = course(request, request.id(1));
			JSONArray examTimes = new JSONArray();
			for (JSONObject examTime : stub.where("exam_times", examTime -> examTime.optInt("school_course_id") == course.optInt("id"))) {
				examTimes.put(new JSONObject(examTime.toString()).put("course_code", course.get("course_code")).put("course_name", course.get("course_name")));
			}
			return Reply.list(examTimes);
		});
		stub.route("GET", "/school_courses/(\\d+)/announcements", (request) -> {
			int courseId = course(request, request.id(1)).getInt("id");
			List<JSONObject> announcements = stub.where("course_announcements", announcement -> announcement.optInt("school_course_id") == courseId);
			announcements.sort(Comparator.comparingLong((JSONObject announcement) -> announcement.optLong("created_at")).reversed());
			return WebServiceStub.page(announcements, request);
		});
		stub.route("GET", "/course_announcements/(\\d+)", (request) -> {
			JSONObject announcement = stub.find("course_announcements", request.id(1));
			course(request, announcement == null ? 0 : announcement.getInt("school_course_id"));
			return Reply.of(announcement);
		});
		stub.route("GET", "/school_courses/(\\d+)/roster", (request) -> {
			JSONObject course = course(request, request.id(1));
			JSONArray roster = new JSONArray();
			JSONArray faculty = course.optJSONArray("faculty");
			for (int i = 0; faculty != null && i < faculty.length(); i++) {
				roster.put(new JSONObject(faculty.getJSONObject(i).toString()).put("is_faculty", true));
			}
			for (JSONObject entry : stub.where("user_courses", entry -> entry.optInt("school_course_id") == course.optInt("id"))) {
				JSONObject student = stub.find("users", entry.getInt("user_id"));
				roster.put(new JSONObject().put("first_name", student.get("firstname")).put("last_name", student.get("lastname")).put("is_faculty", false));
			}
			return Reply.list(roster);
		});
		stub.route("GET", "/school_courses/(\\d+)/coursework", (request) -> {
			int courseId = course(request, request.id(1)).getInt("id");
			String type = request.query("type");
			String userId = String.valueOf(request.signedInUser().getInt("id"));
			JSONArray coursework = new JSONArray();
			for (JSONObject item : stub.where("coursework", item -> item.optInt("school_course_id") == courseId
					&& (type.isEmpty() || type.equals(item.optString("type"))))) {
				// Each student sees only the student's own grade.
				JSONObject grades = item.optJSONObject("grades");
				coursework.put(new JSONObject(item.toString()).put("grades", (Object) null).put("grade", grades == null ? null : grades.opt(userId)));
			}
			return Reply.list(coursework);
		});

		stub.route("GET", "/users/me/courses", (request) -> {
			JSONArray courses = new JSONArray();
			for (JSONObject entry : stub.where("user_courses", entry -> entry.optInt("user_id") == request.signedInUser().optInt("id"))) {
				courses.put(userCourse(entry));
			}
			return Reply.list(courses);
		});
		stub.route("POST", "/users/me/courses", (request) -> {
			int userId = request.signedInUser().getInt("id");
			JSONObject course = course(request, request.body.optInt("school_course_id"));
			if (section(course, request.body.optInt("school_course_time_id")) == null) {
				throw new Failure(404, "not_found");
			}
			if (!stub.where("user_courses", entry -> entry.optInt("user_id") == userId && entry.optInt("school_course_id") == course.optInt("id")).isEmpty()) {
				throw new Failure(409, "already_added");
			}
			return Reply.of(userCourse(stub.add("user_courses", new JSONObject().put("user_id", userId).put("school_course_id", course.getInt("id"))
					.put("school_course_time_id", request.body.getInt("school_course_time_id")).put("extra_info", new JSONArray())
					.put("settings", new JSONObject().put("active_from", -1).put("active_until", -1)))));
		});
		stub.route("GET", "/users/me/terms", (request) -> Reply.list(stub.filter("terms", "user_id", request.signedInUser().getInt("id"))));
		stub.route("GET", "/users/me/finance", (request) -> Reply.of(stub.findBy("finances", "user_id", request.signedInUser().getInt("id"))));

		stub.route("POST", "/users/me/events", (request) -> Reply.of(stub.add("user_events", request.body.put("user_id", request.signedInUser().getInt("id")))));
		stub.route("DELETE", "/users/me/events", (request) -> {
			int userId = request.signedInUser().getInt("id");
			stub.removeWhere("user_events", event -> event.optInt("user_id") == userId && String.valueOf(event.optInt("extra_id")).equals(request.query("extra_id")));
			return Reply.text(200, "deleted");
		});
	}

	/**
	 * The course, if it is one of the user's school's; 404 otherwise.
	 */
	private JSONObject course(Request request, int courseId) {
		JSONObject course = stub.find("school_courses", courseId);
		if (course == null || course.optInt("school_id") != request.signedInUser().optInt("school_id")) {
			throw new Failure(404, "not_found");
		}
		return course;
	}

	private static JSONObject section(JSONObject course, int sectionId) throws JSONException {
		JSONArray sections = course.getJSONArray("time_info");
		for (int i = 0; i < sections.length(); i++) {
			if (sections.getJSONObject(i).getInt("id") == sectionId) {
				return sections.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * A course the user added: with the user's section alone, and the user's grades.
	 */
	private JSONObject userCourse(JSONObject entry) throws JSONException {
		JSONObject course = new JSONObject(stub.find("school_courses", entry.getInt("school_course_id")).toString());
		return course.put("time_info", new JSONArray().put(section(course, entry.getInt("school_course_time_id")))).put("extra_info", entry.get("extra_info"))
				.put("settings", entry.opt("settings"));
	}
}
