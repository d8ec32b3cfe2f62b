package com.jalladex.model;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.jalladex.model.listeners.ModelListener;
import com.jalladex.model.preferences.UserPreferences;
import com.jalladex.model.school.ClientModel;
import com.jalladex.model.school.SchoolInfo;
import com.jalladex.model.school.SchoolModel;
import com.jalladex.model.session.SessionModel;
import com.jalladex.model.social.SocialGroupsModel;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's data, held for the pages; listeners are told of each change on the UI thread.
 */
public class ModelManager {
	@NonNull private final Handler uiHandler = new Handler(Looper.getMainLooper());
	@NonNull private final List<ModelListener> listeners = new CopyOnWriteArrayList<>();
	@NonNull private final SchoolInfo schoolInfo = new SchoolInfo(this);
	@NonNull private final ClientModel clientModel = new ClientModel(this);
	@NonNull public final SchoolModel schoolModel = new SchoolModel(schoolInfo);
	@NonNull private final SessionModel sessionModel = new SessionModel(this);
	@NonNull private final UserPreferences userPreferences = new UserPreferences();
	@NonNull private final SocialGroupsModel socialGroupsModel = new SocialGroupsModel(this);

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
	public UserPreferences getUserPreferences() {
		return userPreferences;
	}

	@NonNull
	public SocialGroupsModel getSocialGroupsModel() {
		return socialGroupsModel;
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
		schoolInfo.setSchool(null);
		schoolInfo.setAppConfiguration(null);
		clientModel.setClient(null);
		sessionModel.setSession(null);
		userPreferences.clear();
		socialGroupsModel.setMySocialGroups(new ArrayList<SocialGroup>());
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
}
