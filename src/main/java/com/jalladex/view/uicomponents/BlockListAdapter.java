/*
 * Turns a list of params objects into ListView rows. Each row's view type is the index of its
 * params' exact class among the classes given to the constructor. Its block is created from the
 * class that encloses that params class, so each params class must be nested inside its block
 * class. A recycled row carries its block as the view's tag, so getView reuses that block and only
 * sets new params on it.
 */
package com.jalladex.view.uicomponents;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.jalladex.view.uicomponents.uiblock.AbstractUIB;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list view's adapter whose rows are UI blocks, one for each params added, of the params
 * classes given; a row's block is the one its params belong to, and a row that isn't selectable
 * takes no taps.
 */
public class BlockListAdapter extends BaseAdapter {
	@NonNull private final Context context;
	/**
	 * The order given here fixes the view type numbers; every params class that is added must
	 * appear here.
	 */
	@NonNull private final List<Class<? extends AbstractUIBParams>> viewTypes;
	@NonNull private final List<AbstractUIBParams> items = new ArrayList<>();

	@SafeVarargs
	public BlockListAdapter(@NonNull Context context, @NonNull Class<? extends AbstractUIBParams>... viewTypes) {
		this.context = context;
		this.viewTypes = Arrays.asList(viewTypes);
	}

	public void addItem(@NonNull AbstractUIBParams params) {
		items.add(params);
	}

	public void clearItems() {
		items.clear();
	}

	protected boolean isSelectable(int position) {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// ListView asks this to decide whether a row takes taps; subclasses change it through
		// isSelectable.
		return isSelectable(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public AbstractUIBParams getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes after clearItems and re-adding.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypes.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The lookup uses the exact class: with (A.Params, B.Params) given, a B.Params item has
		// type 1.
		return viewTypes.indexOf(items.get(position).getClass());
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView passes back only a row of the same view type, so the tag holds a block of the
		// right class.
		AbstractUIB block = convertView != null ? (AbstractUIB) convertView.getTag()
				: UIBlocksContainer.createUIBlock(context, items.get(position).getClass().getEnclosingClass().asSubclass(AbstractUIB.class));
		block.setParams(items.get(position));
		// Set on every call so that a later reuse of this view finds its block.
		block.getInflatedView().setTag(block);
		return block.getInflatedView();
	}
}
