package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.DialogUtils;

/**
 * The list view of the search pages: a list bound to it hides the keyboard once the user
 * scrolls it, so that the results are seen whole.
 */
public class REAListView extends ListView {

	public REAListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindListView(@NonNull final ListView listView) {
		// Replaces any scroll listener the given list already has; a ListView holds one.
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a scroll started by a finger hides the keyboard, not one made by code.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					DialogUtils.hideKeyboard(getContext(), listView);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
}
