/*
 * Wraps a full-size RecyclerView with a vertical linear layout manager in a swipe-to-refresh
 * layout. setAdapter turns the pull gesture on only for adapters that are a PagedListView. For
 * those, a pull reloads the adapter and stops the spinner when the reload finishes.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.view.uicomponents.PagedListView;

/**
 * A vertical list of rows: the layouts' holder of a RecyclerView. Pulling a paged list down
 * reloads it, unless the pull is turned off.
 */
public class REPullRecyclerView extends SwipeRefreshLayout {
	@NonNull private final RecyclerView recyclerView;

	public REPullRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		// Gets the same fixed id as the ListView in PullToRefreshListViewContainer.
		recyclerView.setId(R.id.pull_to_refresh_internal_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(@Nullable final RecyclerView.Adapter<?> adapter) {
		recyclerView.setAdapter(adapter);
		setEnabled(adapter instanceof PagedListView);
		// Each call replaces the listener, so a later non-paged adapter leaves no earlier reload
		// wired.
		setOnRefreshListener(!(adapter instanceof PagedListView) ? null : () -> ((PagedListView<?>) adapter).reload(() -> setRefreshing(false)));
	}

	public void setPullToRefreshMotionEnabled(boolean enabled) {
		setEnabled(enabled);
	}

	@NonNull
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
}
