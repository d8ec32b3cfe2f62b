/*
 * Shows a course, its sections and an optional row for its exam times. When the view is added,
 * refreshUIImpl loads the course through CourseSectionLoader and then asks for the course's exam
 * times. refreshUIRun rebuilds the rows from what was stored: a header row, one row per section,
 * and an exam-times row only when there are exam times. A course that cannot be loaded closes the
 * page, while a failed exam-times request only hides that row.
 */
package com.jalladex.view.page.school.academic.courses.course.info;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.view.MainView;
import com.jalladex.view.page.academic.courses.school.details.sections.CourseSectionLoader;
import com.jalladex.view.page.course.ExamTimesPage;
import com.jalladex.view.page.list.RecyclerListPage;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The course information page: the course's name and code, its sections, and a row to its exam
 * times when it has some. A course that could not be had closes the page.
 */
public class CourseSectionActions extends RecyclerListPage {
	private final int courseId;
	/**
	 * Null until the loader succeeds; refreshUIRun reads it without a check, so it must follow a
	 * successful load.
	 */
	@Nullable private SchoolCourse course;
	/**
	 * Starts empty, so the exam-times row stays hidden until times arrive.
	 */
	@NonNull private List<SchoolCourseExamTime> examTimes = new ArrayList<>();

	public CourseSectionActions(@NonNull MainView mainView, int courseId) {
		super(mainView);
		this.courseId = courseId;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.COURSE_INFO;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.course_info;
	}

	@NonNull
	@Override
	protected BaseRecyclerAdapter createAdapter() {
		// Registers both row kinds added below, plain rows and the icon row for exam times.
		return new ViewAdapter(controller.getMainActivity(), UIBBaseRowItem.Params.class, UIBLeftIconRowItem.Params.class);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Each time the view is added, the data is loaded again.
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		CourseSectionLoader.load(controller, courseId, loader -> {
			// A null loader closes the page without running onComplete, so no rows are built.
			if (loader == null) {
				closeSubPageAsAutomaticAction();
				return;
			}
			course = loader.getCourse();
			// Requested only after the course has loaded, so the two results arrive in order and
			// onComplete runs once both are in.
			controller.getWebserviceAPI().getSchoolCourseExamTimes(courseId, new GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>>() {
				@Override
				protected void requestResult(@Nullable ResourcesListResource<SchoolCourseExamTime> result) {
					// A failed request counts as no exam times; the page still shows the course.
					examTimes = result == null ? new ArrayList<SchoolCourseExamTime>() : result.resourcesList;
					onComplete.run();
				}
			});
		});
	}

	@Override
	protected void refreshUIRun() {
		adapter.clearItems();
		adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(course.course_name).setDescription(course.course_code));
		// One row per time entry, with its text from the like-named class in the sections package.
		for (SchoolCourseTime section : course.time_info) {
			adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity())
					.setDescription(com.jalladex.view.page.academic.courses.school.details.sections.CourseSectionActions.getSectionText(controller.getMainActivity(), section)));
		}
		// The exam-times row is left out when the list is empty.
		if (!examTimes.isEmpty()) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
					.setTitle(R.string.exam_times)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							// The new page gets the list fetched during the last refresh.
							openPage(new ExamTimesPage(mainView, examTimes));
							// Completed without an item id, unlike the event rows elsewhere.
							clickHandle.complete();
						}
					}));
		}
		adapter.notifyDataSetChanged();
	}
}
