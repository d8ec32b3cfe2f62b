/*
 * Keeps a list of a group's wall posts, shown under a page header, in step with the group id and
 * with the scroll position. Setting the id, or pulling the list, calls loadThreads. That either
 * shows an empty list at once or asks the web service for the group's posts. showThreads then
 * rebuilds the adapter on the UI thread and drops any reply whose group is no longer the current
 * one. Apart from that, the scroll listener compares the first visible row with the last known
 * header state and runs the hide or show action only when that state flips.
 */
package com.jalladex.view.page.community.wall.helper;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.wall.AccessibilityPage;
import com.jalladex.view.page.community.wall.comments.SocialGroupThreadPage;
import com.jalladex.view.uicomponents.BlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Drives the list of a page whose header sits above a group's wall: it keeps the group's id
 * (null or 0 for none), lists the posts of the group's wall under the header, each opening the
 * post, loads them again when the list is pulled, and tells the page when the header scrolls
 * out of sight and back.
 */
public class WallScrollHelper {
	@NonNull private final AppController controller;
	@NonNull private final MainView mainView;
	@NonNull private final PullToRefreshListViewContainer container;
	@NonNull private final BlockListAdapter threadsAdapter;
	/**
	 * Volatile because setGroupId may run off the UI thread while showThreads reads it on the UI
	 * thread; null or any value up to 0 means no wall.
	 */
	@Nullable private volatile Integer groupId;
	@Nullable private Runnable onHideHeaderAction;
	@Nullable private Runnable onShowHeaderAction;
	/**
	 * Starts true because the list opens at its top row; it is updated on every scroll, so each
	 * action runs once per change.
	 */
	private boolean headerShown = true;

	public WallScrollHelper(@NonNull AppController controller, @NonNull MainView mainView, @NonNull AccessibilityPage page, @NonNull View contentView) {
		this.controller = controller;
		this.mainView = mainView;
		container = contentView.findViewById(R.id.page_wall_threads_list);
		container.setOnRefreshListener(this::loadThreads);
		threadsAdapter = new BlockListAdapter(controller.getMainActivity(), UIBBaseRowItem.Params.class);
		ListView listView = container.getListView();
		listView.setAdapter(threadsAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Example: scrolling so the first visible row goes from 0 to 1 flips shown to
				// false and runs the hide action once; later scrolls with first rows 3 or 4 change
				// nothing until row 0 is back in view. headerShown is updated even when no action
				// is set, so setting an action later does not replay a missed change.
				boolean shown = firstVisibleItem == 0;
				Runnable action = shown ? onShowHeaderAction : onHideHeaderAction;
				if (shown != headerShown && action != null) {
					action.run();
				}
				headerShown = shown;
			}
		});
	}

	public void setOnHideHeaderAction(@Nullable Runnable onHideHeaderAction) {
		this.onHideHeaderAction = onHideHeaderAction;
	}

	public void setOnShowHeaderAction(@Nullable Runnable onShowHeaderAction) {
		this.onShowHeaderAction = onShowHeaderAction;
	}

	@Nullable
	public Integer getGroupId() {
		return groupId;
	}

	/**
	 * Shows the wall of the group; from any thread.
	 */
	public void setGroupId(@Nullable Integer groupId) {
		this.groupId = groupId;
		loadThreads();
	}

	private void loadThreads() {
		// Read once so that the request and the later staleness check both use the id in force
		// when the load started.
		final Integer wallGroupId = groupId;
		if (wallGroupId == null || wallGroupId <= 0) {
			// With no group the list is emptied without any request, which also stops a pull's
			// spinner.
			showThreads(wallGroupId, new ArrayList<SocialGroupThread>());
			return;
		}
		controller.getWebserviceAPI().getSocialGroupThreads(wallGroupId, new GetRequestCallBack<ResourcesListResource<SocialGroupThread>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroupThread> threads) {
				// A failed request (null) shows an empty wall rather than keeping the old posts.
				showThreads(wallGroupId, threads == null ? new ArrayList<SocialGroupThread>() : threads.resourcesList);
			}
		});
	}

	/**
	 * Lists the posts of the group's wall, unless another group's wall has been asked for since.
	 */
	private void showThreads(@Nullable final Integer wallGroupId, @NonNull final List<SocialGroupThread> threads) {
		controller.getMainActivity().runOnUiThread(() -> {
			// Runs before the staleness check so a pull's spinner stops even when the reply is
			// dropped.
			container.setRefreshing(false);
			// Example: setGroupId(5), then setGroupId(7) before the reply for 5 comes; that reply
			// carries 5 while groupId is 7, so it is ignored and the reply for 7 fills the list.
			if (!Objects.equals(wallGroupId, groupId)) {return;}
			threadsAdapter.clearItems();
			for (final SocialGroupThread thread : threads) {
				threadsAdapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(thread.creator_info.name).setDescription(thread.message)
						.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
							@Override
							public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
								mainView.openPage(new SocialGroupThreadPage(mainView, thread.id));
								clickHandle.completeWithItemId(thread.id);
							}
						}));
			}
			threadsAdapter.notifyDataSetChanged();
		});
	}
}
