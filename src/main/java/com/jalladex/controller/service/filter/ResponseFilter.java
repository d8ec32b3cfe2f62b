/*
 * Prunes and rewrites API replies, but only while the session user's email matches one fixed
 * address; for any other user the wrap methods hand back the caller's callback unchanged. When
 * active, notification, announcement and favorite lists are filtered in place inside a wrapping
 * callback. Configurations are turned into JSON, altered and rebuilt. The two fetch methods return
 * false to tell the caller to fetch as usual, or true after sending the request themselves through
 * the bridge, with -99 as second argument and the reply routed through wrapConfigCallback. The
 * account check runs when a callback is wrapped, not when its reply arrives.
 */
package com.jalladex.controller.service.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.factory.DataMutator;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.studentlifemobileapi.resource.subresource.HealthAndWellnessConfig;
import com.jalladex.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseFilter {
	/**
	 * Gives the session user for the account check, the current school and the theme color used
	 * for tiles.
	 */
	@NonNull private final REService service;
	@NonNull private final SLMAPIBridge bridge;
	
	public ResponseFilter(@NonNull REService service, @NonNull SLMAPIBridge bridge) {
		this.service = service;
		this.bridge = bridge;
	}
	
	@Nullable private AppConfiguration sanitizeConfiguration(@Nullable AppConfiguration configuration) {
		if (configuration == null) {return null;}
		
		// Both edits work on this JSON copy, and a new configuration is built from it.
		JSONObject result = configuration.toJSONObject();
		try {
			disableHealthFeatures(result);
			applyTileColors(result);
			
			return new AppConfiguration(result);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Nullable private PaginatedResourcesListResource<UserNotification> removeHiddenNotifications(@Nullable PaginatedResourcesListResource<UserNotification> notifications) {
		if (notifications == null) {return null;}
		
		// Removes the entries from the received page itself and returns the same object: for types
		// 901, 100 and 902, only the 100 entry stays. No other field of the page is changed.
		Iterator<UserNotification> iterator = notifications.resourcesList.iterator();
		while (iterator.hasNext()) {
			UserNotification aNotification = iterator.next();
			if (aNotification.notification_type == 902 || aNotification.notification_type == 901) {
				iterator.remove();
			}
		}
		
		return notifications;
	}
	
	@Nullable private ResourcesListResource<StoreAnnouncement> filterAnnouncements(@Nullable ResourcesListResource<StoreAnnouncement> announcements) {
		if (announcements == null) {return null;}
		
		// Announcements with priority 0 are removed in place; any other priority, negative ones
		// included, is kept.
		Iterator<StoreAnnouncement> iterator = announcements.resourcesList.iterator();
		while (iterator.hasNext()) {
			StoreAnnouncement anAnnouncement = iterator.next();
			if (anAnnouncement.priority == 0) {
				iterator.remove();
			}
		}
		
		return announcements;
	}
	
	private void disableHealthFeatures(@NonNull JSONObject jsonObject) throws JSONException {
		// A configuration without the health block has no health features to disable.
		JSONObject featureInfo = jsonObject.optJSONObject("feature_info");
		JSONObject healthAndWellness = featureInfo == null ? null : featureInfo.optJSONObject("health_and_wellness");
		if (healthAndWellness == null) {return;}
		
		// optJSONObject returns the object stored in the configuration, so the two flags set false
		// here land in the JSON that sanitizeConfiguration rebuilds from.
		List<DataMutator.DataMutatorRule> mutators = new ArrayList<>();
		HashMap<String, Object> mutatorHealthChanges = new HashMap<>();
		mutatorHealthChanges.put("ct_health_pass_enabled", false);
		mutatorHealthChanges.put("ct_health_history_enabled", false);
		mutators.add(new DataMutator.DataMutatorRule(HealthAndWellnessConfig.class, mutatorHealthChanges));
		new DataMutator(mutators).performMutation(HealthAndWellnessConfig.class, healthAndWellness);
	}
	
	@Nullable private ResourcesListResource<UserFavorite> filterFavorites(@Nullable ResourcesListResource<UserFavorite> favorites) {
		if (favorites == null) {return null;}
		
		// Only favorites whose obj_type is exactly 2 stay; all others are removed from the
		// received list.
		Iterator<UserFavorite> iterator = favorites.resourcesList.iterator();
		while (iterator.hasNext()) {
			UserFavorite aFavorite = iterator.next();
			if (aFavorite.obj_type != 2) {
				iterator.remove();
			}
		}
		
		return favorites;
	}
	
	private void applyTileColors(@NonNull JSONObject jsonObject) throws JSONException {
		List<DataMutator.DataMutatorRule> mutators = new ArrayList<>();
		HashMap<String, Object> mutatorColor = new HashMap<>();
		// The main theme color is turned into a string once, and one mutator carrying it is reused
		// for every tile.
		mutatorColor.put("color", DialogUtils.colorToString(AppTheme.getMainColor(service)));
		mutators.add(new DataMutator.DataMutatorRule(CampusGuideTile.class, mutatorColor));
		DataMutator mutator = new DataMutator(mutators);
		
		JSONArray groups = jsonObject.optJSONArray("personalized_guide");
		// A missing personalized_guide array leaves nothing to color. Each group that is present
		// must hold a tiles array, or getJSONArray throws and the whole configuration becomes
		// null.
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject group = groups.getJSONObject(i);
			
			JSONArray tiles = group.getJSONArray("tiles");
			for (int j = 0; j < tiles.length(); j++) {
				mutator.performMutation(CampusGuideTile.class, tiles.getJSONObject(j));
			}
		}
	}
	
	@NonNull private GetRequestCallBack<AppConfiguration> wrapConfigCallback(@NonNull final GetRequestCallBack<AppConfiguration> realCallback) {
		// Unlike the other wrap methods, this one always wraps and never checks the account, since
		// both of its callers have already done so.
		return new GetRequestCallBack<AppConfiguration>() {
			@Override protected void requestResult(@Nullable AppConfiguration result, int statusCode, String errorMessage) {
				realCallback.requestCompleted(sanitizeConfiguration(result), statusCode, errorMessage);
			}
		};
	}
	public boolean isTestAccount() {
		User currentUser = service.getSessionManager().getCurrentUser();
		// False when no user is logged in; the comparison also accepts a null email.
		return currentUser != null && StringUtils.equalsNullSafe(currentUser.email, "reviewer@sample.example");
	}
	
	public boolean fetchAppConfiguration(int schoolId, @NonNull GetRequestCallBack<AppConfiguration> realCallback) {
		// False tells the caller to fetch the configuration itself. True means the request has
		// been sent and realCallback will get the sanitized result.
		if (!isTestAccount()) {
			return false;
		}
		
		bridge.getAppConfiguration(schoolId, -99, wrapConfigCallback(realCallback));
		return true;
	}
	
	public boolean fetchSchoolConfiguration(@NonNull final GetRequestCallBack<AppConfiguration> realCallback) {
		if (!isTestAccount()) {
			return false;
		}
		
		School school = service.getModelManager().schoolModel.getCurrentSchool();
		// With no current school there is nothing to ask for, so the caller fetches as it would
		// for any other user.
		if (school == null) {return false;}
		
		bridge.getAppConfiguration(school.id, -99, new GetRequestCallBack<AppConfiguration>() {
			@Override protected void requestResult(@Nullable AppConfiguration result, int statusCode, String errorMessage) {
				// The wrapper is built when the reply arrives; the result is the same as passing
				// wrapConfigCallback directly.
				wrapConfigCallback(realCallback).requestCompleted(result, statusCode, errorMessage);
			}
		});
		return true;
	}
	
	@Nullable GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> wrapNotificationsCallback(@Nullable final GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> realCallback) {
		// A null callback comes back as null, so callers may pass it on without a check.
		if (realCallback == null || !isTestAccount()) {
			return realCallback;
		}
		
		return new GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>() {
			@Override protected void requestResult(@Nullable PaginatedResourcesListResource<UserNotification> resource, int statusCode, String errorMessage) {
				realCallback.requestCompleted(removeHiddenNotifications(resource), statusCode, errorMessage);
			}
		};
	}
	
	@Nullable GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> wrapAnnouncementsCallback(@Nullable final GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> realCallback) {
		if (realCallback == null || !isTestAccount()) {
			return realCallback;
		}
		
		return new GetRequestCallBack<ResourcesListResource<StoreAnnouncement>>() {
			@Override protected void requestResult(@Nullable ResourcesListResource<StoreAnnouncement> resource, int statusCode, String errorMessage) {
				realCallback.requestCompleted(filterAnnouncements(resource), statusCode, errorMessage);
			}
		};
	}
	
	@Nullable GetRequestCallBack<ResourcesListResource<UserFavorite>> wrapFavoritesCallback(@Nullable final GetRequestCallBack<ResourcesListResource<UserFavorite>> realCallback) {
		if (realCallback == null || !isTestAccount()) {
			return realCallback;
		}
		
		return new GetRequestCallBack<ResourcesListResource<UserFavorite>>() {
			@Override protected void requestResult(@Nullable ResourcesListResource<UserFavorite> resource, int statusCode, String errorMessage) {
				realCallback.requestCompleted(filterFavorites(resource), statusCode, errorMessage);
			}
		};
	}
}
