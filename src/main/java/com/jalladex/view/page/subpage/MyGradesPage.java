/*
 * Shows the user's grades grouped by school term in a single list whose rows cannot be clicked.
 * loadGrades fetches courses and then terms. buildGradeRows flattens them into one mixed list of
 * term-name strings, TermGradeItem rows and one TermGradeSummary per term. The adapter maps each
 * object's class to one of three view types and loads the whole list as a single page. viewAdded
 * and refreshUI reload the adapter, so initComponents must have created it first.
 */
package com.jalladex.view.page.subpage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.uicomponents.REListSectionHeader;
import com.jalladex.androidutils.view.uicomponents.listview.ListViewAdapter;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolTerm;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseExtraInfo;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.legacyvh.TermGradeItem;
import com.jalladex.view.uicomponents.legacyvh.TermGradeItemViewHolder;
import com.jalladex.view.uicomponents.legacyvh.TermGradeSummary;
import com.jalladex.view.uicomponents.legacyvh.TermGradeSummaryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyGradesPage extends BasePage2 {
    
    /**
     * Typed as Object because the list mixes term names, grade items and summaries.
     */
    private ListViewAdapter<Object> gradesAdapter;
    
    public MyGradesPage(@NonNull MainView mainView) {
        super(mainView);
    }
    
    @NonNull
    @Override
    public AnalyticsContext getAnalyticsCurrentContext(){
        return AnalyticsContext.MY_GRADES;
    }
    
    @Override
    protected int getLayoutID() {
        return R.layout.subpage_my_grades;
    }
    
    @Override
    protected int getTitleStringResId() {
        return R.string.my_grades;
    }
    
    @Override
    protected void initComponents(View contentView) {
        ListView listView = (ListView) findViewById(R.id.subpage_my_grades_listview);
        gradesAdapter = new ListViewAdapter<Object>(controller.getMainActivity(), listView) {
            @Override
            protected View getItemView(int position, Object item, ViewGroup parent, View recycledView) {
                assert item != null;
                if (item instanceof TermGradeItem) {
                    TermGradeItemViewHolder vh = TermGradeItemViewHolder.getViewHolder(controller.getMainActivity(), parent, recycledView, (TermGradeItem) item);
                    return vh.rootView;
                } else if (item instanceof TermGradeSummary) {
                    TermGradeSummaryViewHolder vh = TermGradeSummaryViewHolder.getViewHolder(controller.getMainActivity(), parent, recycledView, (TermGradeSummary) item);
                    return vh.rootView;
                } else {
                    // Anything else is a term name from buildGradeRows, drawn as a section header.
                    return getHeaderView(position, recycledView, item);
                }
            }
            
            @Override
            public int getViewTypeCount() {
                // The three types match the branches of getItemViewType: 0 for a header, 1 for a
                // grade item and 2 for a summary. Recycled views therefore come back as the class
                // that getItemView and getHeaderView cast them to.
                return 3;
            }
            
            @Override
            public int getItemViewType(int position) {
                Object item = getItem(position);
                if (item instanceof TermGradeItem) {
                    return 1;
                } else if (item instanceof TermGradeSummary) {
                    return 2;
                }
                
                return 0;
            }
            
            @Override
            protected View createEmptyView() {
                View noDataTextView = ListViewAdapter.createEmptyStateView(controller.getMainActivity(), R.drawable.ic_grades_empty, controller.getMainActivity().getString(R.string.grades_information_not_available), null, null);
                DialogUtils.setBackgroundDrawable(noDataTextView, null);
                return noDataTextView;
            }
            
            @Override
            protected int getObjectId(Object item) {
                // All rows share id 0, so nothing here tells them apart by id.
                return 0;
            }
            
            @Override
            protected boolean isItemClickable(Object item) {
                return false;
            }

            @Override
            protected int getPageSize() {
                // A page size of Integer.MAX_VALUE, together with canLoadMore returning false,
                // means the whole grade list arrives in one load.
                return Integer.MAX_VALUE;
            }

            @Override
            protected void loadPage(final int beginIndex, final int endIndex, final Runnable onSuccess, final Runnable onFailure) {
                loadGrades(new ResultCallback<List<Object>>() {

                    @Override
                    public void result(@Nullable List<Object> grades) {
                        // A null result from loadGrades is passed on to onPageLoaded as well.
                        onPageLoaded(beginIndex, endIndex, onSuccess, onFailure, grades);
                    }
                });
            }

            @Override
            protected boolean canLoadMore(int page) {
                return false;
            }
        };
        listView.setAdapter(gradesAdapter);
    }
    
    @NonNull
    final View getHeaderView(int position, View recycledView, Object item) {
        REListSectionHeader view;
        // The recycled view is cast without a check. This works because getItemViewType returns 0
        // only for header strings.
        if (recycledView == null) {
            view = new REListSectionHeader(controller.getMainActivity());
        } else {
            view = (REListSectionHeader) recycledView;
        }
        view.setText(item.toString());
        view.setTextAllCaps(true);
        // Only the row at position 0 loses its top separator. For example, the first term's header
        // has none, while the second term's header further down shows one.
        view.setTopSeparatorVisible(position != 0);
        view.setBottomSeparatorVisible(true);
        return view;
    }
    
    @Override
    public void viewAdded() {
        super.viewAdded();
        refreshUI();
    }
    
    @Override
    public void refreshUI() {
        gradesAdapter.reload();
    }

    /**
     * Builds the rows term by term, in the order the terms arrive. Each term gets its name, then
     * one TermGradeItem for each course extra-info entry whose school_term_id matches that term,
     * then a summary with gpa and cgpa. For example, terms A and B and one course with info for A
     * only give [A, item, summary A, B, summary B]. A term with no matching course still gets a
     * header and a summary. Extra info matching no term is left out.
     */
    private ArrayList<Object> buildGradeRows(@NonNull List<SchoolCourse> courses, @NonNull List<SchoolTerm> terms) {
        ArrayList<Object> items = new ArrayList<>();
        for (SchoolTerm term : terms) {
            items.add(term.name);
            for (SchoolCourse course : courses) {
                for (SchoolCourseExtraInfo extraInfo : course.extra_info) {
                    if (term.id == extraInfo.school_term_id) {
                        items.add(new TermGradeItem(course.course_code,
                                course.course_name,
                                extraInfo.grading_mode_str,
                                extraInfo.final_grade
                        ));
                    }
                }
            }
            items.add(new TermGradeSummary(term.gpa, term.cgpa));
        }
        return items;
    }

    /**
     * Courses are fetched first and terms only after they arrive; if either fetch fails the
     * callback gets null. Either way the callback runs on the UI thread.
     */
    final void loadGrades(@NonNull final ResultCallback<List<Object>> callback){
        controller.getWebserviceAPI().getCurrentUserSchoolCourses(new GetRequestCallBack<ResourcesListResource<SchoolCourse>>() {
            @Override
            protected void requestResult(@Nullable final ResourcesListResource<SchoolCourse> courses) {
                if (courses == null) {
                    postResult(callback, null);
                    return;
                }
                // courses is captured from the outer callback and used once the terms arrive.
                controller.getWebserviceAPI().getSchoolTerms(new GetRequestCallBack<ResourcesListResource<SchoolTerm>>() {
                    @Override
                    protected void requestResult(@Nullable final ResourcesListResource<SchoolTerm> terms) {
                        postResult(callback, terms == null ? null : buildGradeRows(courses.resourcesList, terms.resourcesList));
                    }
                });
            }
        });
    }

    /**
     * Every outcome of loadGrades passes through here, so callback.result always runs on the UI
     * thread.
     */
    private void postResult(@NonNull final ResultCallback<List<Object>> callback, @Nullable final List<Object> rows) {
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.result(rows);
            }
        });
    }
}
