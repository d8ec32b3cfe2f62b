/*
 * Shows a list of UI block params as RecyclerView rows, one block per row. Each params class gets
 * a view type equal to its index in viewTypes. That list starts with the classes given to the
 * constructor and grows as new classes appear. onCreateViewHolder turns the index back into the
 * class and builds the block of its enclosing class, and onBindViewHolder hands the row's params
 * to that block. Callers that add or clear items must notify the adapter themselves, because
 * neither method does.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.view.uicomponents.uiblock.AbstractUIB;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list whose rows are UI blocks, one for each params added; a row's block is the one its
 * params belong to. A tap on a row goes to the item click listener, if one is set.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder> {
	@NonNull protected final Context context;
	@NonNull protected final List<AbstractUIBParams> items = new ArrayList<>();
	/**
	 * The index in this list is the view type. Entries are never removed, so a class keeps its
	 * number for the adapter's life.
	 */
	@NonNull private final List<Class<?>> viewTypes = new ArrayList<>();
	@Nullable private OnItemClickListener<AbstractUIBParams> onItemClickListener;

	@SafeVarargs
	protected BaseRecyclerAdapter(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams>... viewTypes) {
		this.context = context;
		this.viewTypes.addAll(Arrays.asList(viewTypes));
	}

	public void addItem(@NonNull AbstractUIBParams params) {
		items.add(params);
	}

	public void clearItems() {
		items.clear();
	}

	public void setOnItemClickListener(@Nullable OnItemClickListener<AbstractUIBParams> onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return getViewType(items.get(position).getClass());
	}

	/**
	 * The view type of the rows of the params class.
	 */
	public int getViewType(@NonNull Class<? extends AbstractUIBParams> type) {
		// A params class seen for the first time is appended: with two classes passed to the
		// constructor, a third new one gets type 2.
		if (!viewTypes.contains(type)) {
			viewTypes.add(type);
		}
		return viewTypes.indexOf(type);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Each params class is expected to be declared inside its UI block class; that enclosing
		// class is the block created.
		AbstractUIB uib = UIBlocksContainer.createUIBlock(context, viewTypes.get(viewType).getEnclosingClass().asSubclass(AbstractUIB.class));
		uib.getInflatedView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(uib);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final AbstractUIBParams params = items.get(position);
		holder.uib.setParams(params);
		// The listener is read once at bind time, so setting a new one reaches a row only when
		// that row is bound again.
		final OnItemClickListener<AbstractUIBParams> listener = onItemClickListener;
		if (listener != null) {
			holder.itemView.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					listener.onItemClick(params, clickHandle);
				}
			});
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		@Nullable final AbstractUIB uib;

		ViewHolder(@NonNull AbstractUIB uib) {
			super(uib.getInflatedView());
			this.uib = uib;
		}

		protected ViewHolder(@NonNull View view) {
			super(view);
			this.uib = null;
		}
	}
}
