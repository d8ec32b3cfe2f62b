/*
 * Stands in for the product's web service, which can't be had here: a small JSON-over-HTTP
 * server on this machine, for the tests and the start command. It keeps an in-memory store,
 * seeded from stubs/seed.json, and serves only the calls the app makes, doing the real work:
 * checking passwords and tokens, searching and answering with the status codes the app checks.
 * The calls of the jobs, health and forms pages are in JobsHealthFormsRoutes, those of the
 * courses and academic records in CoursesRoutes, those of the calendars, the schedule and the
 * groups in CalendarsRoutes, those of the stores, the groups' walls and the channels in
 * StoresChannelsRoutes, those of the people and the chat in ChatPeopleRoutes, those of the home
 * page, the search, the favorites and the notifications in HomeRoutes, those of signing up, the
 * terms of use, the onboarding and the schools' own systems in AccountRoutes, those of the
 * user's account and settings in SettingsRoutes.
 */
package com.jalladex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebServiceStub {
	static {
		// Each reply goes out at once, not held back until the client acknowledges its headers.
		System.setProperty("sun.net.httpserver.nodelay", "true");
	}

	private HttpServer server;
	private int port = 0;
	private final List<Route> routes = new ArrayList<>();
	private Map<String, JSONArray> store;
	private final Map<String, Integer> sessions = new HashMap<>();

	/**
	 * Starts the service on a free port of 127.0.0.1.
	 */
	public WebServiceStub() throws IOException {
		reset();
		serve();

		route("GET", "/schools", (request) -> {
			String query = request.query("query").toLowerCase(Locale.ROOT);
			JSONArray found = new JSONArray();
			for (JSONObject school : all("schools")) {
				if (!query.isEmpty() && school.getString("name").toLowerCase(Locale.ROOT).contains(query)) {
					found.put(school);
				}
			}
			return Reply.list(found);
		});
		route("GET", "/schools/(\\d+)", (request) -> Reply.of(find("schools", request.id(1))));
		route("GET", "/schools/(\\d+)/integrations", (request) -> Reply.list(AccountRoutes.withSignInUrls(this, filter("integrations", "school_id", request.id(1)))));
		route("GET", "/schools/(\\d+)/configuration", (request) -> Reply.of(findBy("configurations", "school_id", request.id(1))));
		route("GET", "/clients/(\\d+)", (request) -> Reply.of(find("clients", request.id(1))));

		route("POST", "/sessions", (request) -> {
			JSONObject user = findBy("users", "email", request.body.optString("email").toLowerCase(Locale.ROOT));
			// The password a sign-up gave for once does only once.
			boolean tempPassword = user != null && request.body.has("temp_password") && request.body.getString("temp_password").equals(user.remove("temp_password"));
			if (user == null || !(tempPassword || user.getString("password").equals(request.body.optString("password")))) {
				return Reply.error(403, "credentials");
			}
			String token = UUID.randomUUID().toString();
			sessions.put(token, user.getInt("id"));
			return Reply.of(AccountRoutes.accountUser(this, user).put("token", token));
		});
		route("DELETE", "/sessions/current", (request) -> {
			request.signedInUser();
			sessions.remove(request.token);
			return Reply.text(200, "signed out");
		});
		route("GET", "/users/me", (request) -> Reply.of(AccountRoutes.accountUser(this, request.signedInUser())));

		new JobsHealthFormsRoutes(this);
		new CoursesRoutes(this);
		new CalendarsRoutes(this);
		new StoresChannelsRoutes(this);
		new ChatPeopleRoutes(this);
		new HomeRoutes(this);
		new SettingsRoutes(this, new AccountRoutes(this));
	}

	private void serve() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	public int getPort() {
		return port;
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * Serves again after stop(), on the same port, with the store and the sessions kept: to the
	 * app, the service was out of reach meanwhile.
	 */
	public void restart() throws IOException {
		serve();
	}

	/**
	 * Forgets every change and every session: the store holds the seed again.
	 */
	public synchronized void reset() {
		try (InputStream in = WebServiceStub.class.getResourceAsStream("/seed.json")) {
			JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			store = new HashMap<>();
			for (java.util.Iterator<String> it = seed.keys(); it.hasNext(); ) {
				String collection = it.next();
				store.put(collection, seed.getJSONArray(collection));
			}
			CalendarsRoutes.placeAroundToday(store.get("user_events"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("stubs/seed.json: " + e, e);
		}
		sessions.clear();
	}

	/////////////////
	// The store.
	/////////////////

	public synchronized List<JSONObject> all(String collection) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray array = store.get(collection);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	/**
	 * Adds the object to the collection, with the next free id.
	 */
	public synchronized JSONObject add(String collection, JSONObject object) throws JSONException {
		int id = 0;
		for (JSONObject existing : all(collection)) {
			id = Math.max(id, existing.optInt("id"));
		}
		store.computeIfAbsent(collection, key -> new JSONArray()).put(object.put("id", id + 1));
		return object;
	}

	public JSONObject find(String collection, int id) {
		return findBy(collection, "id", id);
	}

	public JSONObject findBy(String collection, String key, Object value) {
		for (JSONObject object : all(collection)) {
			if (String.valueOf(value).equals(String.valueOf(object.opt(key)))) {
				return object;
			}
		}
		return null;
	}

	public JSONArray filter(String collection, String key, Object value) {
		JSONArray found = new JSONArray();
		for (JSONObject object : all(collection)) {
			if (String.valueOf(value).equals(String.valueOf(object.opt(key)))) {
				found.put(object);
			}
		}
		return found;
	}

	public List<JSONObject> where(String collection, Predicate<JSONObject> condition) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject object : all(collection)) {
			if (condition.test(object)) {
				found.add(object);
			}
		}
		return found;
	}

	/**
	 * Removes the collection's objects that meet the condition.
	 */
	public synchronized void removeWhere(String collection, Predicate<JSONObject> condition) {
		JSONArray array = store.get(collection);
		for (int i = array == null ? -1 : array.length() - 1; i >= 0; i--) {
			if (condition.test(array.optJSONObject(i))) {
				array.remove(i);
			}
		}
	}

	/**
	 * The page (the first is 1) of the items that the request asks for.
	 */
	static Reply page(List<JSONObject> items, Request request) throws JSONException {
		return page(items, Integer.parseInt(request.query("page_size")), request);
	}

	static Reply page(List<JSONObject> items, int pageSize, Request request) throws JSONException {
		int page = Integer.parseInt(request.query("page"));
		return Reply.list(new JSONArray(items.subList(Math.min(items.size(), (page - 1) * pageSize), Math.min(items.size(), page * pageSize))));
	}

	/**
	 * A user as others may see it: without the password.
	 */
	static JSONObject publicUser(JSONObject user) throws JSONException {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("password");
		return copy;
	}

	/**
	 * Who the user is, as others see it.
	 */
	JSONObject userInfo(int userId) throws JSONException {
		JSONObject user = find("users", userId);
		return new JSONObject().put("id", userId).put("name", user.getString("firstname") + " " + user.getString("lastname")).put("image_url", user.opt("image_url"));
	}

	JSONObject withCreator(JSONObject post) throws JSONException {
		return post == null ? null : new JSONObject(post.toString()).put("creator_info", userInfo(post.getInt("creator_id")));
	}

	JSONArray withCreators(List<JSONObject> posts) throws JSONException {
		JSONArray array = new JSONArray();
		for (JSONObject post : posts) {
			array.put(withCreator(post));
		}
		return array;
	}

	/////////////////
	// Requests.
	/////////////////

	/**
	 * A failed request: the status and the error type the app reads.
	 */
	static final class Failure extends RuntimeException {
		final int status;

		Failure(int status, String error) {
			super(error);
			this.status = status;
		}
	}

	final class Request {
		final JSONObject body;
		final String token;
		private final Map<String, String> query = new HashMap<>();
		private final Matcher path;

		Request(HttpExchange exchange, Matcher path) throws IOException, JSONException {
			this.path = path;
			String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			token = authorization == null ? null : authorization.replaceFirst("^Bearer ", "");
			String rawQuery = exchange.getRequestURI().getRawQuery();
			if (rawQuery != null) {
				for (String pair : rawQuery.split("&")) {
					String[] keyValue = pair.split("=", 2);
					query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
				}
			}
		}

		String query(String key) {
			return query.getOrDefault(key, "");
		}

		int id(int group) {
			return Integer.parseInt(path.group(group));
		}

		/**
		 * The user whose token came with the request; 401 without a valid one.
		 */
		JSONObject signedInUser() {
			Integer userId = token == null ? null : sessions.get(token);
			if (userId == null) {
				throw new Failure(401, "token");
			}
			return find("users", userId);
		}
	}

	static final class Reply {
		final int status;
		final byte[] body;
		String location;

		private Reply(int status, String body) {
			this(status, body.getBytes(StandardCharsets.UTF_8));
		}

		private Reply(int status, byte[] body) {
			this.status = status;
			this.body = body;
		}

		static Reply bytes(byte[] data) {
			return new Reply(200, data);
		}

		static Reply of(JSONObject object) {
			if (object == null) {
				throw new Failure(404, "not_found");
			}
			return new Reply(200, object.toString());
		}

		static Reply list(JSONArray array) throws JSONException {
			return new Reply(200, new JSONObject().put("data", array).toString());
		}

		static Reply redirect(String location) {
			Reply reply = new Reply(302, "");
			reply.location = location;
			return reply;
		}

		static Reply text(int status, String text) {
			return new Reply(status, text);
		}

		static Reply error(int status, String error) {
			try {
				return new Reply(status, new JSONObject().put("error", error).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	interface Handler {
		Reply handle(Request request) throws IOException, JSONException;
	}

	private static final class Route {
		final String method;
		final Pattern path;
		final Handler handler;

		Route(String method, Pattern path, Handler handler) {
			this.method = method;
			this.path = path;
			this.handler = handler;
		}
	}

	void route(String method, String path, Handler handler) {
		routes.add(new Route(method, Pattern.compile(path), handler));
	}

	private void handle(HttpExchange exchange) throws IOException {
		Reply reply = Reply.error(404, "not_found");
		try {
			for (Route route : routes) {
				Matcher matcher = route.path.matcher(exchange.getRequestURI().getPath());
				if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
					synchronized (this) {
						reply = route.handler.handle(new Request(exchange, matcher));
					}
					break;
				}
			}
		} catch (Failure failure) {
			reply = Reply.error(failure.status, failure.getMessage());
		} catch (JSONException | IOException | RuntimeException e) {
			reply = Reply.error(400, e.toString());
		}
		byte[] bytes = reply.body;
		if (reply.location != null) {
			exchange.getResponseHeaders().add("Location", reply.location);
		}
		exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
