package com.jalladex.controller.service.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The signed-in user and the token the web service gave at sign-in. The session is kept in the
 * preferences, so that the app starts signed in again. Status: 0 signed out, 1 signing in,
 * 2 signed in; listeners are told of each change on the UI thread.
 */
public class SessionManager implements SLMAPICallBack {
	private static final String PREFERENCES = "session";
	private static final String KEY_USER = "user";

	@NonNull private final SharedPreferences preferences;
	@NonNull private final Handler uiHandler = new Handler(Looper.getMainLooper());
	@NonNull private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Written on the caller's thread and read in the runnables posted to the UI thread.
	 */
	private volatile int sessionStatus = 0;
	@Nullable private volatile User currentUser;
	private volatile boolean userReloading = false;

	public SessionManager(@NonNull Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// A saved user means the app starts signed in, at status 2, with no listener told.
		String savedUser = preferences.getString(KEY_USER, null);
		if (savedUser != null) {
			try {
				currentUser = new User(new JSONObject(savedUser));
				sessionStatus = 2;
			} catch (JSONException e) {
				// An unreadable saved user clears the session preferences; the app then starts
				// signed out.
				preferences.edit().clear().apply();
			}
		}
	}

	public int getSessionStatus() {
		return sessionStatus;
	}

	/** Whether a sign-in, or a change of the user that the service is to give back, is on its way. */
	public boolean isSessionChangeInProgress() {
		return sessionStatus == 1 || userReloading;
	}

	/**
	 * Marks the user as being changed, until the fresh copy is set or the change has failed
	 * (reloading false).
	 */
	public void setUserReloading(boolean reloading) {
		userReloading = reloading;
		if (!reloading) {
			// No specific callback: the listeners only get the general ones,
			// onSessionChanged(true) among them once the reload has ended.
			notifyListeners(listener -> {});
		}
	}

	@Nullable
	public User getCurrentUser() {
		return currentUser;
	}

	@Nullable
	@Override
	public String getAuthToken() {
		User user = currentUser;
		return user == null ? null : user.token;
	}

	public void addListener(@NonNull SessionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(@NonNull SessionListener listener) {
		listeners.remove(listener);
	}

	public void setSigningIn() {
		sessionStatus = 1;
		notifyListeners(listener -> {});
	}

	/**
	 * Starts the session of a user who has just signed in; the user carries the token.
	 */
	public void startSession(@NonNull User user) {
		currentUser = user;
		// Written synchronously before the status turns to 2, so a restart after the listeners are
		// told finds the session.
		save();
		sessionStatus = 2;
		notifyListeners(listener -> listener.onLoggedInStateChanged(true));
	}

	/**
	 * Takes a fresh copy of the signed-in user, keeping the session's token.
	 */
	public void setCurrentUser(@NonNull User user) {
		User sessionUser = currentUser;
		// Without a session a fresh copy is dropped; it cannot start one.
		if (sessionUser == null) {return;}
		// The token is carried over from the session's user, whatever the fresh copy holds.
		user.token = sessionUser.token;
		currentUser = user;
		userReloading = false;
		save();
		notifyListeners(SessionListener::onCurrentUserUpdated);
	}

	public void endSession() {
		// Cleared synchronously, so the session cannot come back on the next start.
		preferences.edit().clear().commit();
		currentUser = null;
		sessionStatus = 0;
		notifyListeners(listener -> {
			listener.onLoggedInStateChanged(false);
			listener.onSessionEnded();
		});
	}

	private void save() {
		User user = currentUser;
		if (user != null) {
			preferences.edit().putString(KEY_USER, user.toJSONObject().toString()).commit();
		}
	}

	/**
	 * Tells the listeners of the change, with the callback that names it.
	 */
	private void notifyListeners(@NonNull Consumer<SessionListener> change) {
		// The status and reload flag are read when the post runs, not when the change was made, so
		// two quick changes both report the later state.
		uiHandler.post(() -> {
			for (SessionListener listener : listeners) {
				listener.onSessionChanged();
				// Status 2 with a reload on its way gives false.
				listener.onSessionChanged(sessionStatus == 2 && !userReloading);
				listener.onSessionStateChanged(sessionStatus == 0);
				// The specific callback comes last for each listener, after the general ones.
				change.accept(listener);
			}
		});
	}
}
