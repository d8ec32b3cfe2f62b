/*
 * Shows the given terms' names in a single-choice list with the current term checked. A tap opens
 * that term's SchoolCalendarDetailsPage and reports the term id to analytics. Names are added in
 * the order of terms, so an adapter position indexes straight back into terms.
 */
package com.jalladex.view.page.schoolcalendar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsItemClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.ArrayList;
import java.util.List;

/**
 * The academic terms, the current one marked; a term opens its calendar.
 */
public class TermListPage extends BasePage2 {
	@NonNull private final UserCalendar currentTerm;
	@NonNull private final List<UserCalendar> terms;

	public TermListPage(@NonNull MainView mainView, @NonNull UserCalendar currentTerm, @NonNull List<UserCalendar> terms) {
		super(mainView);
		this.currentTerm = currentTerm;
		// The list is kept as given, not copied; the click handler relies on its order matching
		// the names built in initComponents.
		this.terms = terms;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.TERM_LIST;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_school_persona;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.terms;
	}

	@Override
	protected void initComponents(View pageView) {
		ListView listView = pageView.findViewById(R.id.subpage_school_persona_listview);
		List<String> names = new ArrayList<>();
		for (UserCalendar term : terms) {
			names.add(term.name);
		}
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<>(controller.getMainActivity(), android.R.layout.simple_list_item_single_choice, names));
		// The checked row is found with indexOf, so currentTerm is matched against terms by
		// UserCalendar's own equality.
		listView.setItemChecked(terms.indexOf(currentTerm), true);
		listView.setOnItemClickListener(new AnalyticsItemClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, @NonNull ClickHandle clickHandle) {
				// The same position picks the term for both the page and the analytics id, so they
				// always agree.
				openPage(new SchoolCalendarDetailsPage(mainView, terms.get(position).id));
				clickHandle.completeWithItemId(terms.get(position).id);
			}
		});
	}
}
