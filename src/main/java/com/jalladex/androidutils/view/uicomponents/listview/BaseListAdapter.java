package com.jalladex.androidutils.view.uicomponents.listview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;

/**
 * The paged adapter of a page's pull-to-refresh list: pulling the list reloads it; a list that
 * loaded nothing shows the empty view under it, and one whose page could not be loaded the
 * refresh view, which reloads it on a tap. An item's id is the resource's.
 */
public abstract class BaseListAdapter<T> extends ResourceListAdapter<T> {
	@Nullable private View emptyView;
	@Nullable private View refreshView;

	protected BaseListAdapter(@NonNull Activity activity, @NonNull final PullToRefreshListViewContainer listViewContainer) {
		super(activity, listViewContainer.getListView());
		listViewContainer.setOnRefreshListener(() -> {
			// The spinner is hidden at once; the reload runs without it.
			listViewContainer.setRefreshing(false);
			reload();
		});
	}

	protected abstract int getItemId(T item);

	/**
	 * Deletes the item on the service, then takes it out of the list.
	 */
	protected void deleteItem(int itemId, @NonNull T item) {
	}

	@Nullable
	protected View createEmptyView() {
		return null;
	}

	@Nullable
	protected View createRefreshView() {
		return null;
	}

	/**
	 * A list footer with the text.
	 */
	@NonNull
	protected View createFooterView(@NonNull Context context, @NonNull String text) {
		// Inflated with the list for its layout params, not attached; the layout's root must be a
		// TextView.
		TextView footer = (TextView) LayoutInflater.from(context).inflate(R.layout.component_drawer_row, listView, false);
		footer.setText(text);
		return footer;
	}

	/**
	 * Shows the page loaded from firstIndex, then runs onSuccess; nothing for no page.
	 */
	protected void iterateOverResources(@Nullable ResourcesListResource<? extends T> resource, int firstIndex, int howMuchToLoad, @NonNull Runnable onSuccess) {
		if (resource == null) {return;}
		// showPage's UI work is queued first, so the empty check below sees the new items.
		showPage(firstIndex, howMuchToLoad, resource.resourcesList);
		activity.runOnUiThread(() -> {
			if (emptyView == null) {
				emptyView = createEmptyView();
			}
			if (emptyView != null) {
				// Removed first so the empty view is never added twice.
				listView.removeFooterView(emptyView);
				if (items.isEmpty()) {
					listView.addFooterView(emptyView, null, false);
				}
			}
		});
		// Runs on the calling thread, possibly before the UI work above.
		onSuccess.run();
	}

	@Override
	public void reload(@Nullable Runnable afterLoad) {
		if (refreshView != null) {
			listView.removeFooterView(refreshView);
		}
		super.reload(afterLoad);
	}

	@Override
	protected void onLoadFailed() {
		if (refreshView == null) {
			refreshView = createRefreshView();
			if (refreshView == null) {return;}
			refreshView.setOnClickListener(v -> reload());
		}
		// Removed then added, so one copy shows. With no refresh view, the next failure tries
		// creating one again.
		listView.removeFooterView(refreshView);
		listView.addFooterView(refreshView);
	}

	public void removeItemById(int itemId) {
		for (int i = 0; i < items.size(); i++) {
			if (getItemId(items.get(i)) == itemId) {
				items.remove(i);
				notifyDataSetChanged();
				return;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are the resources', not positions.
		return getItemId(getItem(position));
	}
}
