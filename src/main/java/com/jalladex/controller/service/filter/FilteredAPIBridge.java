/*
 * Sends replies from the base API bridge through the service's response filter, and keeps the
 * session and the model in step, before any caller's callback runs. Each override gives super a
 * callback of its own. That callback filters the reply or updates the session user, the social
 * groups, the favorites or the model events. It then hands the same result, status code and error
 * message to the caller. Every favorite change ends in loadUserFavorites, which goes back through
 * the filtered getUserFavorites, so the model's list is pruned the same way a caller's would be.
 */
package com.jalladex.controller.service.filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.events.ModelEvent;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.SLMAPIBridgeProperties;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;

import org.json.JSONObject;

import java.util.List;

public class FilteredAPIBridge extends SLMAPIBridge {
	/**
	 * Supplies the response filter, session manager and model manager that the overrides use; each
	 * one is asked for again on every call.
	 */
	@NonNull private final REService service;
	
	public FilteredAPIBridge(@NonNull REService service, SLMAPIBridgeProperties properties, SLMAPICallBack apiCallback) {
		super(properties, apiCallback);
		
		this.service = service;
	}
	
	@Override public void getStoreAnnouncements(Integer userId, int domainType, int domainId, GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> callback) {
		// The filter hands back the caller's callback unchanged when it is null or the account
		// does not match. Otherwise priority-0 announcements are dropped before the caller sees
		// the list.
		super.getStoreAnnouncements(userId, domainType, domainId, service.getResponseFilter().wrapAnnouncementsCallback(callback));
	}
	
	/**
	 * The session takes the user of the reply, who has accepted the terms, before the caller hears.
	 */
	@Override public void acceptTos(long tosLastEditEpoch, @Nullable PutRequestCallBack<User> callback) {
		// A null user leaves the session untouched, but the caller still hears, with the status
		// code and error message as received.
		super.acceptTos(tosLastEditEpoch, new PutRequestCallBack<User>() {
			@Override protected void requestResult(@Nullable User user, int statusCode, String errorMessage) {
				if (user != null) {
					service.getSessionManager().setCurrentUser(user);
				}
				if (callback != null) {
					callback.requestCompleted(user, statusCode, errorMessage);
				}
			}
		});
	}
	
	@Override public void getUserFavorites(boolean skipCache, GetRequestCallBack<ResourcesListResource<UserFavorite>>... getCallBacks) {
		// The caller's callbacks are gathered only when the reply arrives. The filter wraps this
		// one forwarding callback, which is never null, so whenever the filter is active every
		// batched caller gets the pruned list.
		super.getUserFavorites(skipCache, service.getResponseFilter().wrapFavoritesCallback(new GetRequestCallBack<ResourcesListResource<UserFavorite>>() {
			@Override protected void requestResult(@Nullable ResourcesListResource<UserFavorite> result, int statusCode, String errorMessage) {
				new RequestBatchCallBack<>(getCallBacks).requestCompleted(result, statusCode, errorMessage);
			}
		}));
	}
	
