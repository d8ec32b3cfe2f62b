/*
 * Shows a course's exam times as a list and lets the user add each one to, or remove it from,
 * their personal schedule. Whether a row counts as added is decided by matching the exam time id
 * against the extra id of the user's cached schedule events. refreshUI reloads those events into
 * addedExamTimeIds and redraws the list, and the adapter reads that set on every row bind to pick
 * the add or remove button. Adding or removing an event calls refreshUI again, so the buttons flip
 * only once the reloaded cache is read.
 */
package com.jalladex.view.page.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.EntryListAdapter;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.schedule.events.builders.ScheduleEventBuilder;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ExamTimesPage extends BasePage2 {
	
	/**
	 * Extra ids of the user's current schedule events, rebuilt from scratch on each refresh;
	 * duplicate ids collapse into one entry.
	 */
	private final Set<Integer> addedExamTimeIds = new TreeSet<>();
	@NonNull
	private final List<SchoolCourseExamTime> examTimes;
	
	private EntryListAdapter<SchoolCourseExamTime> examTimeAdapter;
	
	public ExamTimesPage(MainView mainView, @NonNull List<SchoolCourseExamTime> examTimes) {
		super(mainView);
		this.examTimes = examTimes;
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_COURSE_EXAM_TIMES;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_school_course_exam_times;
	}
	
	@Override
	public void initComponents(View page) {
		// The title takes the course code from the first exam time, on the assumption that every
		// entry belongs to one course; an empty list gives an empty code rather than failing.
		String courseCode = examTimes.isEmpty() ? "" : examTimes.get(0).course_code;
		setTitleComponentText(controller.getMainActivity().getString(R.string.x_exams, courseCode));
		
		final ListView listView = (ListView) page.findViewById(R.id.subpage_school_course_exam_times_listview);
		examTimeAdapter = createAdapter();
		listView.setAdapter(examTimeAdapter);
		
		refreshUI();
	}
	
	@Override
	public void refreshUI() {
		// The wait view stays up until the cached events come back and the set is rebuilt.
		setWaitViewVisible(true);
		controller.getUserDataManager().getUserEventCache().getUserEvents(new ResultCallback2<List<UserEvent>>() {
			@Override
			public void result(@NonNull final List<UserEvent> userEvents) {
				// The set and the adapter are touched only on the UI thread, so the cache callback
				// hands the work over instead of running it in place.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing first drops ids of events removed since the last refresh;
						// without it a removed exam would keep showing its remove button.
						addedExamTimeIds.clear();
						for (UserEvent e : userEvents) {
							addedExamTimeIds.add(e.extra_id);
						}
						examTimeAdapter.notifyDataSetChanged();
						setWaitViewVisible(false);
					}
				});
			}
		});
	}
	
	private boolean isAdded(int examTimeId) {
		return addedExamTimeIds.contains(examTimeId);
	}
	
	private EntryListAdapter<SchoolCourseExamTime> createAdapter() {
		return new EntryListAdapter<SchoolCourseExamTime>(controller.getMainActivity(), android.R.layout.simple_list_item_1, examTimes) {
			@NonNull
			@Override
			public View createView(int position, View convertView, ViewGroup parent) {
				final SchoolCourseExamTime examTime = getItem(position);
				assert examTime != null;
				
				// Rows are recycled, so the holder is created once per inflated view and kept in
				// its tag; every field and both buttons are reset on each bind so a reused row
				// never keeps another exam's state.
				if (convertView == null) {
					convertView = DialogUtils.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.subpage_school_course_exam_time_list_element, parent, false);
					convertView.setTag(new ExamTimeViewHolder(convertView));
				}
				ExamTimeViewHolder holder = (ExamTimeViewHolder) convertView.getTag();
				
				holder.titleText.setText(examTime.course_name);
				holder.sectionText.setText(controller.getMainActivity().getString(R.string.section_x_exam, examTime.section_name));
				holder.detailsText.setText(getInstructorText(examTime));
				// An end_time of -1 means no end time, so only the start is shown; otherwise the
				// end adds a time-of-day suffix after a dash.
				String timeEnd = examTime.end_time == -1 ? "" : " - " + RETimeFormatter.timeOfDayToString(controller.getMainActivity(), examTime.end_time);
				// start_time is in epoch seconds, as the conversion shows.
				holder.timeText.setText(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(examTime.start_time)) + timeEnd);
				holder.locationText.setText(StringUtils.isNullOrEmpty(examTime.location) ? controller.getMainActivity().getString(R.string.location_not_available) : examTime.location);
				
				// Exactly one of the two buttons is visible per row, chosen from the set filled by
				// refreshUI.
				if (isAdded(examTime.id)) {
					holder.addButton.setVisibility(View.GONE);
					holder.removeButton.setVisibility(View.VISIBLE);
					holder.removeButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.REMOVE_BUTTON) {
						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							removeFromSchedule(examTime);
							clickHandle.complete();
						}
					});
				}
				else {
					holder.addButton.setVisibility(View.VISIBLE);
					holder.addButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.EXAM_TIME_ADD_BUTTON) {
						@Override
						public void onClickImpl(View view, @NonNull ClickHandle clickHandle) {
							addToSchedule(examTime);
							clickHandle.complete();
						}
					});
					holder.removeButton.setVisibility(View.GONE);
				}
				
				return convertView;
			}
		};
	}
	
	/**
	 * Builds a schedule event from the exam time and tags it with the exam id and the course id,
	 * so isAdded and removeFromSchedule can find it later.
	 */
	private void addToSchedule(SchoolCourseExamTime examTime) {
		String title = controller.getMainActivity().getString(R.string.x_exams, examTime.course_code);
		String description = controller.getMainActivity().getString(R.string.section) + " " + examTime.section_name + " | " + getInstructorText(examTime);
		// Exam times are in seconds; without an end time the event lasts one minute
		long start = ((long)examTime.start_time) * 1000;
		// For example, start_time 1000 with end_time -1 gives start 1,000,000 ms and end (1000 +
		// 60) * 1000 = 1,060,000 ms.
		long end = examTime.end_time == -1 ? (examTime.start_time + 60) * 1000L : ((long)examTime.end_time) * 1000;
		controller.getUserDataManager().getUserEventEditor().addEvent(
				new ScheduleEventBuilder(36, title, start, end)
						.setDescription(description)
						.setLocation(examTime.location)
						.setLatitude(examTime.latitude)
						.setLongitude(examTime.longitude)
						.setExtraId(examTime.id)
						.setExtraParentId(examTime.school_course_id)
		);
		DialogUtils.showToast(controller.getMainActivity(), R.string.added_to_schedule);
		
		// Re-reads the events so this row switches to its remove button.
		refreshUI();
	}
	
	private String getInstructorText(SchoolCourseExamTime examTime) {
		return controller.getMainActivity().getString(R.string.instructor_x_names_y_z, examTime.instructor_name, examTime.name_start, examTime.name_end);
	}
	
	private void removeFromSchedule(SchoolCourseExamTime examTime) {
		// Removes every event that carries this exam id, so duplicate adds are cleared together.
		controller.getUserDataManager().getUserEventEditor().removeEventsByExtraId(examTime.id);
		DialogUtils.showToast(controller.getMainActivity(), R.string.removed_from_schedule);
		
		refreshUI();
	}
	
	/**
	 * Caches the row's child views so binding does not repeat findViewById lookups.
	 */
	private static final class ExamTimeViewHolder {
		final TextView sectionText;
		final TextView titleText;
		final TextView timeText;
		final TextView detailsText;
		final TextView locationText;
		final View addButton;
		final View removeButton;
		
		ExamTimeViewHolder(View view) {
			titleText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_title_text);
			sectionText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_section_text);
			detailsText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_details_text);
			timeText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_time_text);
			locationText = view.findViewById(R.id.subpage_school_course_exam_time_list_element_location_text);
			addButton = view.findViewById(R.id.subpage_school_course_exam_time_list_element_add_button);
			removeButton = view.findViewById(R.id.subpage_school_course_exam_time_list_element_remove_button);
		}
	}
	
}
