package com.jalladex.view.page.community.wall.helper;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.AppController;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.wall.AccessibilityPage;

import java.util.ArrayList;

/**
 * Drives the list of a page whose header sits above a group's wall: it keeps the group's id
 * (null for no group) and tells the page when the header scrolls out of sight and back. The
 * list shows the header; no wall posts are loaded into it.
 */
public class WallScrollHelper {
	@Nullable private volatile Integer groupId;
	@Nullable private Runnable onHideHeaderAction;
	@Nullable private Runnable onShowHeaderAction;
	private boolean headerShown = true;

	public WallScrollHelper(@NonNull AppController controller, @NonNull MainView mainView, @NonNull AccessibilityPage page, @NonNull View contentView) {
		ListView listView = ((PullToRefreshListViewContainer) contentView.findViewById(R.id.page_wall_threads_list)).getListView();
		listView.setAdapter(new ArrayAdapter<>(controller.getMainActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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

	public void setGroupId(@Nullable Integer groupId) {
		this.groupId = groupId;
	}
}
