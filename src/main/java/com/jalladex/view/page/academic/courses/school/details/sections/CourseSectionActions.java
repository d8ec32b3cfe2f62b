package com.jalladex.view.page.academic.courses.school.details.sections;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.view.MainView;

import java.util.List;

/**
 * What the app does with a school course's sections.
 */
public final class CourseSectionActions {

	private CourseSectionActions() {
	}

	/**
	 * "Section 01 · instructor · place".
	 */
	@NonNull
	public static String getSectionText(@NonNull Context context, @NonNull SchoolCourseTime section) {
		// Only the word "section" comes from resources; the separators and field order are fixed.
		// A null field shows as "null".
		return context.getString(R.string.section) + " " + section.section_name + " · " + section.instructor_name + " · " + section.location;
	}

	/**
	 * Shows the course's sections to choose from, and completes the click. The chosen section is
	 * added to the user's courses (the model's listeners are told, and the schedule that Home's
	 * courses come from is downloaded again), then onSectionAdded runs, if
	 * given; a toast tells whether it was added.
	 */
	public static void showCourseSections(@NonNull MainView mainView, @Nullable final Runnable onSectionAdded, @NonNull CourseSectionLoader loader, @NonNull ClickHandle clickHandle) {
		final AppController controller = mainView.getController();
		final SchoolCourse course = loader.getCourse();
		final List<SchoolCourseTime> sections = course.time_info;
		// One item per section, in the same order, so the chosen index maps back through
		// sections.get(which). An empty time_info gives a dialog with no items.
		CharSequence[] sectionTexts = new CharSequence[sections.size()];
		for (int i = 0; i < sectionTexts.length; i++) {
			sectionTexts[i] = getSectionText(controller.getMainActivity(), sections.get(i));
		}
		new AlertDialog.Builder(controller.getMainActivity()).setTitle(course.course_name).setItems(sectionTexts, (dialog, which) ->
				controller.getWebserviceAPI().addCurrentUserSchoolCourse(course.id, sections.get(which).id, new PostRequestCallBack<SchoolCourse>() {
					@Override
					protected void requestResult(@Nullable final SchoolCourse added) {
						// The toast, the listeners and onSectionAdded all run on the UI thread.
						controller.getMainActivity().runOnUiThread(() -> {
							DialogUtils.showToast(controller.getMainActivity(), added == null ? R.string.course_not_added : R.string.added_to_my_courses);
							if (added != null) {
								// The listeners are told and the schedule download is started
								// before onSectionAdded runs.
								controller.getModel().notifyModelChanged();
								controller.getServices().getScheduleService().downloadSchedule();
								if (onSectionAdded != null) {
									onSectionAdded.run();
								}
							}
						});
					}
				})).show();
		// The click completes as soon as the dialog shows, not when a section is chosen.
		// Dismissing the dialog adds nothing.
		clickHandle.complete();
	}
}
