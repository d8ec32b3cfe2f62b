/*
 * Feeds the text typed in the search field to the subclass's search through a SearchListHelper.
 * showResults keeps only the items the subclass reports as visible to the current user and puts
 * them in one shared list. The adapter, the click listener and showResults all read that list, so
 * a row position and a clicked position mean the same item. The subclass supplies the search and
 * every piece of a row's image, text and id.
 */
package com.jalladex.view.page.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsItemClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.search.SearchListHelper;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSearchField;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that asks the web service as the user types in its search field and lists what it
 * finds that the user may see: each item's picture, name, kind and description; a search that
 * finds nothing says so. A tap on a row opens its item. The subclass searches and says what each
 * item is.
 */
public abstract class AbstractSearchListPage extends BasePage2 {
	/**
	 * Cleared and refilled in place on each result, so the adapter and click listener keep reading
	 * the same list object.
	 */
	@NonNull private final List<Object> results = new ArrayList<>();

	protected AbstractSearchListPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	protected abstract String getSearchTitle();

	protected abstract int getItemId(@NonNull Object item);

	protected abstract String getItemDescription(@NonNull Object item);

	protected abstract String getItemImageUrl(@NonNull Object item);

	protected abstract String getItemTypeLabel(@NonNull Object item);

	protected abstract String getItemName(@NonNull Object item);

	@Nullable
	protected abstract String getNoResultsMessage();

	/**
	 * Called once per found item with the current user's id; false leaves the item out of the list
	 * and out of the no-results check.
	 */
	protected abstract boolean isItemVisible(int currentUserId, Object item);

	protected abstract void onItemClicked(@NonNull Object item);

	/** Searches for the text; the callback gets the list found, null when the search failed. */
	protected abstract void performSearch(String searchText, ResultCallback callback);

	/** The field the user types in, above the results. */
	@NonNull
	protected AbstractUIBSearchField createSearchField() {
		return new AbstractUIBSearchField(controller.getMainActivity()) {};
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_search_results;
	}

	@Override
	protected void initComponents(View pageView) {
		setTitleComponentText(getSearchTitle());
		((ViewGroup) pageView.findViewById(R.id.subpage_search_results_field)).addView(createSearchField().getInflatedView());
		// The search field is added to pageView above, before this lookup and before the
		// SearchListHelper, which find their views by id in pageView.
		final TextView noResultView = pageView.findViewById(R.id.subpage_search_list_no_result);
		noResultView.setText(getNoResultsMessage());
		final TextView searchField = pageView.findViewById(R.id.component_search_bar_search_edittext);
		ListView listView = pageView.findViewById(R.id.subpage_search_list_listview);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return results.size();
			}

			@Override
			public Object getItem(int position) {
				return results.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Row ids come from the subclass, so they match the id reported to analytics on a
				// tap.
				return AbstractSearchListPage.this.getItemId(results.get(position));
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Object item = results.get(position);
				String description = getItemDescription(item);
				// The row reuses convertView through getAsViewHolder. The description is the type
				// label, followed by a newline and the item description only when that description
				// is non-empty: label "Club" with description "Chess" gives "Club\nChess", and an
				// empty description gives just "Club".
				return UIBlocksContainer.getAsViewHolder(controller.getMainActivity(), new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageUtils.IconResource(getItemImageUrl(item))).setTitle(getItemName(item))
						.setDescription(getItemTypeLabel(item) + (description == null || description.isEmpty() ? "" : "\n" + description)), convertView).getInflatedView();
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AnalyticsItemClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ClickHandle handle) {
				Object item = results.get(position);
				onItemClicked(item);
				// The subclass opens the item first, then the click is completed with that item's
				// id.
				handle.completeWithItemId(AbstractSearchListPage.this.getItemId(item));
			}
		});

		new SearchListHelper<Object>(controller.getMainActivity(), pageView, R.id.component_search_bar_search_edittext,
				R.id.component_search_bar_progressbar, R.id.component_search_bar_clear_search_button) {
			@Override
			@SuppressWarnings("unchecked")
			protected void performSearch(String searchString, final ResultCallback<List<Object>> resultCallback) {
				// The cast lets the subclass's untyped callback hand over a List<?>, which is
				// copied into a new List<Object> for the helper; null, meaning a failed search, is
				// passed on as null.
				AbstractSearchListPage.this.performSearch(searchString, (ResultCallback<List<?>>) found -> resultCallback.result(found == null ? null : new ArrayList<Object>(found)));
			}

			@Override
			protected void showResults(@Nullable List<Object> resultList) {
				results.clear();
				// A null result is treated as empty, so a failed search clears the rows shown.
				for (Object item : resultList == null ? new ArrayList<>() : resultList) {
					if (isItemVisible(controller.getCurrentUserId(), item)) {
						results.add(item);
					}
				}
				adapter.notifyDataSetChanged();
				// The message shows only when a list came back, the trimmed field text is
				// non-empty and no visible item is left; a failed search or a blank query like "
				// " keeps it hidden.
				boolean searched = resultList != null && searchField.getText().toString().trim().length() > 0;
				noResultView.setVisibility(searched && results.isEmpty() ? View.VISIBLE : View.GONE);
			}
		};
	}
}