	/**
	 * The user's groups are fetched again before the caller hears of the change, so that the
	 * model knows the new membership.
	 */
	@Override public void setGroupMembership(@NonNull Integer groupId, boolean member, @NonNull ResultCallback<Boolean> callback) {
		// The caller's result waits for a second request: isMember is passed on only after
		// getMySocialGroups answers. It is passed on even if that fetch returns null and the model
		// keeps its old groups.
		super.setGroupMembership(groupId, member, isMember -> getMySocialGroups(new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
			@Override protected void requestResult(@Nullable ResourcesListResource<SocialGroup> groups) {
				if (groups != null) {
					service.getModelManager().getSocialGroupsModel().setMySocialGroups(groups.resourcesList);
				}
				callback.result(isMember);
			}
		}));
	}
	
	/**
	 * Fetches the user's favorites into the model.
	 */
	public void loadUserFavorites() {
		// skipCache is true and the call goes through this class's own getUserFavorites, so the
		// model receives the filtered list; a null reply leaves the model's favorites as they
		// were.
		getUserFavorites(true, new GetRequestCallBack<ResourcesListResource<UserFavorite>>() {
			@Override protected void requestResult(@Nullable ResourcesListResource<UserFavorite> favorites) {
				if (favorites != null) {
					service.getModelManager().getUserInfo().setUserFavorites(favorites.resourcesList);
				}
			}
		});
	}
	
	/**
	 * After a change of the user's favorites, those of the model are fetched again.
	 */
	@Override public void addUserFavorite(@NonNull UserFavorite favorite, @Nullable PostRequestCallBack<UserFavorite> callback) {
		super.addUserFavorite(favorite, new PostRequestCallBack<UserFavorite>() {
			@Override protected void requestResult(@Nullable UserFavorite result, int statusCode, String errorMessage) {
				// The reload starts whatever the outcome, even for a null result, and the caller's
				// callback is not held back until the reloaded list arrives.
				loadUserFavorites();
				if (callback != null) {
					callback.requestCompleted(result, statusCode, errorMessage);
				}
			}
		});
	}
	
	@Override public void deleteUserFavorite(int favoriteId, @Nullable DeleteRequestCallBack<UserFavorite> callback) {
		super.deleteUserFavorite(favoriteId, new DeleteRequestCallBack<UserFavorite>() {
			@Override public void requestResult(@Nullable UserFavorite result, int statusCode, String errorMessage) {
				// Same order as for adding: a reload for any result, then the caller.
				loadUserFavorites();
				if (callback != null) {
					callback.requestCompleted(result, statusCode, errorMessage);
				}
			}
		});
	}
	
	@Override public void reorderUserFavorites(@NonNull List<Integer> favoriteIds, @NonNull ResultCallback2<Integer> callback) {
		super.reorderUserFavorites(favoriteIds, statusCode -> {
			// Only a status code comes back here; the reload runs for any code.
			loadUserFavorites();
			callback.result(statusCode);
		});
	}
	
	@Override public void getUserNotifications(int page, GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>... getCallBacks) {
		// Same shape as getUserFavorites: when the filter is active, notifications of the hidden
		// types are dropped from the page before every batched callback gets it.
		super.getUserNotifications(page, service.getResponseFilter().wrapNotificationsCallback(new GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>() {
			@Override protected void requestResult(@Nullable PaginatedResourcesListResource<UserNotification> result, int statusCode, String errorMessage) {
				new RequestBatchCallBack<>(getCallBacks).requestCompleted(result, statusCode, errorMessage);
			}
		}));
	}

	/**
	 * The session's user is being changed until the service gives it back, and then takes it.
	 */
	@Override public void updateCurrentUser(@NonNull JSONObject fields, @Nullable PutRequestCallBack<User> callback) {
		// The flag is raised before the request goes out, so the session shows its user as
		// changing while the reply is pending.
		service.getSessionManager().setUserReloading(true);
		super.updateCurrentUser(fields, updatingSessionUser(callback));
	}
	
	@Override public void addSchoolEmail(@NonNull String email, @Nullable PutRequestCallBack<User> callback) {
		// Shares the wrapper without raising the reloading flag first, so a failed email add just
		// sets the flag to false.
		super.addSchoolEmail(email, updatingSessionUser(callback));
	}
	
	@NonNull
	private PutRequestCallBack<User> updatingSessionUser(@Nullable final PutRequestCallBack<User> callback) {
		// On success only setCurrentUser is called here. On a null result the flag is lowered, so
		// the session does not stay marked as reloading after a failure.
		return new PutRequestCallBack<User>() {
			@Override protected void requestResult(@Nullable User result, int statusCode, String errorMessage) {
				if (result != null) {
					service.getSessionManager().setCurrentUser(result);
				} else {
					service.getSessionManager().setUserReloading(false);
				}
				if (callback != null) {
					callback.requestCompleted(result, statusCode, errorMessage);
				}
			}
		};
	}

	@Override public void removeFriend(int userId, @Nullable PutRequestCallBack<User> callback) {
		super.removeFriend(userId, tellingFriendsChanged(callback));
	}
	
	@Override public void respondToFriendRequest(int userId, boolean accept, @Nullable PutRequestCallBack<User> callback) {
		super.respondToFriendRequest(userId, accept, tellingFriendsChanged(callback));
	}
	
	@Override public void blockUser(int userId, @Nullable PutRequestCallBack<User> callback) {
		super.blockUser(userId, tellingFriendsChanged(callback));
	}
	
	/**
	 * The user's friends change with a reply: the model is told (event 211) before the caller.
	 */
	@NonNull
	private PutRequestCallBack<User> tellingFriendsChanged(@Nullable final PutRequestCallBack<User> callback) {
		return new PutRequestCallBack<User>() {
			@Override protected void requestResult(@Nullable User result, int statusCode, String errorMessage) {
				if (result != null) {
					// The event carries null data, so it only signals the change; failed requests
					// raise no event.
					service.getModelManager().notifyEvent(new ModelEvent(211, null));
				}
				if (callback != null) {
					callback.requestCompleted(result, statusCode, errorMessage);
				}
			}
		};
	}
}
