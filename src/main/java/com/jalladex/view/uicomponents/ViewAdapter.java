package com.jalladex.view.uicomponents;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.divider.DividerDrawableProvider;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

/**
 * A list of the UI blocks whose params are added to it, with the dividers of its provider, if
 * it has one.
 */
public class ViewAdapter extends BaseRecyclerAdapter {
	@Nullable private DividerDrawableProvider dividerProvider;

	@SafeVarargs
	public ViewAdapter(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams>... viewTypes) {
		super(context, viewTypes);
	}

	public void setDividerProvider(@Nullable DividerDrawableProvider dividerProvider) {
		this.dividerProvider = dividerProvider;
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		if (dividerProvider != null) {
			recyclerView.addItemDecoration(dividerProvider);
		}
	}

	@Override
	public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		if (dividerProvider != null) {
			recyclerView.removeItemDecoration(dividerProvider);
		}
	}
}
