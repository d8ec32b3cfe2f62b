/*
 * Puts an optional header row at position 0 in front of the blocks of BaseRecyclerAdapter and
 * shifts every block position by headerCount(). The divider provider is read only when the adapter
 * is attached to a RecyclerView and removed on detach. Because of that, it must be set before
 * attaching to take effect.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.divider.DividerDrawableProvider;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.events.ItemEventListener;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

/**
 * A list of the UI blocks whose params are added to it, under its header view, if it has one,
 * with the dividers of its provider, if it has one.
 */
public class ViewAdapter extends BaseRecyclerAdapter {
	/**
	 * Marks the header row; it must differ from every block view type the base adapter returns.
	 */
	private static final int HEADER_VIEW_TYPE = -1;
	@Nullable private DividerDrawableProvider dividerProvider;
	@Nullable private View headerView;

	@SafeVarargs
	public ViewAdapter(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams>... viewTypes) {
		super(context, viewTypes);
	}

	public void setDividerProvider(@Nullable DividerDrawableProvider dividerProvider) {
		this.dividerProvider = dividerProvider;
	}

	/** The view of the list's first row, above the blocks. */
	public void setHeaderView(@Nullable View headerView) {
		this.headerView = headerView;
		// Notifies because the row count and every block position change by one.
		notifyDataSetChanged();
	}

	/** Told of taps on the rows; null for rows that take their own. */
	public void setItemEventListener(@Nullable ItemEventListener itemEventListener) {
		setOnItemClickListener(itemEventListener);
	}

	private int headerCount() {
		// Serves as the offset between adapter positions and block indexes.
		return headerView == null ? 0 : 1;
	}

	@Override
	public int getItemCount() {
		return headerCount() + super.getItemCount();
	}

	@Override
	public int getItemViewType(int position) {
		// With a header, position 3 maps to block index 2; without one, to index 3.
		return position < headerCount() ? HEADER_VIEW_TYPE : super.getItemViewType(position - headerCount());
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType != HEADER_VIEW_TYPE) {
			return super.onCreateViewHolder(parent, viewType);
		}
		// The header view itself becomes the row, and RecyclerView needs its own LayoutParams on
		// it; the row fills the width.
		headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// ViewHolder is abstract, so an empty anonymous subclass is used.
		return new ViewHolder(headerView) {};
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		// The header row has nothing to bind, so only block rows reach the base adapter.
		if (position >= headerCount()) {
			super.onBindViewHolder(holder, position - headerCount());
		}
	}

	@Override
	public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		if (dividerProvider != null) {
			// Added per RecyclerView on attach and removed on detach, so the decoration does not
			// stay behind.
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
