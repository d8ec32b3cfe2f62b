/*
 * Runs a search through a SearchListHelper once the field text reaches getMinQueryLength, and
 * starts one as soon as the page opens. showResults copies what is found into one shared list that
 * the adapter and click listener both read. Rows come from getRowView, are enabled per
 * isItemSelectable, and get a spoken description built from the title and secondary text.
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
import com.jalladex.androidutils.view.listeners.AnalyticsItemClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.search.SearchListHelper;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowStyle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that searches as the user types (from the page's opening, when an empty query is long
 * enough) and lists what it finds, a search that finds nothing saying so; a tap on a row opens
 * its item. The subclass searches, makes the rows and says what each item is.
 */
public abstract class SearchListPage extends BasePage2 {
	@NonNull private final List<Object> results = new ArrayList<>();

	protected SearchListPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	protected abstract View getRowView(@Nullable View convertView, @Nullable ViewGroup parent, @NonNull Object item);

	@NonNull
	protected abstract String getSearchHint();

	protected abstract void openItem(@NonNull Object item);

	/**
	 * The callback gets the users found, or null when the search failed; null ends as an empty
	 * list.
	 */
	protected abstract void searchUsers(String query, ResultCallback<List<User>> callback);

	/**
	 * Returning false disables that row in the ListView, so it cannot be tapped.
	 */
	protected abstract boolean isItemSelectable(int position, Object item);

	protected abstract int getItemId(@NonNull Object item);

	@Nullable
	protected abstract String getNoResultMessage();

	/** The row's title, said by screen readers with the secondary text. */
	protected abstract String getTitle(@NonNull Object item);

	protected abstract String getSecondaryText(@NonNull Object item);

	protected abstract String getLookingFor(@NonNull Object item);

	protected abstract String getAvatarUrl(@NonNull Object item);

	@NonNull
	protected abstract RowStyle getListStyle();

	/** The shortest query searched for. */
	protected int getMinQueryLength() {
		// The same value goes to the helper and to the no-result check in showResults, so both
		// agree on what counts as a search.
		return 1;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_search_list;
	}

	@Override
	protected void initComponents(View pageView) {
		final TextView searchField = pageView.findViewById(R.id.component_search_bar_search_edittext);
		searchField.setHint(getSearchHint());
		final TextView noResultView = pageView.findViewById(R.id.subpage_search_list_no_result);
		noResultView.setText(getNoResultMessage());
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
				return SearchListPage.this.getItemId(results.get(position));
			}

			@Override
			public boolean isEnabled(int position) {
				return isItemSelectable(position, results.get(position));
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Object item = results.get(position);
				View row = getRowView(convertView, parent, item);
				String secondaryText = getSecondaryText(item);
				// With no secondary text only the title is spoken; otherwise the two are joined,
				// e.g. "Ann" and "Biology" give "Ann, Biology".
				row.setContentDescription(secondaryText == null ? getTitle(item) : getTitle(item) + ", " + secondaryText);
				return row;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AnalyticsItemClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ClickHandle handle) {
				Object item = results.get(position);
				openItem(item);
				// This resolves to the page's getItemId(Object), the same id the adapter uses for
				// the row.
				handle.completeWithItemId(getItemId(item));
			}
		});

		// refreshSearch is called on the helper right after it is made, so a search for the
		// field's current text starts as the page opens.
		new SearchListHelper<Object>(controller.getMainActivity(), pageView, getMinQueryLength(), R.id.component_search_bar_search_edittext,
				R.id.component_search_bar_progressbar, R.id.component_search_bar_clear_search_button) {
			@Override
			protected void performSearch(String searchString, final ResultCallback<List<Object>> resultCallback) {
				// The users are copied into a List<Object> for the helper; a null list stays null.
				searchUsers(searchString, users -> resultCallback.result(users == null ? null : new ArrayList<Object>(users)));
			}

			@Override
			protected void showResults(@Nullable List<Object> resultList) {
				results.clear();
				if (resultList != null) {
					results.addAll(resultList);
				}
				adapter.notifyDataSetChanged();
				// Unlike AbstractSearchListPage, this test ignores whether the result was null, so
				// a failed search for a long enough query also shows the no-result message.
				boolean searched = searchField.getText().toString().trim().length() >= getMinQueryLength();
				noResultView.setVisibility(searched && results.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.refreshSearch();
	}
}
