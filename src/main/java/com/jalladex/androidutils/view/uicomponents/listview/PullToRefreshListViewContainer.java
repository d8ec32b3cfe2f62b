package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * The frame of a page's list: a ListView filling it.
 */
public class PullToRefreshListViewContainer extends FrameLayout {
	@NonNull private final ListView listView;

	public PullToRefreshListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ListView(context);
		listView.setId(R.id.pull_to_refresh_internal_view);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@NonNull
	public ListView getListView() {
		return listView;
	}
}
