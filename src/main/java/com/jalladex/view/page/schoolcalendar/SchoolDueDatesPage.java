package com.jalladex.view.page.schoolcalendar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.schedule.event.AssignmentPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

public class SchoolDueDatesPage extends EventListPage<UserEvent> {
	
	SchoolDueDatesPage(@NonNull MainView mainView, SchoolCalendarDetailsPage calendarPage, List<UserEvent> todoEvents) {
		super(mainView, calendarPage, todoEvents);
	}

	private void openEventPage(@NonNull UserEvent event) {
		// The page is given the event object itself, unlike the details page, which opens events
		// by id.
		mainView.openPage(new AssignmentPage(mainView, event));
	}

	@Override
	protected long getStartMillis(@NonNull UserEvent event) {
		return event.getStartTimeEpochMillis();
	}
	
	@Override
	protected View createRowView(@NonNull final UserEvent event, @Nullable View convertView) {
		// event.start is in epoch seconds; all-day events are formatted without a time.
		String timeStr = RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(event.start), event.is_all_day);

		// Reuses convertView through the UI block view holder, so recycled rows are rebound with
		// this event's title, time and click target.
		return UIBlocksContainer.getAsViewHolder(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(event.title).setDescription(timeStr).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				openEventPage(event);
				clickHandle.complete();
			}
		}), convertView).getInflatedView();
	}
	
	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_DUE_DATES;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.due_dates;
	}
}
