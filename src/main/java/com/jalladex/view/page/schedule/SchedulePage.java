/*
 * Lists schedule events as rows that show a title and a formatted start time. EventListPage takes
 * the list and asks this class for each event's start and row view. A tap hands the event object
 * itself to AssignmentPage, which can then show it without a fetch. Subclasses reuse the rows and
 * tap handling through the protected constructor, which takes a list of their own.
 */
package com.jalladex.view.page.schedule;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.schedule.event.AssignmentPage;
import com.jalladex.view.page.schoolcalendar.EventListPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

/**
 * The user's schedule as the schedule service last downloaded it: each event's title and time;
 * a tap opens the event.
 */
public class SchedulePage extends EventListPage<UserEvent> {

	public SchedulePage(@NonNull MainView mainView) {
		// The events come from the schedule service's snapshot as it stands when the page is
		// built.
		this(mainView, mainView.getController().getServices().getScheduleService().getSnapshot().events);
	}

	/**
	 * Lets a subclass such as DueDatesPage show a list it has built itself with the same rows.
	 */
	protected SchedulePage(@NonNull MainView mainView, @NonNull List<UserEvent> events) {
		super(mainView, events);
	}

	@Override
	protected long getStartMillis(@NonNull UserEvent event) {
		// Gives the base class the start of each event in epoch milliseconds.
		return event.getStartTimeEpochMillis();
	}

	@Override
	protected View createRowView(@NonNull final UserEvent event, @Nullable View convertView) {
		// Formatted from the millisecond start; the all-day flag is passed so the formatter can
		// treat all-day events in its own way.
		String time = RETimeFormatter.dateTimeToString(controller.getMainActivity(), event.getStartTimeEpochMillis(), event.is_all_day);
		// convertView is passed on so an existing row view can be reused for this event.
		return UIBlocksContainer.getAsViewHolder(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(event.title).setDescription(time)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						// Passes the whole event, so AssignmentPage already has its resource and
						// skips the request.
						openPage(new AssignmentPage(mainView, event));
						// The click is completed with the event's id.
						clickHandle.completeWithItemId(event.id);
					}
				}), convertView).getInflatedView();
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_schedule;
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHEDULE;
	}
}
