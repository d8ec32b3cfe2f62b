/*
 * Downloads the current user's calendars, courses and events, drops entries that are null or that
 * point to unknown calendars, and stores the rest together in the schedule store. downloadSchedule
 * runs through a DownloadQueue: when tryStart fails, the call only logs. When a run ends,
 * completeAndCheckQueued decides between running again and telling the download listeners that the
 * state changed. The fetch runs as a background task and blocks there on each of the three
 * replies.
 */
package com.jalladex.controller.service.reschedule.schedule;

import androidx.annotation.NonNull;

import com.jalladex.logging.Logger;
import com.jalladex.controller.service.reschedule.RescheduleService;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.tasks.DownloadQueue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ScheduleDownloader extends RescheduleBase {
	/**
	 * Holds the running and queued state shared by every downloadSchedule call and read by
	 * hasPendingDownload.
	 */
	@NonNull private final DownloadQueue queue;
	
	public ScheduleDownloader(@NonNull RescheduleService rescheduleService) {
		super(rescheduleService);
		
		this.queue = new DownloadQueue();
	}
	
	private void fetchScheduleData(int userId) {
		GetRequestCallBack<ResourcesListResource<UserCalendar>> calendarCallback = new GetRequestCallBack<>();
		GetRequestCallBack<ResourcesListResource<SchoolCourse>> courseCallback = new GetRequestCallBack<>();
		GetRequestCallBack<ResourcesListResource<UserEvent>> eventCallback = new GetRequestCallBack<>();
		
		// Fire calls
		getApiBridge().getAllUserCalendars(calendarCallback);
		getApiBridge().getCurrentUserSchoolCourses(courseCallback);
		getApiBridge().getAllUserEvents(eventCallback);
		
		List<UserCalendar> calendarsList = ResourcesListResource.getList(calendarCallback.waitAndGetResult().getResult());
		List<SchoolCourse> coursesList = ResourcesListResource.getList(courseCallback.waitAndGetResult().getResult());
		List<UserEvent> eventsList = ResourcesListResource.getList(eventCallback.waitAndGetResult().getResult());
		
		// If any list is null, nothing is stored and the schedule already in the store stays as it
		// was.
		if (calendarsList == null || coursesList == null || eventsList == null) {return;} // Something went wrong
		// The raw list holds all three item types, since setScheduleItems takes them together.
		List allItems = new ArrayList<>();
		
		// Cleaning comes before merging, so removed entries never reach the store.
		sanitizeDownloadedData(calendarsList, coursesList, eventsList);
		allItems.addAll(calendarsList);
		allItems.addAll(coursesList);
		allItems.addAll(eventsList);
		
		service.getScheduleStore().setScheduleItems(userId, allItems);
	}
	private static void sanitizeDownloadedData(@NonNull List<UserCalendar> calendarsList, @NonNull List<SchoolCourse> coursesList, @NonNull List<UserEvent> eventsList) {
		// Calendars are cleaned first because their ids form the set that course times and events
		// are checked against.
		Set<Integer> validCalendarsId = new TreeSet<>();
		Iterator<UserCalendar> calendarIterator = calendarsList.iterator();
		while (calendarIterator.hasNext()) {
			UserCalendar aCalendar = calendarIterator.next();
			if (aCalendar == null) {
				calendarIterator.remove();
				Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null UserCalendar entry", true);
			} else {
				validCalendarsId.add(aCalendar.id);
			}
		}
		
		Iterator<SchoolCourse> courseIterator = coursesList.iterator();
		while (courseIterator.hasNext()) {
			SchoolCourse aCourse = courseIterator.next();
			if (aCourse == null) {
				courseIterator.remove();
				Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null SchoolCourse entry", true);
			} else {
				// time_info must be non-null for every course that is not null, since it is
				// iterated directly.
				Iterator<SchoolCourseTime> timeIterator = aCourse.time_info.iterator();
				while (timeIterator.hasNext()) {
					SchoolCourseTime aCourseTime = timeIterator.next();
					if (aCourseTime == null) {
						timeIterator.remove();
						Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null SchoolCourseTime entry", true);
					} else {
						// With calendar ids 3 and 7, a course time pointing to 5 is removed and
						// one pointing to 3 is kept.
						if (!validCalendarsId.contains(aCourseTime.calendar_id)) {
							timeIterator.remove();
							Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed SchoolCourseTime pointing to a non-existing calendar id: " + aCourseTime.calendar_id, true);
						}
					}
				}
			}
		}
		
		Iterator<UserEvent> eventIterator = eventsList.iterator();
		while (eventIterator.hasNext()) {
			UserEvent aEvent = eventIterator.next();
			if (aEvent == null) {
				eventIterator.remove();
				Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed null UserEvent entry", true);
			} else {
				// A calendar_id of 0 is kept without a matching calendar: with ids 3 and 7, an
				// event with 0 stays and one with 5 is removed.
				if (aEvent.calendar_id != 0 && !validCalendarsId.contains(aEvent.calendar_id)) {
					eventIterator.remove();
					Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Downloaded Data Sanitization: removed UserEvent pointing to a non-existing calendar id: " + aEvent.calendar_id, true);
				}
			}
		}
	}
	
	// ========================================================================
	// PUBLIC METHODS
	
	public boolean hasPendingDownload() {
		return queue.isRunning();
	}
	
	public void downloadSchedule() {
		Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Starting schedule download");
		// When tryStart returns false, this call only logs and returns; a later
		// completeAndCheckQueued may start another run.
		if (!queue.tryStart()) {
			Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Queued schedule download");
			return;
		}
		
		// Listeners are told before the user check, so even an aborted run sends a start notice
		// and then an end notice.
		service.getDownloadListeners().notifyDownloadStateChanged();
		
		final int userId = service.getUserModel().getCurrentUserId();
		// A user id of zero or less leaves no one to download for. The queue is still completed,
		// so a queued request gets its run.
		if (userId <= 0) {
			Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "User ID is <= 0, aborting download");
			if (queue.completeAndCheckQueued()) {
				downloadSchedule();
			} else {
				service.getDownloadListeners().notifyDownloadStateChanged();
			}
			return;
		}
		
		// FETCH IN BACKGROUND
		service.getTaskExecutor().runInBackground(new Runnable() {
			@Override
			public void run() {
				fetchScheduleData(userId);
				
				Logger.log(Logger.LogCategory.SCHEDULE_MANAGER, "Schedule download completed");
				
				// Runs even when fetchScheduleData returned early without storing. A queued
				// request starts a fresh run, which sends its own notice; otherwise listeners
				// learn the run has ended.
				if (queue.completeAndCheckQueued()) {
					downloadSchedule();
				} else {
					service.getDownloadListeners().notifyDownloadStateChanged();
				}
			}
		});
	}
}
