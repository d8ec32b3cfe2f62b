package com.jalladex.androidutils.view.uicomponents.listview;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view's adapter over resources loaded page by page: reload() asks for the first page,
 * and showing the row at the far end (the last one, or the first one in a list whose newest
 * items are at the bottom) asks for the next one, until a page comes back short. A page that no
 * longer starts after the shown items (the list was reloaded meanwhile) is dropped.
 */
public abstract class ResourceListAdapter<T> extends BaseAdapter {
	private static final int PAGE_SIZE = 20;

	@NonNull protected final Activity activity;
	@NonNull protected final ListView listView;
	@NonNull protected final List<T> items = new ArrayList<>();
	private boolean loading = false;
	/**
	 * False until a first page arrives, so nothing more is asked for before it; a short page sets
	 * it false again.
	 */
	private boolean hasMore = false;

	protected ResourceListAdapter(@NonNull Activity activity, @NonNull ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	/**
	 * The row of the item; rowView is a row to reuse, or null.
	 */
	protected abstract View getView(int position, T item, ViewGroup parent, @Nullable View rowView);

	/**
	 * Loads howMuchToLoad items from firstIndex (the first is 1), shows them (showPage) and runs
	 * onSuccess; runs onFailure when they could not be loaded.
	 */
	protected abstract void loadPage(int firstIndex, int howMuchToLoad, Runnable onSuccess, Runnable onFailure);

	protected boolean isSelectable(T item) {
		return true;
	}

	/** Whether the list shows its items oldest first, the newest at the bottom. */
	protected boolean isNewestAtBottom() {
		return false;
	}

	/** Called on the UI thread when a page could not be loaded. */
	protected void onLoadFailed() {
	}

	public void reload() {
		reload(null);
	}

	/**
	 * Loads the first page again, then runs afterLoad; from any thread (the list's changes, and
	 * afterLoad, run on the UI thread).
	 */
	public void reload(@Nullable final Runnable afterLoad) {
		// Off the UI thread, the reload is posted and done there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(() -> reload(afterLoad));
			return;
		}
		items.clear();
		notifyDataSetChanged();
		loading = true;
		// Indices start at 1. loading stays true until onSuccess posts its reset.
		loadPage(1, PAGE_SIZE, () -> activity.runOnUiThread(() -> {
			loading = false;
			if (afterLoad != null) {
				afterLoad.run();
			}
		}), this::loadFailed);
	}

	private void loadNextPage() {
		loading = true;
		// After 20 items the next page starts at 21.
		loadPage(items.size() + 1, PAGE_SIZE, () -> activity.runOnUiThread(() -> loading = false), this::loadFailed);
	}

	private void loadFailed() {
		activity.runOnUiThread(() -> {
			loading = false;
			onLoadFailed();
		});
	}

	/**
	 * Shows a loaded page, on the UI thread.
	 */
	protected void showPage(final int firstIndex, final int howMuchToLoad, @NonNull final List<? extends T> page) {
		activity.runOnUiThread(() -> {
			// A stale page is dropped: if a reload cleared the list while items 21 to 40 were
			// loading, 21 is not 1.
			if (firstIndex != items.size() + 1) {return;}
			// A page shorter than asked for, even an empty one, ends the paging.
			hasMore = page.size() >= howMuchToLoad;
			if (isNewestAtBottom()) {
				for (T item : page) {
					// Each item goes to the top, so a page [a, b, c] shows c, b, a above the older
					// rows.
					items.add(0, item);
				}
				notifyDataSetChanged();
				// Keeps the rows that were on top in view instead of jumping to the new ones.
				listView.setSelection(page.size());
			} else {
				items.addAll(page);
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * Adds the item at the end and scrolls to it.
	 */
	public void add(@NonNull T item) {
		addWithoutScroll(item);
		listView.setSelection(listView.getCount() - 1);
	}

	public void addWithoutScroll(@NonNull T item) {
		// Call on the UI thread; unlike reload, this does not switch threads.
		items.add(item);
		notifyDataSetChanged();
	}

	public void remove(@NonNull T item) {
		if (items.remove(item)) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Shows the items again.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions, not stable ids: they change as rows are added at the top.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return isSelectable(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Drawing the far-end row asks for the next page while none is already loading.
		if (!loading && hasMore && position == (isNewestAtBottom() ? 0 : items.size() - 1)) {
			loadNextPage();
		}
		return getView(position, getItem(position), parent, convertView);
	}
}
