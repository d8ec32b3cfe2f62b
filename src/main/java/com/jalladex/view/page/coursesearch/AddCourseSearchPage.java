/*
 * Lets the user search school courses by text and open the sections of a chosen course.
 * SearchListHelper runs each query against the web service and passes the results to showCourses
 * on the UI thread, where they become tappable rows; with no results it shows an empty-state
 * footer instead. The hint in that footer depends on whether the search text is shorter than two
 * characters. Tapping a row loads the course's sections behind the wait view and hands off to the
 * section screen, keeping the click handle pending until then.
 */
package com.jalladex.view.page.coursesearch;

import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.accessibility.ViewUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.search.SearchListHelper;
import com.jalladex.androidutils.view.uicomponents.listview.REAListView;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.academic.courses.school.details.sections.CourseSectionActions;
import com.jalladex.view.page.academic.courses.school.details.sections.CourseSectionLoader;
import com.jalladex.view.uicomponents.BlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

import java.util.ArrayList;
import java.util.List;

public class AddCourseSearchPage extends BasePage2 {
	
	private REAListView courseListView;
	private EditText searchEditText;
	private SearchListHelper<SchoolCourse> searchHelper;
	private BlockListAdapter courseAdapter;
	
	public AddCourseSearchPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	protected int getSoftInputMode() {
		// Pans the window instead of resizing it when the keyboard opens, which happens as soon as
		// the page is added.
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_search_add_course;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.add_course;
	}
	
	@Override
	protected void initComponents(View page) {
		// Search progress has its own progress bar, so the page-wide wait view starts hidden and
		// is used only while sections load.
		setWaitViewVisible(false);
		searchEditText = (EditText) page.findViewById(R.id.subpage_search_add_course_search_edittext);
		
		// The 2 passed here matches the two-character threshold used for the empty-state hint in
		// showCourses.
		searchHelper = new SearchListHelper<SchoolCourse>(controller.getMainActivity(), page,
				2,
				R.id.subpage_search_add_course_search_edittext,
				R.id.subpage_search_add_course_search_progressbar,
				R.id.subpage_search_add_course_close_search_button) {
			
			@Override
			protected void performSearch(String query, final ResultCallback<List<SchoolCourse>> callback) {
				controller.getWebserviceAPI().searchSchoolCourses(query,
						new GetRequestCallBack<ResourcesListResource<SchoolCourse>>() {
							@Override
							protected void requestResult(@Nullable ResourcesListResource<SchoolCourse> resource) {
								// A failed or empty response becomes an empty list, so the user
								// sees the empty state instead of the old results.
								callback.result(resource == null ? new ArrayList<SchoolCourse>() : resource.resourcesList);
							}
						});
			}
			
			@Override
			protected void showResults(final List<SchoolCourse> listToShow) {
				// Results can arrive off the UI thread, so adapter changes are posted to it.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showCourses(listToShow);
					}
				});
			}
			
			@Override
			protected Integer getHeaderTitleViewId() {
				return R.id.header_title_textview;
			}
			
			@Override
			protected Integer getListViewId() {
				return R.id.subpage_search_add_course_main_listview;
			}
		};
		
		courseListView = (REAListView) page.findViewById(R.id.subpage_search_add_course_main_listview);
		// Spacer header of 64dp above the first row
		View headerView = new View(controller.getMainActivity()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				setMeasuredDimension(1, (int) DialogUtils.dpToPixels(controller.getMainActivity(), 64f));
			}
		};
		ViewUtils.setImportantForAccessibility(headerView, ViewUtils.AccessibilityMode.NO);
		courseListView.addHeaderView(headerView);
		courseListView.setHeaderDividersEnabled(false);
		courseListView.bindListView(courseListView);
		
		courseAdapter = new BlockListAdapter(controller.getMainActivity(),
				UIBLeftIconRowItem.Params.class,
				UIBEmptyStateListFooter.Params.class) {
			// Only course rows respond to taps; the empty-state footer is not selectable.
			@Override
			protected boolean isSelectable(int position) {
				return getItem(position) instanceof UIBLeftIconRowItem.Params;
			}
		};
		courseListView.setAdapter(courseAdapter);
		// Starts with the empty state so the minimum-length hint shows before any search.
		showCourses(null);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		DialogUtils.showKeyboard(controller.getMainActivity(), searchEditText);
		// Re-runs the current query each time the page is shown, so the list matches the text in
		// the field.
		searchHelper.refreshSearch();
	}
	
	private void showCourses(@Nullable List<SchoolCourse> courseList) {
		// The list is rebuilt in full on each call, never merged with earlier rows.
		courseAdapter.clearItems();
		if (courseList != null && !courseList.isEmpty()) {
			// Dividers are shown between course rows and hidden under the single empty-state
			// footer.
			courseListView.setDividerHeight(1);
			for (final SchoolCourse course : courseList) {
				// For example, a course with an empty name and code "MATH 101" gets title "MATH
				// 101" and no description; with a name, the name is the title and the code the
				// description.
				boolean hasCourseName = !StringUtils.isNullOrEmpty(course.course_name);
				String title = hasCourseName ? course.course_name : course.course_code;
				String description = hasCourseName ? course.course_code : null;
				
				courseAdapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
						.setTitle(title)
						.setDescription(description)
						.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
							@Override
							public void onClickImpl(View view, @NonNull ClickHandle clickHandle) {
								openCourseSections(course.id, clickHandle);
							}
						}));
			}
		}
		else {
			courseListView.setDividerHeight(0);
			
			UIBEmptyStateListFooter.Params emptyStateListFooterParams = new UIBEmptyStateListFooter.Params(controller.getMainActivity())
					.setParentListView(courseListView)
					.setIconImageResId(R.drawable.ic_generic_empty);
			
			// Fewer than two characters means the search is incomplete, so the footer asks for
			// more text rather than reporting no results.
			if (searchEditText.getText().length() < 2) {
				emptyStateListFooterParams.setHintBodyText(controller.getMainActivity().getString(R.string.search_minimum_char_message, 2));
			}
			else {
				emptyStateListFooterParams.setHintBodyText(Integer.valueOf(R.string.no_search_results));
			}
			
			courseAdapter.addItem(emptyStateListFooterParams);
		}
		
		courseAdapter.notifyDataSetChanged();
	}
	
	private void openCourseSections(int schoolCourseId, final ClickHandle clickHandle) {
		setWaitViewVisible(true);
		
		CourseSectionLoader.load(controller, schoolCourseId,
				new ResultCallback<CourseSectionLoader>() {
					@Override
					public void result(@Nullable CourseSectionLoader result) {
						setWaitViewVisible(false);
						// When loading fails the click is completed here so the row can be tapped
						// again; on success the handle is passed on, and the section screen
						// decides when it completes.
						if (result == null) {
							clickHandle.complete();
							return;
						}
						
						CourseSectionActions.showCourseSections(mainView, null, result, clickHandle);
					}
				});
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SEARCH_ADD_COURSE;
	}
	
	@Override
	public Integer getAccTravFirstBodyViewId() {
		return R.id.subpage_search_add_course_main_listview;
	}
	
	@Override
	protected void getAccTravOrderViewIds(@NonNull List<Integer> viewIdsList) {
		// The search field and its close button are appended after the base page's traversal
		// order.
		super.getAccTravOrderViewIds(viewIdsList);
		viewIdsList.add(R.id.subpage_search_add_course_search_edittext);
		viewIdsList.add(R.id.subpage_search_add_course_close_search_button);
	}
}
