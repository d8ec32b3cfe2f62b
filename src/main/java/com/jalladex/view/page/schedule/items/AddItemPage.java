/*
 * Collects a title, a date and a time, then posts a new schedule item built by
 * ScheduleEventBuilder. initComponents fills the pickers from the given start or from now.
 * actionValidateButton checks the title, computes the start and end in milliseconds, attaches the
 * calendar's id when there is one, and shows a wait view until the web service answers. On success
 * it refreshes the schedule and closes the page; on failure it shows a toast and leaves the page
 * open.
 */
package com.jalladex.view.page.schedule.items;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.schedule.events.builders.ScheduleEventBuilder;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.Calendar;

/**
 * Adds an item to the user's schedule: an event of an hour (type 0) or a due date (13), with its
 * title, day and time, in the calendar given, if any. "Done" has the web service store it; the
 * schedule is then downloaded again and the page closes.
 */
public class AddItemPage extends BasePage2 {
	/**
	 * One hour in milliseconds (60 × 60 × 1000), the length given to events that are not to-dos.
	 */
	private static final long HOUR_MILLIS = 3600000L;
	@Nullable private final UserCalendar calendar;
	private final int type;
	/**
	 * Null means the pickers start at the current time.
	 */
	@Nullable private final Long startMillis;
	private TextView titleField;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public AddItemPage(@NonNull MainView mainView, @Nullable UserCalendar calendar) {
		// Type 0 and no start time.
		this(mainView, calendar, 0, null);
	}

	/**
	 * An item of the type, starting at the time given, if any.
	 */
	public AddItemPage(@NonNull MainView mainView, @Nullable UserCalendar calendar, int type, @Nullable Long startMillis) {
		super(mainView);
		this.calendar = calendar;
		this.type = type;
		this.startMillis = startMillis;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_add_item;
	}

	@Override
	protected int getTitleStringResId() {
		return UserEvent.UserEventType.isTodo(type) ? R.string.add_due_date : R.string.add_event;
	}

	@Override
	protected void initComponents(View pageView) {
		titleField = pageView.findViewById(R.id.subpage_add_item_title);
		datePicker = pageView.findViewById(R.id.subpage_add_item_date);
		timePicker = pageView.findViewById(R.id.subpage_add_item_time);
		Calendar start = Calendar.getInstance();
		if (startMillis != null) {
			// Otherwise the Calendar keeps the time from getInstance, which is now.
			start.setTimeInMillis(startMillis);
		}
		// Calendar.MONTH and DatePicker both count months from 0, so the value passes through
		// unchanged.
		datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		// HOUR_OF_DAY is the 24-hour field, which is what setHour expects.
		timePicker.setHour(start.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(start.get(Calendar.MINUTE));
	}

	@Override
	protected void actionValidateButton(@NonNull ClickHandle clickHandle) {
		String title = titleField.getText().toString().trim();
		// A title that is blank after trimming sends no request; the click is still completed so
		// the button's handling ends.
		if (title.isEmpty()) {
			DialogUtils.showToast(controller.getMainActivity(), R.string.item_not_saved);
			clickHandle.complete();
			return;
		}
		Calendar start = Calendar.getInstance();
		// clear() zeroes every field, seconds and milliseconds included, so the start falls
		// exactly on the picked minute in the default time zone.
		start.clear();
		start.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
		// For example, 14:30 picked for an event gives an end of 15:30, while a to-do ends at its
		// own start time.
		long end = start.getTimeInMillis() + (UserEvent.UserEventType.isTodo(type) ? 0 : HOUR_MILLIS);
		ScheduleEventBuilder item = new ScheduleEventBuilder(type, title, start.getTimeInMillis(), end);
		if (calendar != null) {
			// Without a calendar the item is created with no parent id.
			item.setExtraParentId(calendar.id);
		}
		// Stays visible until the web service answers and is hidden on both outcomes below.
		setWaitViewVisible(true);
		controller.getWebserviceAPI().createUserEvent(item.toJSONObject(), new PostRequestCallBack<UserEvent>() {
			@Override
			protected void requestResult(@Nullable UserEvent result) {
				setWaitViewVisible(false);
				if (result == null) {
					DialogUtils.showToast(controller.getMainActivity(), R.string.item_not_saved);
				} else {
					// The schedule is downloaded again so the new item reaches the service's
					// snapshot, which other pages list.
					controller.getServices().getScheduleService().downloadSchedule();
					closeSubPageAsAutomaticAction();
				}
				// Completed after either outcome, once the result is known.
				clickHandle.complete();
			}
		});
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.ADD_ITEM;
	}
}
