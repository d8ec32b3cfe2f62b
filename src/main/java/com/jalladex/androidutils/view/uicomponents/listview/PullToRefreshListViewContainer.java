package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * The frame of a page's list: a ListView filling it, which the user pulls down to refresh it
 * while that is turned on.
 */
public class PullToRefreshListViewContainer extends SwipeRefreshLayout {
	@NonNull private final ListView listView;

	public PullToRefreshListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		// The id lets the list view save and restore its state, such as scroll position.
		listView.setId(R.id.pull_to_refresh_internal_view);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@NonNull
	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setPullToRefreshMotionEnabled(boolean enabled) {
		// Turns only the pull gesture off; the list still scrolls.
		setEnabled(enabled);
	}
}
