/*
 * Shows a calendar's name in the shared settings layout and offers a button that takes the
 * calendar out of the timetable. The button queues an unsubscribe operation with the schedule
 * service and closes the page without waiting for that operation to run.
 */
package com.jalladex.view.page.schoolcalendar;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.schedule.operation.calendar.SubscribeCalendarOperation;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * The settings of a calendar in the user's timetable: its name, and taking it out of the
 * timetable.
 */
public class CalendarSettingsPage extends BasePage2 {
	/**
	 * Only its name and id are used.
	 */
	@NonNull private final UserCalendar calendar;

	CalendarSettingsPage(@NonNull MainView mainView, @NonNull UserCalendar calendar) {
		super(mainView);
		this.calendar = calendar;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_settings;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.calendar_settings;
	}

	@Override
	protected void initComponents(View pageView) {
		((TextView) pageView.findViewById(R.id.subpage_settings_title_textview)).setText(calendar.name);
		// The layout is shared with a group's settings, whose membership switch a calendar has not.
		pageView.findViewById(R.id.subpage_settings_membership_toggle).setVisibility(View.GONE);
		// The layout's action button is given this page's label and handler.
		Button button = pageView.findViewById(R.id.subpage_settings_action_button);
		button.setText(R.string.remove_from_timetable);
		button.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.REMOVE_FROM_TIMETABLE_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				// The operation is queued and not awaited, so the page closes before the calendar
				// is actually removed.
				controller.getServices().getScheduleService().getOperationsQueue().addOperation(new SubscribeCalendarOperation(calendar.id).setSubscribe(false));
				closeSubPage();
				// The click is completed with the calendar's id.
				clickHandle.completeWithItemId(calendar.id);
			}
		});
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_CALENDAR_SETTINGS;
	}
}
