/*
 * An ArrayAdapter whose rows come from the subclass's createView, which getView calls with the
 * same arguments. Whether a row is enabled depends on isItemClickable, which returns true by
 * default.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A list adapter whose rows are built by the subclass.
 */
public abstract class EntryListAdapter<T> extends ArrayAdapter<T> {

	public EntryListAdapter(@NonNull Context context, int layoutResId) {
		super(context, layoutResId);
	}

	public EntryListAdapter(@NonNull Context context, int layoutResId, @NonNull List<T> items) {
		super(context, layoutResId, items);
	}

	/** Whether the row at the position can be tapped. */
	protected boolean isItemClickable(int position) {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		// A ListView gives disabled rows no taps, so a subclass that returns false from
		// isItemClickable makes that row inert.
		return isItemClickable(position);
	}

	@NonNull
	public abstract View createView(int position, View convertView, ViewGroup parent);

	@NonNull
	@Override
	public View getView(int position, View convertView, @NonNull ViewGroup parent) {
		return createView(position, convertView, parent);
	}
}
