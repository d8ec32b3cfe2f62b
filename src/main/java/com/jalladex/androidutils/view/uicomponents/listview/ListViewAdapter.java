package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view's adapter that loads its items page by page: reload() asks for the first page,
 * and showing the last row asks for the next one while canLoadMore allows. A list that loaded
 * nothing shows the empty view, if there is one, in place of the list (the list's parent holds
 * it). Also the lists' helper for the view a list shows when it has nothing to show.
 */
public abstract class ListViewAdapter<T> extends BaseAdapter {
	@NonNull protected final Context context;
	@NonNull private final ListView listView;
	@NonNull private final List<T> items = new ArrayList<>();
	/**
	 * Counts pages that loaded successfully; it sets both the next beginIndex and canLoadMore.
	 */
	private int loadedPages = 0;
	private boolean loading = false;
	@Nullable private View emptyView;

	protected ListViewAdapter(@NonNull Context context, @NonNull ListView listView) {
		this.context = context;
		this.listView = listView;
	}

	protected abstract View getItemView(int position, T item, ViewGroup parent, View recycledView);

	protected abstract int getObjectId(T item);

	/**
	 * Loads the items from beginIndex to endIndex (excluded), then hands them to onPageLoaded
	 * with the two runnables, on the UI thread.
	 */
	protected abstract void loadPage(int beginIndex, int endIndex, Runnable onSuccess, Runnable onFailure);

	@Nullable
	protected View createEmptyView() {
		return null;
	}

	protected boolean isItemClickable(T item) {
		return true;
	}

	protected int getPageSize() {
		return 10;
	}

	/**
	 * Whether the page after the given number of loaded pages may be asked for.
	 */
	protected boolean canLoadMore(int page) {
		// True only while every page came back full: with size 10, 2 pages and 20 items allow a
		// third; 17 items stop.
		return items.size() == page * getPageSize();
	}

	public void reload() {
		items.clear();
		loadedPages = 0;
		notifyDataSetChanged();
		loadNextPage();
	}

	private void loadNextPage() {
		loading = true;
		// Zero-based: after 2 pages of 10 the next request is items 20 to 30.
		int beginIndex = loadedPages * getPageSize();
		// Only success counts the page; a failed one is asked for again when the last row is next
		// shown.
		loadPage(beginIndex, beginIndex + getPageSize(), () -> loadedPages++, () -> {});
	}

	/**
	 * Shows the loaded items (none for a failed load), then runs onSuccess or onFailure.
	 */
	protected void onPageLoaded(int beginIndex, int endIndex, Runnable onSuccess, Runnable onFailure, @Nullable List<T> loadedItems) {
		// Cleared before notifying, so the getView calls that follow may ask for the next page.
		loading = false;
		if (loadedItems != null) {
			items.addAll(loadedItems);
		}
		notifyDataSetChanged();
		// The empty view is made once, the first time a load leaves the list empty, and kept.
		if (items.isEmpty() && emptyView == null) {
			emptyView = createEmptyView();
			if (emptyView != null) {
				((ViewGroup) listView.getParent()).addView(emptyView);
				// The list's parent must be a ViewGroup; the ListView then hides itself and shows
				// the empty view while its count is 0.
				listView.setEmptyView(emptyView);
			}
		}
		(loadedItems != null ? onSuccess : onFailure).run();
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
		return getObjectId(getItem(position));
	}

	@Override
	public boolean isEnabled(int position) {
		return isItemClickable(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Drawing the last row asks for the next page, unless one is loading or the last page was
		// short.
		if (position == items.size() - 1 && !loading && canLoadMore(loadedPages)) {
			loadNextPage();
		}
		return getItemView(position, getItem(position), parent, convertView);
	}

	/**
	 * An optional icon, the title, and a button when its text is given.
	 */
	@NonNull
	public static View createEmptyStateView(@NonNull Context context, @Nullable @DrawableRes Integer iconResId, @NonNull String title,
			@Nullable String buttonText, @Nullable AnalyticsClickListener buttonClickListener) {
		// No parent, so layout attributes on the layout's root are ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.ui_block_empty_state, null, false);
		ImageView icon = view.findViewById(R.id.ui_block_empty_state_icon);
		if (iconResId == null) {
			icon.setVisibility(View.GONE);
		} else {
			icon.setImageResource(iconResId);
		}
		((TextView) view.findViewById(R.id.ui_block_empty_state_title)).setText(title);
		Button button = view.findViewById(R.id.ui_block_empty_state_button);
		button.setVisibility(buttonText == null ? View.GONE : View.VISIBLE);
		button.setText(buttonText);
		// A null listener clears the click handling.
		button.setOnClickListener(buttonClickListener);
		return view;
	}
}
