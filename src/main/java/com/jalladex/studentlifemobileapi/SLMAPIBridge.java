package com.jalladex.studentlifemobileapi;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusPoi;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.CourseworkItem;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.Resource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SchoolTerm;
import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserChatEvent;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserFinance;
import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.tuple.SchoolIntegrationTriple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web service's client: one method for each call, JSON over HTTP. The requests run one after
 * another on a worker thread, in the order they were made, and each callback gets its result
 * there before the next request goes out; a callback therefore never waits for another request.
 */
public class SLMAPIBridge {
	/**
	 * For work that waits on requests, such as getIntegrationData. The wait must not run on
	 * REQUESTS, the single thread that completes them.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "SLMAPIBridge");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * One thread sends every request, so requests go out and complete in the order send was
	 * called. A callback that waited here on another request would block the very thread that has
	 * to answer it.
	 */
	private static final ExecutorService REQUESTS = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "SLMAPIBridge.requests");
		thread.setDaemon(true);
		return thread;
	});

	@NonNull private final SLMAPIBridgeProperties properties;
	@NonNull private final SLMAPICallBack apiCallback;

	public SLMAPIBridge(@NonNull SLMAPIBridgeProperties properties, @NonNull SLMAPICallBack apiCallback) {
		this.properties = properties;
		this.apiCallback = apiCallback;
	}

	/////////////////
	// Schools.
	/////////////////

	public void searchSchools(@NonNull String query, @Nullable GetRequestCallBack<ResourcesListResource<School>> callback) {
		// Query values pass through encode.
		send("GET", "/schools?query=" + encode(query), null, listOf(School.class), callback);
	}

	public void getSchool(int schoolId, @Nullable GetRequestCallBack<School> callback) {
		send("GET", "/schools/" + schoolId, null, resourceOf(School.class), callback);
	}

	public void getClient(int clientId, @Nullable GetRequestCallBack<Client> callback) {
		send("GET", "/clients/" + clientId, null, resourceOf(Client.class), callback);
	}

	/**
	 * The school, its client and its integrations; null when one of them could not be had.
	 */
	public void getIntegrationData(final int schoolId, @NonNull final ResultCallback<SchoolIntegrationTriple<Client, School, List<IntegrationData>>> callback) {
		// Runs on WORKERS because it blocks until the replies come.
		WORKERS.execute(() -> {
			GetRequestCallBack<School> schoolCallback = new GetRequestCallBack<>();
			getSchool(schoolId, schoolCallback);
			// Both requests are queued before any wait, so they go out back to back.
			GetRequestCallBack<ResourcesListResource<IntegrationData>> integrationsCallback = new GetRequestCallBack<>();
			send("GET", "/schools/" + schoolId + "/integrations", null, listOf(IntegrationData.class), integrationsCallback);

			// Waits in queue order: the school first, then the integrations.
			School school = resultOf(schoolCallback);
			ResourcesListResource<IntegrationData> integrations = resultOf(integrationsCallback);
			Client client = null;
			// The client's id comes from the school, so this request can only follow the school's
			// reply.
			if (school != null) {
				GetRequestCallBack<Client> clientCallback = new GetRequestCallBack<>();
				getClient(school.client_id, clientCallback);
				client = resultOf(clientCallback);
			}
			// Null unless all three arrived. An empty list of integrations still counts as
			// arrived.
			callback.result(school == null || client == null || integrations == null ? null
					: new SchoolIntegrationTriple<>(client, school, integrations.resourcesList));
		});
	}

	public void getAppConfiguration(int schoolId, int personaId, @Nullable GetRequestCallBack<AppConfiguration> callback) {
		send("GET", "/schools/" + schoolId + "/configuration?persona_id=" + personaId, null, resourceOf(AppConfiguration.class), callback);
	}

	/**
	 * The kinds of users of the school's app.
	 */
	public void getSchoolPersonas(int schoolId, @Nullable GetRequestCallBack<ResourcesListResource<SchoolPersona>> callback) {
		send("GET", "/schools/" + schoolId + "/personas", null, listOf(SchoolPersona.class), callback);
	}

	/////////////////
	// Sessions and users.
	/////////////////

	/**
	 * Signs in; the user in the reply carries the token for the later requests.
	 */
	public void createSession(@NonNull String email, @NonNull String password, @Nullable PostRequestCallBack<User> callback) {
		JSONObject body = new JSONObject();
		// JSONObject.put throws only for a null name or a non-finite number, neither possible
		// here. Wrapping it unchecked spares callers a catch.
		try {
			body.put("email", email).put("password", password);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		send("POST", "/sessions", body, resourceOf(User.class), callback);
	}

	public void deleteSession(@Nullable DeleteRequestCallBack<PlainTextResource> callback) {
		// The reply is taken as plain text, not parsed.
		send("DELETE", "/sessions/current", null, PlainTextResource::new, callback);
	}

	public void getCurrentUser(@Nullable GetRequestCallBack<User> callback) {
		send("GET", "/users/me", null, resourceOf(User.class), callback);
	}

	/**
	 * Signs in with the password a sign-up gave for once.
	 */
	public void createSessionWithTempPassword(@Nullable String email, @Nullable String tempPassword, @Nullable PostRequestCallBack<User> callback) {
		// A null email or tempPassword is left out of the body, since json() drops null values.
		send("POST", "/sessions", json("email", email, "temp_password", tempPassword), resourceOf(User.class), callback);
	}

	/**
	 * Creates the user at the school; the reply (201) is the user, with the password to sign in
	 * with once. Errors: "age", "email" (403 a domain the school refuses, 409 taken),
	 * "sandbox_permission" (403).
	 */
	public void registerUser(int schoolId, @NonNull String email, @NonNull String password, @NonNull String firstName, @NonNull String lastName, @Nullable PostRequestCallBack<User> callback) {
		send("POST", "/users", json("school_id", schoolId, "email", email, "password", password, "firstname", firstName, "lastname", lastName), resourceOf(User.class), callback);
	}

	/**
	 * Has the service send the steps to reset the password to the email.
	 */
	public void requestPasswordReset(@NonNull String email, @Nullable PutRequestCallBack<PlainTextResource> callback) {
		send("PUT", "/password_resets", json("email", email), PlainTextResource::new, callback);
	}

	/**
	 * Signs up, or in, with the credentials of the school's system: the reply is the user, with the
	 * password to sign in with once. Errors: 403 "account_data" (wrong credentials), 409 "email".
	 */
	public void registerIntegrationUser(int schoolId, int integrationId, @Nullable String username, @Nullable String password, @Nullable PostRequestCallBack<User> callback) {
		send("POST", "/schools/" + schoolId + "/integrations/" + integrationId + "/users", json("username", username, "password", password), resourceOf(User.class), callback);
	}

	/**
	 * The user's account in the school's system, by its credentials (no username: the signed-in
	 * user's). 403: wrong credentials, 404: no such account.
	 */
	public void checkAcademicAccount(int schoolId, @Nullable String username, @Nullable String password, @Nullable PutRequestCallBack<AcademicAccount> callback) {
		send("PUT", "/schools/" + schoolId + "/academic_account", json("username", username, "password", password), resourceOf(AcademicAccount.class), callback);
	}

	/**
	 * Records that the user accepted the terms of use of that time; the reply is the user.
	 */
	public void acceptTos(long tosLastEditEpoch, @Nullable PutRequestCallBack<User> callback) {
		send("PUT", "/users/me/tos", json("tos_last_edit_epoch", tosLastEditEpoch), resourceOf(User.class), callback);
	}

	/**
	 * Makes the picture, sent as PNG, the user's; the callback hears whether it was taken.
	 */
	public void uploadUserPicture(@NonNull Bitmap picture, boolean thumbnailOnly, @NonNull final ResultCallback2<Boolean> callback) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 is ignored. Compression runs on the caller's
		// thread, before the request is queued.
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// NO_WRAP keeps the Base64 on one line, with no newlines inside the JSON string.
		send("POST", "/users/me/picture?thumbnail_only=" + thumbnailOnly, json("image", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)), resourceOf(User.class), new RequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user, int statusCode, @Nullable String errorMessage) {
				// True only when a user was parsed from a 2xx reply. Any failure gives false.
				callback.result(user != null);
			}
		});
	}

	/**
	 * Makes the items the user's favorites, in their order; the reply is the user's favorites.
	 */
	public void updateUserFavorites(@NonNull List<UserFavorite> favorites, @Nullable PostRequestCallBack<ResourcesListResource<UserFavorite>> callback) {
		JSONArray items = new JSONArray();
		// Only obj_type and obj_id go per item, not the favorite's id. The array keeps the list's
		// order.
		for (UserFavorite favorite : favorites) {
			items.put(json("obj_type", favorite.obj_type, "obj_id", favorite.obj_id));
		}
		send("POST", "/users/me/favorites/all", json("favorites", items), listOf(UserFavorite.class), callback);
	}

	/////////////////
	// Favorites, notifications, announcements.
	/////////////////

	public void getUserFavorites(boolean skipCache, GetRequestCallBack<ResourcesListResource<UserFavorite>>... getCallBacks) {
		// skip_cache goes as "true" or "false".
		send("GET", "/users/me/favorites?skip_cache=" + skipCache, null, listOf(UserFavorite.class), new RequestBatchCallBack<>(getCallBacks));
	}

	/**
	 * Makes the item a favorite of the user; the reply (201) is the favorite with its id.
	 */
	public void addUserFavorite(@NonNull UserFavorite favorite, @Nullable PostRequestCallBack<UserFavorite> callback) {
		send("POST", "/users/me/favorites", json("obj_type", favorite.obj_type, "obj_id", favorite.obj_id), resourceOf(UserFavorite.class), callback);
	}

	public void deleteUserFavorite(int favoriteId, @Nullable DeleteRequestCallBack<UserFavorite> callback) {
		send("DELETE", "/users/me/favorites/" + favoriteId, null, resourceOf(UserFavorite.class), callback);
	}

	/**
	 * Puts the user's favorites in the order of the ids; the callback gets the reply's status.
	 */
	public void reorderUserFavorites(@NonNull List<Integer> favoriteIds, @NonNull final ResultCallback2<Integer> callback) {
		// The ids go as a JSON array in the given order.
		send("PUT", "/users/me/favorites/order", json("ids", new JSONArray(favoriteIds)), PlainTextResource::new, new RequestCallBack<PlainTextResource>() {
			@Override
			protected void requestResult(@Nullable PlainTextResource result, int statusCode, @Nullable String errorMessage) {
				// -1 when no status was read, e.g. on a failed connection or a timeout.
				callback.result(statusCode);
			}
		});
	}

	/**
	 * A page (the first is 1) of ten of the user's notifications, the newest first.
	 */
	public void getUserNotifications(int page, GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>... getCallBacks) {
		// Parsed like listOf, then wrapped in the paginated list type.
		send("GET", "/users/me/notifications?page=" + page, null,
				text -> new PaginatedResourcesListResource<>(parseList(UserNotification.class, text)), new RequestBatchCallBack<>(getCallBacks));
	}

	public void markNotificationRead(int notificationId, @Nullable PutRequestCallBack<UserNotification> callback) {
		send("PUT", "/users/me/notifications/" + notificationId, json("is_read", true), resourceOf(UserNotification.class), callback);
	}

	public void getStoreAnnouncements(@Nullable Integer userId, int domainType, int domainId, @Nullable GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> callback) {
		// user_id is left out when null.
		send("GET", "/announcements?domain_type=" + domainType + "&domain_id=" + domainId + (userId == null ? "" : "&user_id=" + userId),
				null, listOf(StoreAnnouncement.class), callback);
	}

	/////////////////
	// Jobs.
	/////////////////

	/**
	 * A page (the first is 1) of the school's job listings; of those with the search text, if any.
	 */
	public void getJobListings(int page, int pageSize, @Nullable String search, @Nullable GetRequestCallBack<ResourcesListResource<JobListing>> callback) {
		// search is encoded, and left out when null.
		send("GET", "/jobs?page=" + page + "&page_size=" + pageSize + (search == null ? "" : "&search=" + encode(search)), null, listOf(JobListing.class), callback);
	}

	public void getJobListing(int jobListingId, @Nullable GetRequestCallBack<JobListing> callback) {
		send("GET", "/jobs/" + jobListingId, null, resourceOf(JobListing.class), callback);
	}

	/////////////////
	// Health and forms.
	/////////////////

	public void getHealthPass(@Nullable GetRequestCallBack<HealthPass> callback) {
		send("GET", "/users/me/health_pass", null, resourceOf(HealthPass.class), callback);
	}

	public void getUnifiedAttendanceLog(@NonNull UnifiedAttendanceLog.UnifiedAttendanceLogType type, int objectId, int page, int pageSize,
			@Nullable GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> callback) {
		// The query carries type.apiValue, not the constant's name.
		send("GET", "/users/me/attendance_log?type=" + type.apiValue + "&obj_id=" + objectId + "&page=" + page + "&page_size=" + pageSize,
				null, listOf(UnifiedAttendanceLog.class), callback);
	}

	public void getForms(@NonNull int[] formTypes, @Nullable GetRequestCallBack<ResourcesListResource<Form>> callback) {
		// Types are joined by commas: {1, 2} gives "types=1,2", and an empty array sends "types=".
		send("GET", "/forms?types=" + join(formTypes), null, listOf(Form.class), callback);
	}

	/**
	 * A page of the user's completed responses to the forms of the types (of one form, if given).
	 */
	public void getFormResponses(@Nullable Integer formId, int page, int pageSize, @NonNull int[] formTypes, @Nullable GetRequestCallBack<ResourcesListResource<FormResponse>> callback) {
		// form_id is left out when null.
		send("GET", "/users/me/form_responses?types=" + join(formTypes) + "&page=" + page + "&page_size=" + pageSize + (formId == null ? "" : "&form_id=" + formId),
				null, listOf(FormResponse.class), callback);
	}

	public void getFormResponse(int formResponseId, @Nullable GetRequestCallBack<FormResponse> callback) {
		send("GET", "/users/me/form_responses/" + formResponseId, null, resourceOf(FormResponse.class), callback);
	}

	/**
	 * Answers a form's block with the chosen contents; the reply is the next block's id.
	 */
	public void updateFormBlockContentIds(int formId, int formBlockId, @Nullable List<Integer> contentIds, @Nullable GetRequestCallBack<FormBlockId> callback) {
		// JSONObject.NULL keeps the key with an explicit JSON null. A plain null would drop the
		// key.
		sendFormBlockResponse(formId, formBlockId, "response_form_block_content_ids", contentIds == null ? JSONObject.NULL : new JSONArray(contentIds), callback);
	}

	/**
	 * Answers a form's block with a text, a number or a picture's URL; the reply is the next block's id.
	 */
	public void updateFormBlockData(int formId, int formBlockId, @NonNull String data, @Nullable GetRequestCallBack<FormBlockId> callback) {
		sendFormBlockResponse(formId, formBlockId, "response_data", data, callback);
	}

	private void sendFormBlockResponse(int formId, int formBlockId, @NonNull String key, @NonNull Object value, @Nullable GetRequestCallBack<FormBlockId> callback) {
		JSONObject body = new JSONObject();
		try {
			// With a non-null key and a string, array or NULL value, put does not throw.
			body.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		send("PUT", "/forms/" + formId + "/blocks/" + formBlockId + "/response", body, resourceOf(FormBlockId.class), callback);
	}

	/**
	 * Stores a picture, sent as PNG, and replies with its URL. imageKind tells what it is for
	 * (5: a form's answer, 2: a chat message); imageOption and imageFlag go to the service as they are.
	 */
	public void uploadImage(int imageKind, @NonNull Bitmap image, int imageOption, @Nullable PostRequestCallBack<UploadedImage> callback) {
		// imageFlag is false in this overload.
		uploadImage(imageKind, image, imageOption, false, callback);
	}

	public void uploadImage(int imageKind, @NonNull Bitmap image, int imageOption, boolean imageFlag, @Nullable PostRequestCallBack<UploadedImage> callback) {
		send("POST", "/images?kind=" + imageKind + "&option=" + imageOption + "&flag=" + imageFlag, json("image", png(image)), resourceOf(UploadedImage.class), callback);
	}

	/**
	 * The picture as PNG, in Base64.
	 */
	@NonNull
	private static String png(@NonNull Bitmap image) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Same encoding as uploadUserPicture: quality ignored, Base64 without line breaks.
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
	}

	/////////////////
	// Courses and academic records.
	/////////////////

	/**
	 * The courses of the user's school whose name or code holds the query.
	 */
	public void searchSchoolCourses(@NonNull String query, @Nullable GetRequestCallBack<ResourcesListResource<SchoolCourse>> callback) {
		send("GET", "/school_courses?query=" + encode(query), null, listOf(SchoolCourse.class), callback);
	}

	public void getSchoolCourse(int courseId, @Nullable GetRequestCallBack<SchoolCourse> callback) {
		send("GET", "/school_courses/" + courseId, null, resourceOf(SchoolCourse.class), callback);
	}

	public void getSchoolCourseExamTimes(int courseId, @Nullable GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>> callback) {
		send("GET", "/school_courses/" + courseId + "/exam_times", null, listOf(SchoolCourseExamTime.class), callback);
	}

	/**
	 * A page (the first is 1) of the course's announcements, the newest first.
	 */
	public void getSchoolCourseAnnouncements(int courseId, int page, int pageSize, @Nullable GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>> callback) {
		send("GET", "/school_courses/" + courseId + "/announcements?page=" + page + "&page_size=" + pageSize, null, listOf(SchoolCourseAnnouncement.class), callback);
	}

	public void getSchoolCourseAnnouncement(int announcementId, @Nullable GetRequestCallBack<SchoolCourseAnnouncement> callback) {
		send("GET", "/course_announcements/" + announcementId, null, resourceOf(SchoolCourseAnnouncement.class), callback);
	}

	public void getCourseRoster(int courseId, @Nullable GetRequestCallBack<ResourcesListResource<CourseRosterItem>> callback) {
		send("GET", "/school_courses/" + courseId + "/roster", null, listOf(CourseRosterItem.class), callback);
	}

	/**
	 * The course's work of the type ("assignment", "quiz" or "discussion"), or all of it.
	 */
	public void getCourseworkItems(int courseId, @Nullable String type, @Nullable GetRequestCallBack<ResourcesListResource<CourseworkItem>> callback) {
		// type is appended as it is, without encoding.
		send("GET", "/school_courses/" + courseId + "/coursework" + (type == null ? "" : "?type=" + type), null, listOf(CourseworkItem.class), callback);
	}

	public void getCurrentUserSchoolCourses(@Nullable GetRequestCallBack<ResourcesListResource<SchoolCourse>> callback) {
		send("GET", "/users/me/courses", null, listOf(SchoolCourse.class), callback);
	}

	/**
	 * Adds the course, in the section, to the user's courses.
	 */
	public void addCurrentUserSchoolCourse(int courseId, int sectionId, @Nullable PostRequestCallBack<SchoolCourse> callback) {
		JSONObject body = new JSONObject();
		try {
			// The section goes as "school_course_time_id".
			body.put("school_course_id", courseId).put("school_course_time_id", sectionId);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		send("POST", "/users/me/courses", body, resourceOf(SchoolCourse.class), callback);
	}

	public void getSchoolTerms(@Nullable GetRequestCallBack<ResourcesListResource<SchoolTerm>> callback) {
		send("GET", "/users/me/terms", null, listOf(SchoolTerm.class), callback);
	}

	/**
	 * The user's finances; 404 when the school has none for the user.
	 */
	public void getUserFinance(@Nullable GetRequestCallBack<UserFinance> callback) {
		send("GET", "/users/me/finance", null, resourceOf(UserFinance.class), callback);
	}

	/////////////////
	// The user's schedule.
	/////////////////

	public void getAllUserEvents(@Nullable GetRequestCallBack<ResourcesListResource<UserEvent>> callback) {
		send("GET", "/users/me/events", null, listOf(UserEvent.class), callback);
	}

	public void createUserEvent(@NonNull JSONObject event, @Nullable PostRequestCallBack<UserEvent> callback) {
		send("POST", "/users/me/events", event, resourceOf(UserEvent.class), callback);
	}

	public void deleteUserEventsByExtraId(int extraId, @Nullable DeleteRequestCallBack<PlainTextResource> callback) {
		send("DELETE", "/users/me/events?extra_id=" + extraId, null, PlainTextResource::new, callback);
	}

	/////////////////
	// Calendars and groups.
	/////////////////

	/**
	 * The calendars of the user's school, each saying whether the user has it in the timetable.
	 */
	public void getAllUserCalendars(@Nullable GetRequestCallBack<ResourcesListResource<UserCalendar>> callback) {
		send("GET", "/users/me/calendars", null, listOf(UserCalendar.class), callback);
	}

	public void getCalendar(int calendarId, @Nullable GetRequestCallBack<UserCalendar> callback) {
		send("GET", "/calendars/" + calendarId, null, resourceOf(UserCalendar.class), callback);
	}

	/**
	 * The calendar's events and to-dos.
	 */
	public void getCalendarEvents(int calendarId, @Nullable GetRequestCallBack<ResourcesListResource<UserEvent>> callback) {
		send("GET", "/calendars/" + calendarId + "/events", null, listOf(UserEvent.class), callback);
	}

	/**
	 * Puts the calendar in the user's timetable, or takes it out.
	 */
	public void setCalendarSubscription(int calendarId, boolean subscribed, @Nullable RequestCallBack<PlainTextResource> callback) {
		// Same path either way: PUT subscribes and DELETE unsubscribes. Neither has a body.
		send(subscribed ? "PUT" : "DELETE", "/users/me/calendars/" + calendarId + "/subscription", null, PlainTextResource::new, callback);
	}

	/**
	 * An event of the user's or of a calendar of the user's school.
	 */
	public void getUserEvent(int eventId, @Nullable GetRequestCallBack<UserEvent> callback) {
		send("GET", "/events/" + eventId, null, resourceOf(UserEvent.class), callback);
	}

	/**
	 * The groups around the calendar; none for a calendar without a group.
	 */
	public void getCalendarGroups(int calendarId, GetRequestCallBack<ResourcesListResource<SocialGroup>>... getCallBacks) {
		send("GET", "/calendars/" + calendarId + "/groups", null, listOf(SocialGroup.class), new RequestBatchCallBack<>(getCallBacks));
	}

	/**
	 * The groups the user is a member of.
	 */
	public void getMySocialGroups(@Nullable GetRequestCallBack<ResourcesListResource<SocialGroup>> callback) {
		send("GET", "/users/me/groups", null, listOf(SocialGroup.class), callback);
	}

	/**
	 * Makes the user a member of the group, or no longer one; the result is whether the user is a
	 * member, null when that could not be changed.
	 */
	public void setGroupMembership(@NonNull Integer groupId, final boolean member, @NonNull final ResultCallback<Boolean> callback) {
		// PUT joins and DELETE leaves, on the same path.
		send(member ? "PUT" : "DELETE", "/social_groups/" + groupId + "/members/me", null, PlainTextResource::new, new RequestCallBack<PlainTextResource>() {
			@Override
			protected void requestResult(@Nullable PlainTextResource result) {
				// null on any failure. Otherwise the membership asked for: true after joining,
				// false after leaving.
				callback.result(result == null ? null : member);
			}
		});
	}

	/**
	 * A page (the first is 1) of the group's members.
	 */
	public void getGroupMembers(int groupId, int page, int pageSize, @Nullable GetRequestCallBack<ResourcesListResource<User>> callback) {
		send("GET", "/social_groups/" + groupId + "/members?page=" + page + "&page_size=" + pageSize, null, listOf(User.class), callback);
	}

	/**
	 * One group, with the user's membership and its number of members.
	 */
	public void getSocialGroup(int groupId, @Nullable GetRequestCallBack<SocialGroup> callback) {
		send("GET", "/social_groups/" + groupId, null, resourceOf(SocialGroup.class), callback);
	}

	/**
	 * The posts on the group's wall, the newest first.
	 */
	public void getSocialGroupThreads(int groupId, @Nullable GetRequestCallBack<ResourcesListResource<SocialGroupThread>> callback) {
		send("GET", "/social_groups/" + groupId + "/threads", null, listOf(SocialGroupThread.class), callback);
	}

	public void getSocialGroupThread(int threadId, @Nullable GetRequestCallBack<SocialGroupThread> callback) {
		send("GET", "/group_threads/" + threadId, null, resourceOf(SocialGroupThread.class), callback);
	}

	public void getSocialGroupComments(int threadId, @Nullable GetRequestCallBack<ResourcesListResource<SocialGroupComment>> callback) {
		send("GET", "/group_threads/" + threadId + "/comments", null, listOf(SocialGroupComment.class), callback);
	}

	public void getSocialGroupComment(int commentId, @Nullable GetRequestCallBack<SocialGroupComment> callback) {
		send("GET", "/group_comments/" + commentId, null, resourceOf(SocialGroupComment.class), callback);
	}

	/////////////////
	// The global search, the campus wall, links and places.
	/////////////////

	/**
	 * What the school's services, events, jobs, links, stores, places, people and posts hold of
	 * the text.
	 */
	public void getSearchResults(@NonNull String query, @Nullable GetRequestCallBack<ResourcesListResource<Search>> callback) {
		send("GET", "/search?query=" + encode(query), null, listOf(Search.class), callback);
	}

	public void getCampusWallThread(int threadId, @Nullable GetRequestCallBack<CampusWallThread> callback) {
		send("GET", "/campus_threads/" + threadId, null, resourceOf(CampusWallThread.class), callback);
	}

	public void getCampusWallComments(int threadId, @Nullable GetRequestCallBack<ResourcesListResource<CampusWallComment>> callback) {
		send("GET", "/campus_threads/" + threadId + "/comments", null, listOf(CampusWallComment.class), callback);
	}

	public void getCampusWallComment(int commentId, @Nullable GetRequestCallBack<CampusWallComment> callback) {
		send("GET", "/campus_comments/" + commentId, null, resourceOf(CampusWallComment.class), callback);
	}

	public void getCampusLink(int linkId, @Nullable GetRequestCallBack<CampusLink> callback) {
		send("GET", "/campus_links/" + linkId, null, resourceOf(CampusLink.class), callback);
	}

	public void getCampusPoi(int poiId, @Nullable GetRequestCallBack<CampusPoi> callback) {
		send("GET", "/campus_pois/" + poiId, null, resourceOf(CampusPoi.class), callback);
	}

	/////////////////
	// Stores and campus services.
	/////////////////

	public void getStore(int storeId, @Nullable GetRequestCallBack<Store> callback) {
		send("GET", "/stores/" + storeId, null, resourceOf(Store.class), callback);
	}

	/**
	 * A page (the first is 1) of the school's stores of the category that have a group.
	 */
	public void getGroupStores(int categoryId, int page, int pageSize, @Nullable GetRequestCallBack<ResourcesListResource<Store>> callback) {
		send("GET", "/stores?with_group=true&category_id=" + categoryId + "&page=" + page + "&page_size=" + pageSize, null, listOf(Store.class), callback);
	}

	public void getCampusService(int serviceId, @Nullable GetRequestCallBack<CampusService> callback) {
		send("GET", "/campus_services/" + serviceId, null, resourceOf(CampusService.class), callback);
	}

	/**
	 * A page (the first is 1) of the store's deals.
	 */
	public void getStoreDeals(int storeId, int page, int pageSize, @Nullable GetRequestCallBack<ResourcesListResource<Deal>> callback) {
		send("GET", "/stores/" + storeId + "/deals?page=" + page + "&page_size=" + pageSize, null, listOf(Deal.class), callback);
	}

	public void getStoreDeal(int storeId, int dealId, @Nullable GetRequestCallBack<Deal> callback) {
		send("GET", "/stores/" + storeId + "/deals/" + dealId, null, resourceOf(Deal.class), callback);
	}

	/**
	 * A page (the first is 1) of the store's events to come, the soonest first.
	 */
	public void getStoreEvents(int storeId, int page, int pageSize, @Nullable GetRequestCallBack<ResourcesListResource<Event>> callback) {
		send("GET", "/stores/" + storeId + "/events?page=" + page + "&page_size=" + pageSize, null, listOf(Event.class), callback);
	}

	public void getEvent(int eventId, @Nullable GetRequestCallBack<Event> callback) {
		send("GET", "/store_events/" + eventId, null, resourceOf(Event.class), callback);
	}

	/////////////////
	// Channels.
	/////////////////

	/**
	 * The channel, with the user's membership of it.
	 */
	public void getChannel(int channelId, @Nullable GetRequestCallBack<Channel> callback) {
		send("GET", "/channels/" + channelId, null, resourceOf(Channel.class), callback);
	}

	/**
	 * A page (the first is 1) of the channel's members.
	 */
	public void getChannelMembers(int channelId, int page, int pageSize, @Nullable GetRequestCallBack<ResourcesListResource<ChannelMember>> callback) {
		send("GET", "/channels/" + channelId + "/members?page=" + page + "&page_size=" + pageSize, null, listOf(ChannelMember.class), callback);
	}

	public void getChannelMembershipRequest(int membershipRequestId, @Nullable GetRequestCallBack<ChannelMembershipRequest> callback) {
		send("GET", "/channel_membership_requests/" + membershipRequestId, null, resourceOf(ChannelMembershipRequest.class), callback);
	}

	/**
	 * Joins an open channel; asks to join a closed one.
	 */
	public void joinChannel(int channelId, @Nullable PostRequestCallBack<PlainTextResource> callback) {
		send("POST", "/channels/" + channelId + "/members", null, PlainTextResource::new, callback);
	}

	public void leaveChannel(int channelId, @Nullable DeleteRequestCallBack<ChannelMember> callback) {
		send("DELETE", "/channels/" + channelId + "/members/me", null, resourceOf(ChannelMember.class), callback);
	}

	/**
	 * Withdraws the user's request to join a channel.
	 */
	public void deleteChannelMembershipRequest(int membershipRequestId, @Nullable DeleteRequestCallBack<ChannelMembershipRequest> callback) {
		send("DELETE", "/channel_membership_requests/" + membershipRequestId, null, resourceOf(ChannelMembershipRequest.class), callback);
	}

	/**
	 * Accepts or declines an invitation to join a channel.
	 */
	public void respondToChannelInvitation(int membershipRequestId, boolean accept, @Nullable PutRequestCallBack<PlainTextResource> callback) {
		JSONObject body = new JSONObject();
		try {
			body.put("accept", accept);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		send("PUT", "/channel_membership_requests/" + membershipRequestId, body, PlainTextResource::new, callback);
	}

	public void getChannelPost(int postId, @Nullable GetRequestCallBack<ChannelPost> callback) {
		send("GET", "/channel_posts/" + postId, null, resourceOf(ChannelPost.class), callback);
	}

	public void getChannelPostReplies(int postId, @Nullable GetRequestCallBack<ResourcesListResource<ChannelPost>> callback) {
		send("GET", "/channel_posts/" + postId + "/replies", null, listOf(ChannelPost.class), callback);
	}

	/////////////////
	// People.
	/////////////////

	/**
	 * Another user, with how the user stands with them.
	 */
	public void getUser(int userId, @Nullable GetRequestCallBack<User> callback) {
		send("GET", "/users/" + userId, null, resourceOf(User.class), callback);
	}

	/**
	 * The users of the user's school whose name holds the query.
	 */
	public void searchUsers(@NonNull String query, @Nullable GetRequestCallBack<ResourcesListResource<User>> callback) {
		send("GET", "/users?query=" + encode(query), null, listOf(User.class), callback);
	}

	/**
	 * The users (from first to last, the first is 1) whose name holds the query that the user
	 * may write to.
	 */
	public void searchChatUsers(int userId, int requestingUserId, @NonNull String query, int first, int last, @Nullable GetRequestCallBack<ResourcesListResource<User>> callback) {
		// The query is encoded. first and last go as "from" and "to".
		send("GET", "/users/" + userId + "/chat_contacts?requesting_user_id=" + requestingUserId + "&query=" + encode(query) + "&from=" + first + "&to=" + last,
				null, listOf(User.class), callback);
	}

	/**
	 * A page (the first is 1) of the user's friends.
	 */
	public void getUserFriends(int userId, int requestingUserId, int page, int pageSize, @Nullable GetRequestCallBack<ResourcesListResource<User>> callback) {
		send("GET", "/users/" + userId + "/friends?requesting_user_id=" + requestingUserId + "&page=" + page + "&page_size=" + pageSize, null, listOf(User.class), callback);
	}

	/**
	 * Asks the user to be friends; 403 when one of the two has blocked the other.
	 */
	public void sendFriendRequest(int userId, @Nullable PostRequestCallBack<FriendRequest> callback) {
		send("POST", "/users/" + userId + "/friend_requests", null, resourceOf(FriendRequest.class), callback);
	}

	/**
	 * Accepts or declines the user's friend request.
	 */
	public void respondToFriendRequest(int userId, boolean accept, @Nullable PutRequestCallBack<User> callback) {
		send("PUT", "/users/" + userId + "/friend_request", json("accept", accept), resourceOf(User.class), callback);
	}

	public void removeFriend(int userId, @Nullable PutRequestCallBack<User> callback) {
		send("PUT", "/users/" + userId + "/unfriend", null, resourceOf(User.class), callback);
	}

	public void blockUser(int userId, @Nullable PutRequestCallBack<User> callback) {
		send("PUT", "/users/" + userId + "/block", null, resourceOf(User.class), callback);
	}

	public void unblockUser(int userId, @Nullable PutRequestCallBack<User> callback) {
		send("PUT", "/users/" + userId + "/unblock", null, resourceOf(User.class), callback);
	}

	public void getBlockedUsers(@Nullable GetRequestCallBack<ResourcesListResource<User>> callback) {
		send("GET", "/users/me/blocked", null, listOf(User.class), callback);
	}

	/////////////////
	// Chat.
	/////////////////

	/**
	 * howMuchToLoad of the user's conversations from firstIndex (the first is 1), the latest
	 * first.
	 */
	public void getInboxPage(int firstIndex, int howMuchToLoad, @Nullable GetRequestCallBack<ResourcesListResource<UserInbox>> callback) {
		// first and count go as given, with no bounds checked here.
		send("GET", "/users/me/inbox?first=" + firstIndex + "&count=" + howMuchToLoad, null, listOf(UserInbox.class), callback);
	}

	public void deleteInbox(int inboxId, @Nullable DeleteRequestCallBack<UserInbox> callback) {
		send("DELETE", "/users/me/inbox/" + inboxId, null, resourceOf(UserInbox.class), callback);
	}

	/**
	 * The user and the other, as the chat with the other sees them: the user has no chat address
	 * there when the other has blocked them.
	 */
	public void getChatParticipants(int userId, @Nullable GetRequestCallBack<ResourcesListResource<User>> callback) {
		send("GET", "/chats/" + userId + "/participants", null, listOf(User.class), callback);
	}

	/**
	 * The messages from first to last (the first is 1, the latest) of the chat with the user.
	 */
	public void getChatMessages(int userId, int first, int last, @Nullable GetRequestCallBack<ResourcesListResource<UserChatMessage>> callback) {
		send("GET", "/chats/" + userId + "/messages?from=" + first + "&to=" + last, null, listOf(UserChatMessage.class), callback);
	}

	/**
	 * Deletes the chat with the user: all its messages.
	 */
	public void deleteChatMessages(int userId, @Nullable DeleteRequestCallBack<UserChatMessage> callback) {
		send("DELETE", "/chats/" + userId + "/messages", null, resourceOf(UserChatMessage.class), callback);
	}

	public void deleteChatMessage(int messageId, @Nullable DeleteRequestCallBack<UserChatMessage> callback) {
		send("DELETE", "/chat_messages/" + messageId, null, resourceOf(UserChatMessage.class), callback);
	}

	/**
	 * Sends a message (a text, or a picture's URL) to the user; 403 when one of the two has
	 * blocked the other.
	 */
	public void sendChatMessage(int userId, @Nullable String text, @Nullable String imageUrl, @NonNull String messageRefId, @Nullable PostRequestCallBack<UserChatMessage> callback) {
		// A null text or imageUrl is left out of the body. messageRefId is always sent.
		send("POST", "/chats/" + userId + "/messages", json("message", text, "image_url", imageUrl, "message_ref_id", messageRefId), resourceOf(UserChatMessage.class), callback);
	}

	/**
	 * Tells the user that the signed-in user is writing to them.
	 */
	public void sendChatComposing(int userId) {
		// No callback: the reply, or a failure, is dropped.
		send("POST", "/chats/" + userId + "/composing", null, PlainTextResource::new, null);
	}

	/**
	 * Marks the user's messages to the signed-in user read: all, or up to the one given.
	 */
	public void markChatRead(int userId, @NonNull String messageRefId) {
		// No callback, so nobody hears whether the mark took.
		send("PUT", "/chats/" + userId + "/read", json("message_ref_id", messageRefId), PlainTextResource::new, null);
	}

	/**
	 * What the chat service has had for the user since the client's last call (since its first
	 * call, for a new client).
	 */
	public void getChatEvents(@NonNull String clientId, @Nullable GetRequestCallBack<ResourcesListResource<UserChatEvent>> callback) {
		// clientId goes into the query without encoding.
		send("GET", "/users/me/chat_events?client=" + clientId, null, listOf(UserChatEvent.class), callback);
	}

	/////////////////
	// The signed-in user's account.
	/////////////////

	/**
	 * Changes the signed-in user's fields that the object holds; the reply is the user, 403 for a
	 * field the user may not change.
	 */
	public void updateCurrentUser(@NonNull JSONObject fields, @Nullable PutRequestCallBack<User> callback) {
		// Only the keys the object holds are sent. The setters below each send one key.
		send("PUT", "/users/me", fields, resourceOf(User.class), callback);
	}

	public void setUserFirstName(@NonNull String firstName, @Nullable PutRequestCallBack<User> callback) {
		updateCurrentUser(json("firstname", firstName), callback);
	}

	public void setUserLastName(@NonNull String lastName, @Nullable PutRequestCallBack<User> callback) {
		updateCurrentUser(json("lastname", lastName), callback);
	}

	public void setUserBio(@NonNull String bio, @Nullable PutRequestCallBack<User> callback) {
		// The bio goes to "looking_for".
		updateCurrentUser(json("looking_for", bio), callback);
	}

	public void setSchoolPersona(int personaId, @Nullable PutRequestCallBack<User> callback) {
		updateCurrentUser(json("school_persona_id", personaId), callback);
	}

	/**
	 * Makes the picture, sent as PNG, the signed-in user's cover or profile picture.
	 */
	public void setUserPicture(@NonNull Bitmap picture, boolean cover, @Nullable PutRequestCallBack<User> callback) {
		// cover picks "cover_photo", else "avatar". The picture goes in the JSON body as Base64
		// PNG.
		updateCurrentUser(json(cover ? "cover_photo" : "avatar", png(picture)), callback);
	}

	/**
	 * Shows (1) or hides (0) which groups the signed-in user is a member of.
	 */
	public void setGroupsPrivacy(int visible) {
		// Only 1 shows; 0, 2 or -1 all hide. No callback, so the result is dropped.
		updateCurrentUser(json("is_membership_visible", visible == 1), null);
	}

	/**
	 * Shows or hides the signed-in user's membership of the group; the reply is the group.
	 */
	public void updateSocialGroup(int groupId, boolean isMembershipVisible, @Nullable PutRequestCallBack<SocialGroup> callback) {
		send("PUT", "/social_groups/" + groupId + "/members/me/visibility", json("is_membership_visible", isMembershipVisible), resourceOf(SocialGroup.class), callback);
	}

	/**
	 * Sets the signed-in user's password; 403 when the current one is wrong.
	 */
	public void changePassword(@NonNull String newPassword, @NonNull String currentPassword, @Nullable PutRequestCallBack<User> callback) {
		send("PUT", "/users/me/password", json("password", newPassword, "current_password", currentPassword), resourceOf(User.class), callback);
	}

	/**
	 * Closes the signed-in user's account, for the reason given; cascade: with what the account
	 * runs.
	 */
	public void deleteUser(@NonNull String reason, boolean cascade, @Nullable DeleteRequestCallBack<User> callback) {
		// reason is encoded. cascade goes as "true" or "false".
		send("DELETE", "/users/me?cascade=" + cascade + "&reason=" + encode(reason), null, resourceOf(User.class), callback);
	}

	/**
	 * The signed-in user's account in the school's system, with its last sync; 404 when none is
	 * linked.
	 */
	public void getIntegrationAccount(@Nullable GetRequestCallBack<AcademicAccount> callback) {
		send("GET", "/users/me/integration", null, resourceOf(AcademicAccount.class), callback);
	}

	/**
	 * Links the signed-in user's account in the school's system, by its credentials, and syncs the
	 * user's data from it; 403 "username" for an unknown user, 403 for a wrong password.
	 */
	public void syncIntegration(@Nullable String username, @Nullable String password, @Nullable PostRequestCallBack<AcademicAccount> callback) {
		send("POST", "/users/me/integration", json("username", username, "password", password), resourceOf(AcademicAccount.class), callback);
	}

	/**
	 * Adds a school e-mail address to the signed-in user; 403 outside the school's domains, 409
	 * when another user has it.
	 */
	public void addSchoolEmail(@NonNull String email, @Nullable PutRequestCallBack<User> callback) {
		send("PUT", "/users/me/school_emails", json("email", email), resourceOf(User.class), callback);
	}

	/////////////////
	// Requests.
	/////////////////

	@NonNull
	private static JSONObject json(@NonNull Object... keysAndValues) {
		JSONObject body = new JSONObject();
		try {
			// Keys and values alternate: json("a", 1, "b", true) gives {"a":1,"b":true}. An odd
			// count throws ArrayIndexOutOfBoundsException and a non-String key throws
			// ClassCastException, both on the caller's thread. A null value leaves its key out.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				body.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return body;
	}

	/**
	 * Turns the body of a 2xx reply into the result. If it throws, send reports the exception as
	 * the error message.
	 */
	private interface ReplyParser<T> {
		T parse(@NonNull String reply) throws JSONException, ReflectiveOperationException;
	}

	@NonNull
	private static <T extends Resource> ReplyParser<T> resourceOf(@NonNull Class<T> type) {
		// The reply must be a single JSON object.
		return reply -> Resource.fromJSON(type, new JSONObject(reply));
	}

	@NonNull
	private static <T extends Resource> ReplyParser<ResourcesListResource<T>> listOf(@NonNull Class<T> type) {
		return reply -> new ResourcesListResource<>(parseList(type, reply));
	}

	@NonNull
	private static <T extends Resource> List<T> parseList(@NonNull Class<T> type, @NonNull String reply) throws JSONException, ReflectiveOperationException {
		// The reply must be an object whose "data" is an array. Otherwise this throws
		// JSONException, which send reports. An empty array gives an empty list.
		JSONArray data = new JSONObject(reply).getJSONArray("data");
		List<T> list = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			list.add(Resource.fromJSON(type, data.getJSONObject(i)));
		}
		return list;
	}

	@Nullable
	private static <T> T resultOf(@NonNull RequestCallBack<T> callback) {
		// Blocks the caller. Call it only from a thread other than REQUESTS.
		callback.waitForRequestCompletion();
		return callback.getResult();
	}

	@NonNull
	private static String join(@NonNull int[] values) {
		// {3, 7} gives "3,7".
		return Arrays.stream(values).mapToObj(String::valueOf).collect(Collectors.joining(","));
	}

	@NonNull
	private static String encode(@NonNull String value) {
		// Form encoding, which suits query values: "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	private <T> void send(@NonNull final String method, @NonNull final String path, @Nullable final JSONObject body,
			@NonNull final ReplyParser<T> parser, @Nullable final RequestCallBack<T> callback) {
		// The caller returns at once. Everything below runs later on REQUESTS.
		REQUESTS.execute(() -> {
			T result = null;
			// Stays -1 when no status was read, i.e. the connection failed or timed out before a
			// reply.
			int statusCode = -1;
			String errorMessage = null;
			try {
				// path must start with "/" and carry its query already encoded.
				HttpURLConnection connection = (HttpURLConnection) new URL(properties.getBaseUrl() + path).openConnection();
				connection.setRequestMethod(method);
				// 10 seconds to connect, 30 seconds for each read of the reply.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(30000);
				// Read when the request goes out, not when it was queued, so a token set in
				// between applies.
				String token = apiCallback.getAuthToken();
				if (token != null) {
					// The header is left out when there is no token.
					connection.setRequestProperty("Authorization", "Bearer " + token);
				}
				if (body != null) {
					// Only requests with a body write one, and the body must be written before the
					// status is read.
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.toString().getBytes(StandardCharsets.UTF_8));
					}
				}
				// Sends the request and waits for the status line.
				statusCode = connection.getResponseCode();
				// Replies of 400 and above come on the error stream; getInputStream would throw
				// for them.
				String reply = read(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
				// Only 2xx is parsed into a result. 3xx and errors leave the result null.
				if (statusCode < 300) {
					result = parser.parse(reply);
				} else {
					// The message is the reply's "error" field, null when absent. A reply that
					// isn't JSON, an empty one included, throws, and the exception's text becomes
					// the message.
					errorMessage = new JSONObject(reply).optString("error", null);
				}
			} catch (IOException | JSONException | ReflectiveOperationException | RuntimeException e) {
				errorMessage = e.toString();
			}
			// A null callback means nobody waits for the result.
			if (callback != null) {
				// After a failure the result is null. statusCode is the reply's, or -1 when none
				// came; a parse failure on a 200 gives 200 with a null result.
				callback.requestCompleted(result, statusCode, errorMessage);
			}
		});
	}

	@NonNull
	private static String read(@Nullable InputStream in) throws IOException {
		// getErrorStream gives null when there is no error body. That reads as an empty reply.
		if (in == null) {return "";}
		// The stream is closed whether the read succeeds or throws.
		try (InputStream stream = in) {
			return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
