package com.jalladex.androidutils.view.search;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.SimpleTextWatcher;
import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a search for each change of a search bar's text and shows the results of the latest one;
 * results of an older query are dropped, and a query shorter than the minimum length shows no
 * results without a search. The progress bar shows while a search runs, and the clear button
 * empties the field. Given the list's and the title's ids, screen readers go from the title to
 * the results.
 */
public abstract class SearchListHelper<T> {
	private final Activity activity;
	private final View progressBar;
	private final TextView searchField;
	private final int minQueryLength;
	/**
	 * Numbers the searches; only the callback of the latest one may change the views.
	 */
	private int searchCount = 0;

	protected SearchListHelper(Activity activity, View rootView, int editTextId, int progressBarId, int clearButtonId) {
		// A minimum length of 1: an empty or blank field shows no results.
		this(activity, rootView, 1, editTextId, progressBarId, clearButtonId);
	}

	protected SearchListHelper(Activity activity, View rootView, int minQueryLength, int editTextId, int progressBarId, int clearButtonId) {
		this.activity = activity;
		this.minQueryLength = minQueryLength;
		this.progressBar = rootView.findViewById(progressBarId);
		// Hidden until a search starts.
		progressBar.setVisibility(View.GONE);

		searchField = rootView.findViewById(editTextId);
		searchField.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so surrounding spaces neither count towards the minimum length nor
				// reach performSearch.
				startSearch(s.toString().trim());
			}
		});
		// Emptying the field fires the watcher, which shows empty results.
		rootView.findViewById(clearButtonId).setOnClickListener(v -> searchField.setText(""));
		Integer titleViewId = getHeaderTitleViewId();
		Integer listViewId = getListViewId();
		// The getters are called during construction, before a subclass's fields are set, so they
		// must not rely on them.
		if (titleViewId != null && listViewId != null) {
			rootView.findViewById(listViewId).setAccessibilityTraversalAfter(titleViewId);
		}
	}

	/**
	 * Searches again for the field's text.
	 */
	public void refreshSearch() {
		startSearch(searchField.getText().toString().trim());
	}

	private void startSearch(String searchString) {
		// Counted before the length check, so a short query also drops the results of a search
		// still running.
		final int thisSearch = ++searchCount;
		if (searchString.length() < minQueryLength) {
			progressBar.setVisibility(View.GONE);
			showResults(new ArrayList<T>());
			return;
		}

		progressBar.setVisibility(View.VISIBLE);
		performSearch(searchString, new ResultCallback<List<T>>() {
			@Override
			public void result(@Nullable List<T> result) {
				// The callback may come on any thread; the check and view changes run on the UI
				// thread, where searchCount changes.
				activity.runOnUiThread(() -> {
					if (thisSearch != searchCount) {return;}
					progressBar.setVisibility(View.GONE);
					// A null result is passed on as it is.
					showResults(result);
				});
			}
		});
	}

	protected abstract void performSearch(String searchString, ResultCallback<List<T>> resultCallback);

	protected abstract void showResults(List<T> resultList);

	@Nullable
	protected Integer getHeaderTitleViewId() {
		return null;
	}

	@Nullable
	protected Integer getListViewId() {
		return null;
	}
}
