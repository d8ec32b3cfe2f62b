/*
 * Shows the rows of the adapter it is given, passing each count, item, id, enabled state, view and
 * observer call straight through to it. The wrapper holds no rows of its own, so the wrapped
 * adapter stays the only source of data.
 */
package com.jalladex.androidutils;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;

/**
 * A list adapter that shows another adapter's rows; its list follows the other's changes.
 */
public class AdapterWrapper extends BaseAdapter {
	@NonNull private final ListAdapter adapter;

	public AdapterWrapper(@NonNull ListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return adapter.getView(position, convertView, parent);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are registered on the wrapped adapter, so its notifyDataSetChanged reaches the
		// list. The wrapper's own inherited notify methods reach none of these observers.
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}
