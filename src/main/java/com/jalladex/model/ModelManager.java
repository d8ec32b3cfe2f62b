/*
 * Holds the app's model objects, each built with a reference back to this manager so their setters
 * can call its notify methods. Every notify method except notifyPageChanged posts its loop to the
 * main looper, so listeners hear changes on the UI thread whatever thread made them. The listener
 * list is copy-on-write: each loop walks the list as it was when the loop began, so adding or
 * removing a listener during a loop doesn't change that loop.
 */
package com.jalladex.model;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.events.ModelEvent;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.model.persona.PersonaState;
import com.jalladex.model.preferences.UserPreferences;
import com.jalladex.model.school.ClientModel;
import com.jalladex.model.school.SchoolDataManager;
import com.jalladex.model.school.SchoolInfo;
import com.jalladex.model.school.SchoolModel;
import com.jalladex.model.session.Session;
import com.jalladex.model.session.SessionModel;
import com.jalladex.model.social.SocialGroupsModel;
import com.jalladex.model.user.UserInfo;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.view.page.Page;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The app's data, held for the pages; listeners are told of each change on the UI thread.
 */
public class ModelManager {
	/**
	 * Bound to the main looper, so every posted loop runs on the UI thread, in the order it was
	 * posted.
	 */
	@NonNull private final Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * Duplicates are allowed: a listener added twice is told twice, and remove takes out only one
	 * of its entries.
	 */
	@NonNull private final List<ModelListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Field initializers run in the order written, so schoolInfo exists before schoolModel is
	 * built on it below.
	 */
	@NonNull private final SchoolInfo schoolInfo = new SchoolInfo(this);
	@NonNull private final ClientModel clientModel = new ClientModel(this);
	@NonNull public final SchoolModel schoolModel = new SchoolModel(schoolInfo);
	@NonNull private final SessionModel sessionModel = new SessionModel(this);
	@NonNull private final Session session = new Session();
	@NonNull private final UserPreferences userPreferences = new UserPreferences();
	@NonNull private final SocialGroupsModel socialGroupsModel = new SocialGroupsModel(this);
	@NonNull private final Settings settings = new Settings();
	@NonNull private final UserInfo userInfo = new UserInfo(this);
	@NonNull private final PersonaState personaState = new PersonaState(this);
	@NonNull private final SchoolDataManager schoolDataManager = new SchoolDataManager(this);
	@NonNull private final CalendarModel calendarModel = new CalendarModel();

	@NonNull
	public SchoolDataManager getSchoolDataManager() {
		return schoolDataManager;
	}

	@NonNull
	public SchoolInfo getSchoolInfo() {
		return schoolInfo;
	}

	@NonNull
	public ClientModel getClientModel() {
		return clientModel;
	}

	@NonNull
	public SessionModel getSessionModel() {
		return sessionModel;
	}

	@NonNull
	public Session getSession() {
		return session;
	}

	@NonNull
	public UserPreferences getUserPreferences() {
		return userPreferences;
	}

	@NonNull
	public SocialGroupsModel getSocialGroupsModel() {
		return socialGroupsModel;
	}

	@NonNull
	public UserInfo getUserInfo() {
		return userInfo;
	}

	@NonNull
	public PersonaState getPersonaState() {
		return personaState;
	}

	@NonNull
	public Settings getSettings() {
		return settings;
	}

	@NonNull
	public CalendarModel getCalendarModel() {
		return calendarModel;
	}

	/**
	 * The signed-in user's calendars, the terms of the school's system included.
	 */
	public static final class CalendarModel {
		/**
		 * Volatile, so a list set on one thread is seen by readers on another; the setter keeps
		 * the list it is given, without a copy.
		 */
		@NonNull private volatile List<UserCalendar> userCalendars = new ArrayList<>();

		@NonNull
		public List<UserCalendar> getUserCalendars() {
			return userCalendars;
		}

		public void setUserCalendars(@NonNull List<UserCalendar> userCalendars) {
			this.userCalendars = userCalendars;
		}
	}

	/**
	 * The features the school's configuration turns on.
	 */
	public final class Settings {
		public boolean isChatEnabled() {
			AppConfiguration configuration = schoolInfo.getAppConfiguration();
			// With no configuration yet, chat counts as off.
			return configuration != null && configuration.chat_enabled;
		}
	}

	public void addListener(@NonNull ModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NonNull ModelListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Forgets everything that belongs to the signed-in user.
	 */
	public void clear() {
		// Most setters here post their own notifications. setSchool, setAppConfiguration,
		// setSession, setPersona and setUserFavorites each post a callback and an onModelChanged;
		// setMySocialGroups posts socialGroupsChanged and an onModelChanged; setClient and
		// setSchoolPersonas each post only onModelChanged. One clear therefore posts 14 loops, and
		// each listener gets onModelChanged 8 times.
		schoolInfo.setSchool(null);
		schoolInfo.setAppConfiguration(null);
		clientModel.setClient(null);
		sessionModel.setSession(null);
		// The emergency notification, the read announcements and the calendars are cleared without
		// any notification.
		session.setEmergencyNotification(null);
		userPreferences.clear();
		socialGroupsModel.setMySocialGroups(new ArrayList<SocialGroup>());
		userInfo.setUserFavorites(new ArrayList<UserFavorite>());
		personaState.setPersona(null);
		schoolDataManager.setSchoolPersonas(null);
		calendarModel.setUserCalendars(new ArrayList<UserCalendar>());
	}

	/**
	 * Tells the listeners, on the UI thread, with the callback of the change, then that the
	 * model has changed.
	 */
	public void notifyListeners(@NonNull Consumer<ModelListener> callback) {
		// Posted before notifyModelChanged posts its own loop, so each listener gets the specific
		// callback first and onModelChanged after it.
		uiHandler.post(() -> {
			for (ModelListener listener : listeners) {
				callback.accept(listener);
			}
		});
		notifyModelChanged();
	}

	public void notifyModelChanged() {
		uiHandler.post(() -> {
			for (ModelListener listener : listeners) {
				listener.onModelChanged();
			}
		});
	}

	/**
	 * Tells the listeners that the user's groups, and so the model, have changed.
	 */
	public void notifySocialGroupsChanged() {
		uiHandler.post(() -> {
			for (ModelListener listener : listeners) {
				listener.socialGroupsChanged();
			}
		});
		notifyModelChanged();
	}

	/**
	 * Tells the listeners that take it of the event.
	 */
	public void notifyEvent(@NonNull ModelEvent event) {
		// appliesTo is asked on the UI thread when the loop runs, not when the event is posted.
		uiHandler.post(() -> {
			for (ModelListener listener : listeners) {
				if (listener.appliesTo(event)) {
					listener.eventReceived(event);
				}
			}
		});
	}

	public void notifyPageChanged(@Nullable Page newTopPage) {
		// Unlike the other notify methods, this calls the listeners at once on the caller's
		// thread, and returns only after every listener has run.
		for (ModelListener listener : listeners) {
			listener.onPageChanged(newTopPage);
		}
	}
}
