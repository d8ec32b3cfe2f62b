package com.jalladex.controller.service.sync;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

/**
 * Brings the model in line with the web service: the groups the user is a member of, and the
 * school's configuration of the app.
 */
public class SyncService {
	@NonNull private final REService service;
	/**
	 * Set on the caller's thread and cleared on the UI thread.
	 */
	private volatile boolean running = false;

	public SyncService(@NonNull REService service) {
		this.service = service;
	}

	/**
	 * Fetches the user's groups into the model, then calls back on the UI thread; a failed fetch
	 * leaves the model as it was.
	 */
	public void synchronize(@NonNull final ResultCallback<Void> callback) {
		running = true;
		// The configuration fetch runs alongside the groups fetch; the callback does not wait for
		// it, so the configuration may land after.
		reloadConfiguration();
		service.getWebserviceAPI().getMySocialGroups(new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroup> groups) {
				// Null means the fetch failed: the groups stay as they were, and the callback
				// still comes.
				if (groups != null) {
					service.getModelManager().getSocialGroupsModel().setMySocialGroups(groups.resourcesList);
				}
				// Posted, so the flag is cleared and the callback runs on the UI thread whichever
				// thread delivers the result.
				new Handler(Looper.getMainLooper()).post(() -> {
					running = false;
					callback.result(null);
				});
			}
		});
	}

	/** Whether a synchronisation is on its way. */
	public boolean isRunning() {
		return running;
	}

	/**
	 * Fetches the current school's configuration again; the response filter fetches it itself
	 * for the accounts it filters. A failed fetch keeps the one the model has.
	 */
	private void reloadConfiguration() {
		School school = service.getModelManager().schoolModel.getCurrentSchool();
		User user = service.getSessionManager().getCurrentUser();
		GetRequestCallBack<AppConfiguration> callback = new GetRequestCallBack<AppConfiguration>() {
			@Override
			protected void requestResult(@Nullable AppConfiguration configuration) {
				if (configuration != null) {
					service.getModelManager().getSchoolInfo().setAppConfiguration(configuration);
				}
			}
		};
		// Nothing is fetched without a school and a user. The filter is asked only then; when it
		// takes the fetch on (true), no direct request is made.
		if (school != null && user != null && !service.getResponseFilter().fetchSchoolConfiguration(callback)) {
			service.getWebserviceAPI().getAppConfiguration(school.id, user.school_persona_id, callback);
		}
	}
}
