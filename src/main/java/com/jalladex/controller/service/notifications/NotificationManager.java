/*
 * Keeps the unread notifications found on the first page of the user's notifications. refresh asks
 * the web service for page 1 and, in its callback, keeps only the unread ones. Only when that
 * list's ids differ from the kept list does it replace the list and tell the model's listeners. A
 * null response changes nothing and tells no one. getUnreadNotifications hands out the kept list
 * itself.
 */
package com.jalladex.controller.service.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.REService;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's unread notifications among the latest ones, as last fetched; the model's
 * listeners are told when they change.
 */
public class NotificationManager {
	@NonNull private final REService service;
	/**
	 * Only ever replaced whole, never edited here, so a reader always holds one complete list.
	 */
	@NonNull private volatile List<UserNotification> unreadNotifications = new ArrayList<>();

	public NotificationManager(@NonNull REService service) {
		this.service = service;
	}

	@NonNull
	public List<UserNotification> getUnreadNotifications() {
		return unreadNotifications;
	}

	/**
	 * Fetches the latest notifications again.
	 */
	public void refresh() {
		service.getWebserviceAPI().getUserNotifications(1, new GetRequestCallBack<PaginatedResourcesListResource<UserNotification>>() {
			@Override
			protected void requestResult(@Nullable PaginatedResourcesListResource<UserNotification> notifications) {
				if (notifications == null) {return;}
				List<UserNotification> unread = new ArrayList<>();
				for (UserNotification notification : notifications.resourcesList) {
					if (!notification.is_read) {
						unread.add(notification);
					}
				}
				// Ids are compared in order: [3, 5] against [5, 3] counts as a change, but a
				// changed notification with the same id does not.
				if (!idsOf(unread).equals(idsOf(unreadNotifications))) {
					unreadNotifications = unread;
					service.getModelManager().notifyListeners(ModelListener::onNotificationsChanged);
				}
			}
		});
	}

	@NonNull
	private static List<Integer> idsOf(@NonNull List<UserNotification> notifications) {
		List<Integer> ids = new ArrayList<>();
		for (UserNotification notification : notifications) {
			ids.add(notification.id);
		}
		return ids;
	}
}
