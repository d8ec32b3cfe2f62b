package com.jalladex.controller.service.reschedule;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.controller.service.reschedule.model.courses.CourseEntry;
import com.jalladex.controller.service.reschedule.model.schedule.DueDate;
import com.jalladex.controller.service.reschedule.model.schedule.ScheduleSnapshot;
import com.jalladex.controller.service.reschedule.model.schedule.ScheduleTimeRange;
import com.jalladex.controller.service.reschedule.model.schedule.events.DeadlineEvent;
import com.jalladex.controller.service.reschedule.model.schedule.events.ScheduleEvent;
import com.jalladex.controller.service.reschedule.model.schedule.events.TimeSlotEvent;
import com.jalladex.controller.service.reschedule.schedule.ScheduleDownloader;
import com.jalladex.controller.service.reschedule.schedule.operation.calendar.SubscribeCalendarOperation;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The schedule service: the signed-in user's calendars, courses and events as the downloader
 * last fetched them, and the queue of the changes asked of the web service (a calendar put in
 * the timetable or taken out). The schedule is downloaded on sign-in and after each change; the
 * listeners are told, on the UI thread, when a download starts and when it ends. Downloads and
 * changes run one after the other on one worker thread.
 */
public class RescheduleService {
	@NonNull private final SessionManager sessionManager;
	@NonNull private final SLMAPIBridge apiBridge;
	@NonNull private final Handler uiHandler = new Handler(Looper.getMainLooper());
	@NonNull private final List<ScheduleListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * One thread runs the queued operations, downloads and tasks one at a time, in the order
	 * given; as a daemon it does not hold the process open.
	 */
	@NonNull private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "RescheduleService");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Added on the caller's thread, removed on the worker and read from any thread, hence the
	 * copy-on-write list.
	 */
	@NonNull private final List<SubscribeCalendarOperation> pendingOperations = new CopyOnWriteArrayList<>();
	/**
	 * Starts empty under id 0, the id getCurrentUserId gives without a user, so a signed-out
	 * caller gets this very snapshot.
	 */
	@NonNull private volatile ScheduleSnapshot snapshot = emptySnapshot(0);
	@NonNull private final ScheduleDownloader downloader;

	public RescheduleService(@NonNull SessionManager sessionManager, @NonNull SLMAPIBridge apiBridge) {
		this.sessionManager = sessionManager;
		this.apiBridge = apiBridge;
		downloader = new ScheduleDownloader(this);
		sessionManager.addListener(new SessionListener() {
			@Override
			public void onSessionChanged() {
				// Status 2 is signed in. Every notified session change while signed in downloads
				// again, a fresh copy of the user included.
				if (sessionManager.getSessionStatus() == 2) {
					downloader.downloadSchedule();
				}
			}
		});
		// A session restored from the preferences is at 2 already and no change is announced for
		// it, so the first download starts here.
		if (sessionManager.getSessionStatus() == 2) {
			downloader.downloadSchedule();
		}
	}

	@NonNull
	private static ScheduleSnapshot emptySnapshot(int userId) {
		return new ScheduleSnapshot(userId, new ArrayList<UserCalendar>(), new ArrayList<CourseEntry>(), new ArrayList<UserEvent>());
	}

	/**
	 * Downloads the schedule again, after the user has changed it.
	 */
	public void downloadSchedule() {
		downloader.downloadSchedule();
	}

	public void addListener(@NonNull ScheduleListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NonNull ScheduleListener listener) {
		listeners.remove(listener);
	}

	@NonNull
	public SLMAPIBridge getApiBridge() {
		return apiBridge;
	}

	/**
	 * The signed-in user's schedule; an empty one when the last download was another user's.
	 */
	@NonNull
	public ScheduleSnapshot getSnapshot() {
		// Read once, so the id check and the returned snapshot are the same object.
		ScheduleSnapshot current = snapshot;
		int userId = getUserModel().getCurrentUserId();
		// A snapshot of user 7 asked for while user 9 is signed in gives an empty snapshot with id
		// 9.
		return current.userId == userId ? current : emptySnapshot(userId);
	}

	/**
	 * Today, from midnight to the next.
	 */
	@NonNull
	public ScheduleTimeRange getTodayTimeRange() {
		// Midnight in the default time zone; adding one day gives the next midnight, so a day
		// across a clock change spans 23 or 25 hours.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		long start = day.getTimeInMillis();
		day.add(Calendar.DAY_OF_MONTH, 1);
		return new ScheduleTimeRange(start, day.getTimeInMillis());
	}

	/**
	 * The to-dos of the schedule, the earliest first, in a new list.
	 */
	@NonNull
	public List<DueDate> getDueDates() {
		List<DueDate> dueDates = new ArrayList<>();
		for (UserEvent event : sortedEvents()) {
			if (UserEvent.UserEventType.isTodo(event.type)) {
				// The calendar is null when it is not in the snapshot; the due date then has no
				// colour source.
				dueDates.add(new DueDate(event, getCalendarsModel().getCalendar(event.calendar_id)));
			}
		}
		return dueDates;
	}

	@NonNull
	private List<UserEvent> sortedEvents() {
		// Copied because the snapshot's list is unmodifiable and sorting it in place would throw.
		List<UserEvent> events = new ArrayList<>(getSnapshot().events);
		Collections.sort(events, UserEvent.DEFAULT_COMPARATOR);
		return events;
	}

	/**
	 * These accessors each make a new inner object with no state of its own, reading the service's
	 * fields, so any instance serves.
	 */
	@NonNull
	public EventSource getEventSource() {
		return new EventSource();
	}

	@NonNull
	public CalendarsModel getCalendarsModel() {
		return new CalendarsModel();
	}

	@NonNull
	public OperationsQueue getOperationsQueue() {
		return new OperationsQueue();
	}

	@NonNull
	public ScheduleStore getScheduleStore() {
		return new ScheduleStore();
	}

	@NonNull
	public DownloadListeners getDownloadListeners() {
		return new DownloadListeners();
	}

	@NonNull
	public UserModel getUserModel() {
		return new UserModel();
	}

	@NonNull
	public TaskExecutor getTaskExecutor() {
		return new TaskExecutor();
	}

	public class EventSource {

		/**
		 * The events of the schedule during the time range, the earliest first, in a new list:
		 * to-dos as deadlines, the others as time slots.
		 */
		@NonNull
		public List<ScheduleEvent> getEvents(@NonNull ScheduleTimeRange range) {
			List<ScheduleEvent> events = new ArrayList<>();
			for (UserEvent event : sortedEvents()) {
				// An event overlaps when it starts before the range's end (exclusive) and ends at
				// or after its start (inclusive). The later of start and end, in seconds, counts
				// as its end: start 1000 s with end 0 ends at 1,000,000 ms.
				if (event.getStartTimeEpochMillis() < range.endMillis && Math.max(event.start, event.end) * 1000L >= range.startMillis) {
					UserCalendar calendar = getCalendarsModel().getCalendar(event.calendar_id);
					events.add(UserEvent.UserEventType.isTodo(event.type) ? new DeadlineEvent(event, calendar) : new TimeSlotEvent(event, calendar));
				}
			}
			return events;
		}
	}

	public class CalendarsModel {

		@Nullable
		public UserCalendar getCalendar(int calendarId) {
			// The first calendar with the id, or null.
			for (UserCalendar calendar : getSnapshot().calendars) {
				if (calendar.id == calendarId) {
					return calendar;
				}
			}
			return null;
		}
	}

	public class OperationsQueue {

		/**
		 * Runs the operation after those asked for before it, then downloads the schedule again.
		 */
		public void addOperation(@NonNull final SubscribeCalendarOperation operation) {
			// Added before it is queued, so hasPendingOperation reports it from the moment it is
			// asked, before the worker reaches it.
			pendingOperations.add(operation);
			worker.execute(() -> {
				try {
					operation.run(apiBridge);
				} finally {
					// Removed even when run throws; the download below then does not happen.
					pendingOperations.remove(operation);
				}
				downloader.downloadSchedule();
			});
		}

		/**
		 * Whether an operation on the calendar is still to run or running.
		 */
		public boolean hasPendingOperation(int calendarId) {
			// Iterates a copy of the list, so a removal on the worker during the loop does not
			// disturb it.
			for (SubscribeCalendarOperation operation : pendingOperations) {
				if (operation.calendarId == calendarId) {
					return true;
				}
			}
			return false;
		}
	}

	public class ScheduleStore {

		/**
		 * Keeps the downloaded calendars, courses and events as the user's schedule.
		 */
		public void setScheduleItems(int userId, @NonNull List<?> items) {
			List<UserCalendar> calendars = new ArrayList<>();
			List<CourseEntry> courses = new ArrayList<>();
			List<UserEvent> events = new ArrayList<>();
			// Items of other types are dropped; each type keeps its download order.
			for (Object item : items) {
				if (item instanceof UserCalendar) {
					calendars.add((UserCalendar) item);
				} else if (item instanceof SchoolCourse) {
					courses.add(new CourseEntry((SchoolCourse) item));
				} else if (item instanceof UserEvent) {
					events.add((UserEvent) item);
				}
			}
			// One write of the whole snapshot, so readers never see calendars of one download with
			// events of another.
			snapshot = new ScheduleSnapshot(userId, calendars, courses, events);
		}
	}

	public class DownloadListeners {

		/**
		 * Tells the listeners, on the UI thread, that a download has started or ended.
		 */
		public void notifyDownloadStateChanged() {
			// Listeners are read when the post runs, so one added in between is told too.
			uiHandler.post(() -> {
				for (ScheduleListener listener : listeners) {
					listener.onScheduleChanged();
				}
			});
		}
	}

	public class UserModel {

		/**
		 * The signed-in user's id, 0 without one.
		 */
		public int getCurrentUserId() {
			User user = sessionManager.getCurrentUser();
			// 0 stands for no user, matching the initial empty snapshot.
			return user == null ? 0 : user.id;
		}
	}

	public class TaskExecutor {

		public void runInBackground(@NonNull Runnable task) {
			// Shares the worker, so the task waits behind the operations and downloads queued
			// before it.
			worker.execute(task);
		}
	}
}
