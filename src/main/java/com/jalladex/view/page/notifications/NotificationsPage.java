/*
 * Shows the user's notifications as a paged list and routes a tapped notification to a page for
 * its subject. Each row shows the title, the notification text and the time since the content was
 * last updated, with an orange circle while it is unread. A tap goes through openNotification,
 * which also sends the read mark; when that request answers, the notification manager refreshes. A
 * model listener registered in initComponents reloads the list whenever notifications change. The
 * two static methods take their context or controller as arguments and use no page state.
 */
package com.jalladex.view.page.notifications;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.community.CommunityChatLauncher;
import com.jalladex.view.page.community.ProfilePages;
import com.jalladex.view.page.community.wall.comments.ChannelPostPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostParams;
import com.jalladex.view.page.community.wall.comments.SocialGroupThreadPage;
import com.jalladex.view.page.events.EventPage;
import com.jalladex.view.page.health.HealthHomePage;
import com.jalladex.view.page.schedule.event.AssignmentPage;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBHomeItem;
import com.jalladex.view.uicomponents.uiblock.UIBUserNotification;

/**
 * All the user's notifications, the newest first, page by page: the unread ones marked by a dot.
 * A tap marks a notification read and opens what it is about.
 */
public class NotificationsPage extends BasePage2 {

	public NotificationsPage(@NonNull MainView mainView) {
		super(mainView);
	}

	/**
	 * The notification's title: the one it has, or "Notification".
	 */
	@NonNull
	public static String getNotificationTitle(@NonNull Context context, @NonNull UserNotification notification) {
		return StringUtils.isNullOrEmpty(notification.title) ? context.getString(R.string.notification) : notification.title;
	}

	/**
	 * Marks the notification read, then opens the page of what it is about by its type: an event
	 * (101), a channel post (102), a group post (103), a due date (13), a chat (201), a person
	 * (211), health and wellness (901, 902).
	 */
	public static void openNotification(@NonNull final AppController controller, @NonNull UserNotification notification) {
		// The read request is sent first and isn't waited on; the subject's page opens at once,
		// and the manager refreshes when the answer comes, with no check on the result.
		controller.getWebserviceAPI().markNotificationRead(notification.id, new PutRequestCallBack<UserNotification>() {
			@Override
			protected void requestResult(@Nullable UserNotification result) {
				controller.getNotificationManager().refresh();
			}
		});
		MainView mainView = controller.getMainView();
		// The switch reads obj_id as an event, post, thread, assignment or user id, depending on
		// the type.
		int objId = notification.obj_id;
		switch (notification.notification_type) {
			case 101:
				mainView.openPage(new EventPage(mainView, objId));
				break;
			case 102:
				mainView.openPage(new ChannelPostPage(mainView, ChannelPostParams.create(objId)));
				break;
			case 103:
				mainView.openPage(new SocialGroupThreadPage(mainView, objId));
				break;
			case 13:
				mainView.openPage(new AssignmentPage(mainView, objId, UserEvent.UserEventType.TODO));
				break;
			case 201:
				// The chat and profile cases go through their helper methods instead of openPage;
				// the second argument is passed as it stands.
				CommunityChatLauncher.openUserChat(mainView, objId, 1);
				break;
			case 211:
				ProfilePages.openUserProfile(mainView, objId);
				break;
			case 901:
			case 902:
				mainView.openPage(new HealthHomePage(mainView));
				break;
			// Any other type is still marked read but opens nothing; for example, type 300 only
			// sends the read request.
			default:
				break;
		}
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.notifications;
	}

	@Override
	protected void initComponents(View pageView) {
		REPullRecyclerView list = pageView.findViewById(R.id.subpage_list_recyclerview);
		final PagedListView<UserNotification> notifications = new PagedListView<UserNotification>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createRowParams(@NonNull UserNotification notification) {
				// An unread notification gets the orange colour; a read one passes null as the
				// circle colour.
				return new UIBHomeItem.Params(controller.getMainActivity())
						.setCircleColor(notification.is_read ? null : controller.getMainActivity().getColor(R.color.orange))
						.setTitleText(getNotificationTitle(controller.getMainActivity(), notification))
						.setDescriptionText(UIBUserNotification.getUserNotificationText(controller.getMainActivity(), notification).toString())
						.setHintText(RETimeFormatter.pastMessageTimeToString(controller.getMainActivity(),
								RETimeFormatter.TimeConverter.fromEpochSeconds(notification.content_updated_time_epoch)));
			}

			@Override
			protected int getObjectId(@NonNull UserNotification notification) {
				return notification.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<UserNotification> callback) {
				// Only the page number is sent; pageSize isn't passed on with the request.
				controller.getWebserviceAPI().getUserNotifications(page, callback.requestCallBack());
			}
		};
		notifications.setOnItemClickListener((@Nullable AbstractUIBParams item, @NonNull ClickHandle clickHandle) -> {
			// The cast relies on each row's associated object being the notification it was built
			// from.
			openNotification(controller, (UserNotification) AbstractUIBParams.getAssociatedObject(item));
			clickHandle.complete();
		});
		// Any notifications change reloads the whole list, so the unread circles are recomputed
		// from the new data.
		addModelListener(new ModelListener() {
			@Override
			public void onNotificationsChanged() {
				notifications.reload();
			}
		});
		list.setAdapter(notifications);
		// The first load comes after both the listener and the adapter are in place.
		notifications.reload();
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.NOTIFICATIONS;
	}
}
