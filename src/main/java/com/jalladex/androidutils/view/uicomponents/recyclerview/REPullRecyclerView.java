package com.jalladex.androidutils.view.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;

/**
 * A vertical list of rows: the layouts' holder of a RecyclerView.
 */
public class REPullRecyclerView extends FrameLayout {
	@NonNull private final RecyclerView recyclerView;

	public REPullRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		recyclerView = new RecyclerView(context);
		recyclerView.setId(R.id.pull_to_refresh_internal_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(@Nullable RecyclerView.Adapter<?> adapter) {
		recyclerView.setAdapter(adapter);
	}

	@NonNull
	public RecyclerView getRecyclerView() {
		return recyclerView;
	}
}
