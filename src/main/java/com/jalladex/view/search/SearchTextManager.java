package com.jalladex.view.search;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.SimpleTextWatcher;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.page.BasePage2;

import java.util.List;

/**
 * Search as you type in a page's search bar (component_search_bar): each change of the text,
 * an emptied one too, goes to performSearch, and the results of the latest search to
 * onSearchResults; those of an older one are dropped, as are those that come after the page is
 * closed. The progress bar shows while a search runs, the clear button empties the field, and
 * scrolling the list hides the keyboard.
 */
public abstract class SearchTextManager<T> {
	@NonNull private final MainActivity activity;
	@NonNull private final BasePage2 page;
	@NonNull private final EditText searchField;
	@NonNull private final View progressBar;
	private int searchCount = 0;

	protected SearchTextManager(@NonNull MainActivity activity, @NonNull BasePage2 page, @NonNull View rootView) {
		this.activity = activity;
		this.page = page;
		searchField = rootView.findViewById(R.id.component_search_bar_search_edittext);
		progressBar = rootView.findViewById(R.id.component_search_bar_progressbar);
		progressBar.setVisibility(View.GONE);
		searchField.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				startSearch(s.toString().trim());
			}
		});
		rootView.findViewById(R.id.component_search_bar_clear_search_button).setOnClickListener(v -> searchField.setText(""));
	}

	private void startSearch(@NonNull String text) {
		final int thisSearch = ++searchCount;
		progressBar.setVisibility(View.VISIBLE);
		performSearch(text, results -> activity.runOnUiThread(() -> {
			if (thisSearch != searchCount || page.isKilled()) {return;}
			progressBar.setVisibility(View.GONE);
			onSearchResults(results);
		}));
	}

	protected abstract void performSearch(String newText, ResultCallback<List<T>> callback);

	protected abstract void onSearchResults(@Nullable List<T> results);

	@NonNull
	public RecyclerView.OnScrollListener getScrollListener() {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					DialogUtils.hideKeyboard(activity, searchField);
				}
			}
		};
	}
}
