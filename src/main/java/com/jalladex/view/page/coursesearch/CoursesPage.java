/*
 * Lists the current user's school courses under a fixed add-course row. refreshUIImpl fetches the
 * courses, wraps them as entries, sorts them with CourseComparator, stores the result and signals
 * completion. refreshUIRun rebuilds the adapter from the stored list. The page loads once when its
 * view is added and again on each model change its listener hears.
 */
package com.jalladex.view.page.coursesearch;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.model.courses.CourseEntry;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.course.SchoolCourseHomePage;
import com.jalladex.view.page.list.RecyclerListPage;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's courses, in the course lists' order, each opening its course home; the first row
 * adds a course. The list is loaded again when the model changes (a course added).
 */
public class CoursesPage extends RecyclerListPage {
	/**
	 * Replaced whole by each fetch and never edited in place, so refreshUIRun reads one finished,
	 * sorted list.
	 */
	@NonNull private List<CourseEntry> courses = new ArrayList<>();

	public CoursesPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.MY_COURSES;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_courses;
	}

	@NonNull
	@Override
	protected BaseRecyclerAdapter createAdapter() {
		// Two row types: the left-icon row that adds a course, and plain rows for the courses.
		return new ViewAdapter(controller.getMainActivity(), UIBLeftIconRowItem.Params.class, UIBBaseRowItem.Params.class);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Any later model change reloads the list through the same refresh path as the first load.
		addModelListener(new ModelListener() {
			@Override
			public void onModelChanged() {
				refreshUI();
			}
		});
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getCurrentUserSchoolCourses(new GetRequestCallBack<ResourcesListResource<SchoolCourse>>() {
			@Override
			protected void requestResult(ResourcesListResource<SchoolCourse> result) {
				List<CourseEntry> entries = new ArrayList<>();
				// A failed request (null) gives an empty list, so only the add row is shown.
				for (SchoolCourse course : result == null ? new ArrayList<SchoolCourse>() : result.resourcesList) {
					entries.add(new CourseEntry(course));
				}
				// Sorted before it is stored. Example: the names biology and Algebra come out
				// Algebra, then biology, because case is ignored.
				entries.sort(CourseComparator.INSTANCE);
				courses = entries;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		// Clearing first makes each refresh rebuild the list instead of appending to it; the add
		// row is always added first, so it sits at the top.
		adapter.clearItems();
		adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
				.setTitle(R.string.add_course)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new AddCourseSearchPage(mainView));
						clickHandle.complete();
					}
				}));
		for (CourseEntry entry : courses) {
			final SchoolCourse course = entry.course;
			adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(course.course_name)
					.setDescription(course.course_code)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							// The course id both opens the course home and is reported with the
							// row selection.
							openPage(new SchoolCourseHomePage(mainView, course.id));
							clickHandle.completeWithItemId(course.id);
						}
					}));
		}
		adapter.notifyDataSetChanged();
	}
}
