package com.jalladex.view.uicomponents;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list loaded page by page: reload() asks for page 1, and showing the last row asks for the
 * next page until a page comes back short. Each item becomes a row, with the item as the row
 * params' associated object; an item already shown is not shown twice. A list that loaded
 * nothing shows the empty view, if there is one. The header views stay above the rows. The
 * signed-in user's own row opens nothing. What a reload is to run when done runs once the first
 * page of the latest reload has come, also for a reload that a later one superseded.
 */
public abstract class PagedListView<T> extends BaseRecyclerAdapter {
	private static final int PAGE_SIZE = 10;
	private static final int EMPTY_VIEW_TYPE = -1;
	/** The first header's type; the next ones count down from it. */
	private static final int HEADER_VIEW_TYPE = -2;

	@NonNull private final Activity activity;
	@NonNull private final Set<Integer> shownIds = new HashSet<>();
	@NonNull private final List<View> headerViews = new ArrayList<>();
	private int loadedPages = 0;
	private boolean loading = false;
	private boolean hasMore = false;
	private boolean loaded = false;
	/** Counts the reloads: a page asked for before the last one is dropped. */
	private int generation = 0;
	/** What the reloads not yet done are to run. */
	@NonNull private final List<Runnable> onReloaded = new ArrayList<>();
	@Nullable private View emptyView;

	@SafeVarargs
	public PagedListView(@NonNull Activity activity, @NonNull ViewGroup list, @NonNull Class<? extends AbstractUIBParams>... viewTypes) {
		super(activity, viewTypes);
		this.activity = activity;
	}

	@Nullable
	protected abstract AbstractUIBParams createRowParams(@NonNull T item);

	protected abstract int getObjectId(@NonNull T item);

	/** Loads the page (the first is 1) of pageSize items. */
	protected abstract void loadPage(int page, int pageSize, @NonNull PageLoadCallback<T> callback);

	/** The number of items asked for in a page. */
	protected int getPageSize() {
		return PAGE_SIZE;
	}

	@Nullable
	protected View createEmptyView() {
		return null;
	}

	/**
	 * Whether the row is the signed-in user's own, which opens nothing.
	 */
	protected boolean isCurrentUser(@Nullable AbstractUIBParams rowParams) {
		return false;
	}

	/**
	 * The layout of a header above the rows, if any.
	 */
	@Nullable
	protected Integer getListHeaderResId() {
		return null;
	}

	public void addHeaderView(@NonNull View view) {
		headerViews.add(view);
		notifyDataSetChanged();
	}

	public void reload() {
		reload(null);
	}

	public void reload(@Nullable Runnable onDone) {
		Integer headerResId = getListHeaderResId();
		if (headerResId != null && headerViews.isEmpty()) {
			addHeaderView(activity.getLayoutInflater().inflate(headerResId, null, false));
		}
		generation++;
		items.clear();
		shownIds.clear();
		loadedPages = 0;
		loaded = false;
		notifyDataSetChanged();
		if (onDone != null) {
			onReloaded.add(onDone);
		}
		loadNextPage();
	}

	private void loadNextPage() {
		loading = true;
		final int pageGeneration = generation;
		final int page = loadedPages + 1;
		final int pageSize = getPageSize();
		loadPage(page, pageSize, resource -> activity.runOnUiThread(() -> {
			if (pageGeneration != generation) {return;}
			loading = false;
			loaded = true;
			hasMore = resource != null && resource.resourcesList.size() >= pageSize;
			if (resource != null) {
				loadedPages = page;
				for (T item : resource.resourcesList) {
					AbstractUIBParams params = shownIds.add(getObjectId(item)) ? createRowParams(item) : null;
					if (params != null) {
						params.setAssociatedObject(item);
						addItem(params);
					}
				}
			}
			notifyDataSetChanged();
			List<Runnable> done = new ArrayList<>(onReloaded);
			onReloaded.clear();
			for (Runnable runnable : done) {
				runnable.run();
			}
		}));
	}

	private boolean showsEmptyView() {
		if (loaded && items.isEmpty() && emptyView == null) {
			emptyView = createEmptyView();
		}
		return loaded && items.isEmpty() && emptyView != null;
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + (showsEmptyView() ? 1 : super.getItemCount());
	}

	@Override
	public int getItemViewType(int position) {
		if (position < headerViews.size()) {
			return HEADER_VIEW_TYPE - position;
		}
		return showsEmptyView() ? EMPTY_VIEW_TYPE : super.getItemViewType(position - headerViews.size());
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		if (viewType >= 0) {
			return super.onCreateViewHolder(parent, viewType);
		}
		View view = viewType == EMPTY_VIEW_TYPE ? emptyView : headerViews.get(HEADER_VIEW_TYPE - viewType);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new ViewHolder(view) {};
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		position -= headerViews.size();
		if (position < 0 || showsEmptyView()) {return;}
		super.onBindViewHolder(holder, position);
		if (isCurrentUser(items.get(position))) {
			holder.itemView.setOnClickListener(null);
			holder.itemView.setClickable(false);
		}
		if (position == items.size() - 1 && hasMore && !loading) {
			loadNextPage();
		}
	}
}
