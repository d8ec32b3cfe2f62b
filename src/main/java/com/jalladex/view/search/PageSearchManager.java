package com.jalladex.view.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.search.SearchListHelper;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.page.Page;

import java.util.List;

/**
 * The search of a page's own items: the title bar's search button opens the search bar of the
 * page's view, whose text is searched as the user types (from the length given); the bar's clear
 * button empties and closes it.
 */
public abstract class PageSearchManager<T> {

	protected PageSearchManager(@NonNull Context context, @NonNull Page page, @NonNull View parentView, int minQueryLength) {
		final View searchBar = parentView.findViewById(R.id.component_search_bar);
		searchBar.setVisibility(View.GONE);
		final TextView searchField = parentView.findViewById(R.id.component_search_bar_search_edittext);
		new SearchListHelper<T>((Activity) context, parentView, minQueryLength, R.id.component_search_bar_search_edittext,
				R.id.component_search_bar_progressbar, R.id.component_search_bar_clear_search_button) {
			@Override
			protected void performSearch(String searchString, ResultCallback<List<T>> resultCallback) {
				PageSearchManager.this.performSearch(searchString, resultCallback);
			}

			@Override
			protected void showResults(List<T> resultList) {
				displayResults(resultList);
			}
		};
		page.findViewById(R.id.header_search_button).setOnClickListener(v -> {
			searchBar.setVisibility(View.VISIBLE);
			onSearchOpened();
		});
		parentView.findViewById(R.id.component_search_bar_clear_search_button).setOnClickListener(v -> {
			searchBar.setVisibility(View.GONE);
			searchField.setText("");
			onSearchClosed();
		});
	}

	protected abstract void performSearch(String text, ResultCallback<List<T>> callback);

	protected abstract void displayResults(List<T> results);

	protected void onSearchOpened() {
	}

	public void onSearchClosed() {
	}
}
