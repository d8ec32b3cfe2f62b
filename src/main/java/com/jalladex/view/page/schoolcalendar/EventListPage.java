/*
 * Sorts a private copy of the given events by start time and shows them in a ListView whose rows
 * come from the subclass. It then scrolls to the first event that has not yet started. The
 * subclass supplies each event's start time and row view. Sorting happens in initComponents before
 * the adapter is attached and before the scroll position is found, because both depend on
 * ascending order.
 */
package com.jalladex.view.page.schoolcalendar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A list of events (of a calendar, of the user's schedule), the earliest first, a row each as
 * the subclass makes it; the list opens at the first one still to come.
 */
public abstract class EventListPage<T> extends BasePage2 {
	@NonNull private final List<T> items;

	/**
	 * The calendar page argument is not kept; this constructor only forwards to the one below.
	 */
	EventListPage(@NonNull MainView mainView, @NonNull SchoolCalendarDetailsPage calendarPage, @NonNull List<T> items) {
		this(mainView, items);
	}

	protected EventListPage(@NonNull MainView mainView, @NonNull List<T> items) {
		super(mainView);
		// Copying the list means the sort in initComponents never reorders the caller's list.
		this.items = new ArrayList<>(items);
	}

	protected abstract long getStartMillis(@NonNull T item);

	protected abstract View createRowView(@NonNull T item, @Nullable View convertView);

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_event_list;
	}

	@Override
	protected void initComponents(View pageView) {
		items.sort(Comparator.comparingLong(this::getStartMillis));
		ListView listView = pageView.findViewById(R.id.subpage_event_list_listview);
		listView.setAdapter(new BaseAdapter() {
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return createRowView(items.get(position), convertView);
			}
		});
		int firstUpcoming = 0;
		// Stopping at size - 1 means that when every event has already started, the list opens on
		// the last one, and an empty list keeps selection 0. Example: starts 10, 20, 30 with now
		// at 25 gives index 2.
		while (firstUpcoming < items.size() - 1 && getStartMillis(items.get(firstUpcoming)) < System.currentTimeMillis()) {
			firstUpcoming++;
		}
		listView.setSelection(firstUpcoming);
	}
}
