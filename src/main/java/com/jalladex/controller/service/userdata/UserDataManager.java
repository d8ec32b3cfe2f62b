package com.jalladex.controller.service.userdata;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.reschedule.schedule.events.builders.ScheduleEventBuilder;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in user's own data, as the web service keeps it: the events of the user's
 * schedule, read through the cache and changed through the editor. Reads and edits run one after
 * the other on one worker thread, so that a read sees every edit asked for before it.
 */
public class UserDataManager {
	@NonNull private final SLMAPIBridge webserviceAPI;
	/**
	 * One thread runs the tasks in the order they were queued. It is a daemon thread, so it never
	 * keeps the process alive.
	 */
	@NonNull private final ExecutorService queue = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "UserDataManager");
		thread.setDaemon(true);
		return thread;
	});
	@NonNull private final UserEventCache userEventCache = new UserEventCache();
	@NonNull private final UserEventEditor userEventEditor = new UserEventEditor();

	public UserDataManager(@NonNull SLMAPIBridge webserviceAPI) {
		this.webserviceAPI = webserviceAPI;
	}

	@NonNull
	public UserEventCache getUserEventCache() {
		return userEventCache;
	}

	@NonNull
	public UserEventEditor getUserEventEditor() {
		return userEventEditor;
	}

	/**
	 * Blocks the calling thread until the bridge's request thread has answered. Call it only from
	 * another thread, because that thread answers requests one at a time.
	 */
	private static <T> T await(@NonNull RequestCallBack<T> request) {
		request.waitForRequestCompletion();
		return request.getResult();
	}

	public class UserEventCache {

		/**
		 * Hands over the user's events, none when they could not be had, on the worker thread.
		 */
		public void getUserEvents(@NonNull final ResultCallback2<List<UserEvent>> callback) {
			// The callback runs on this worker thread, after every edit queued before it. A failed
			// read (null) gives an empty list, never null.
			queue.execute(() -> {
				GetRequestCallBack<ResourcesListResource<UserEvent>> request = new GetRequestCallBack<>();
				webserviceAPI.getAllUserEvents(request);
				// Waits here, so the next queued edit starts only after this read has its reply.
				ResourcesListResource<UserEvent> events = await(request);
				callback.result(events == null ? new ArrayList<UserEvent>() : events.resourcesList);
			});
		}
	}

	public class UserEventEditor {

		/**
		 * toJSONObject runs when the task runs, not when addEvent is called. The builder's state
		 * at that moment is what gets sent.
		 */
		public void addEvent(@NonNull final ScheduleEventBuilder event) {
			queue.execute(() -> {
				PostRequestCallBack<UserEvent> request = new PostRequestCallBack<>();
				webserviceAPI.createUserEvent(event.toJSONObject(), request);
				// The result is dropped. It is awaited only to hold later tasks behind this edit.
				await(request);
			});
		}

		/**
		 * Removes each of the user's events made from the object with the id (an exam time).
		 */
		public void removeEventsByExtraId(final int extraId) {
			queue.execute(() -> {
				DeleteRequestCallBack<PlainTextResource> request = new DeleteRequestCallBack<>();
				webserviceAPI.deleteUserEventsByExtraId(extraId, request);
				// Waiting holds back later reads until the delete is answered.
				await(request);
			});
		}
	}
}
