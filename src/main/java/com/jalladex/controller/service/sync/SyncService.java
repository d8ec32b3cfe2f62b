package com.jalladex.controller.service.sync;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;

/**
 * Brings the model in line with the web service: the groups the user is a member of.
 */
public class SyncService {
	@NonNull private final REService service;

	public SyncService(@NonNull REService service) {
		this.service = service;
	}

	/**
	 * Fetches the user's groups into the model, then calls back on the UI thread; a failed fetch
	 * leaves the model as it was.
	 */
	public void synchronize(@NonNull final ResultCallback<Void> callback) {
		service.getWebserviceAPI().getMySocialGroups(new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroup> groups) {
				if (groups != null) {
					service.getModelManager().getSocialGroupsModel().setMySocialGroups(groups.resourcesList);
				}
				new Handler(Looper.getMainLooper()).post(() -> callback.result(null));
			}
		});
	}
}
