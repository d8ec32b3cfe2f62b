/*
 * A base for pages made of one pull-to-refresh list: initComponents asks the subclass for its
 * adapter through createAdapter and attaches it to the layout's REPullRecyclerView.
 */
package com.jalladex.view.page.list;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * A page that is one list, of the rows its adapter holds.
 */
public abstract class RecyclerListPage extends BasePage2 {
	/**
	 * Null until initComponents has called createAdapter.
	 */
	protected BaseRecyclerAdapter adapter;

	protected RecyclerListPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	protected abstract BaseRecyclerAdapter createAdapter();

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list;
	}

	@Override
	protected void initComponents(View pageView) {
		adapter = createAdapter();
		((REPullRecyclerView) pageView.findViewById(R.id.subpage_list_recyclerview)).setAdapter(adapter);
	}
}
