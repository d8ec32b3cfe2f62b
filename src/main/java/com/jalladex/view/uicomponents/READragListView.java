package com.jalladex.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

/**
 * A vertical list whose rows the user drags into another order by their handles.
 */
public class READragListView extends DragListView {

	public READragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Makes the list vertical; its inner list gets the id that screen readers go to.
	 */
	public void initialize() {
		setLayoutManager(new LinearLayoutManager(getContext()));
		setCanDragHorizontally(false);
		getRecyclerView().setId(R.id.drag_listview_internal_view);
	}

	public void setAdapter(@NonNull DragItemAdapter adapter) {
		setAdapter(adapter, false);
	}
}
