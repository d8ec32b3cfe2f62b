/*
 * Fetches one course's roster by its id and shows it as a list with faculty and student sections.
 * initComponents attaches a ViewAdapter to the RecyclerView, and viewAdded then asks the page to
 * refresh. refreshUIImpl requests the roster from the web service and, on success, moves to the UI
 * thread. There applyRosterItems swaps the adapter's rows for those built by buildRosterItems. The
 * adapter must exist before any result is applied, so initComponents has to run first.
 */
package com.jalladex.view.page.course;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import java.util.ArrayList;
import java.util.List;

public class CourseRosterPage extends BasePage2 {
    /**
     * Assigned only in initComponents and replaced there; applyRosterItems dereferences it without
     * a null check.
     */
    private ViewAdapter                         adapter;
    private final int                           courseId;
    
    CourseRosterPage(MainView mainView, int courseId) {
        super(mainView);
        this.courseId = courseId;
    }

    @UiThread
    private void applyRosterItems(@NonNull List<CourseRosterItem> items) {
        // The adapter's contents are replaced wholesale on every refresh: it is cleared, refilled
        // in build order, then redrawn with one notifyDataSetChanged.
        adapter.clearItems();
        for (AbstractUIBParams uiBlockParams : buildRosterItems(items)) {
            adapter.addItem(uiBlockParams);
        }
        
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds rows in input order, inserting a section title just before the first faculty member
     * and just before the first student. Each title is added at most once. For [faculty A, student
     * B, faculty C] the result is Faculty title, A, Students title, B, C. C lands under the
     * Students title, so correct grouping relies on the server listing faculty first.
     */
    private List<AbstractUIBParams> buildRosterItems(@NonNull List<CourseRosterItem> items) {
        final List<AbstractUIBParams>   res = new ArrayList<>();
        
        // An empty roster yields a single empty-state footer and no section titles.
        if (items.isEmpty()) {
            final UIBEmptyStateListFooter.Params emptyStateParams = new UIBEmptyStateListFooter.Params(controller.getMainActivity()).
                    setHintTitleText(R.string.roster_empty_placeholder_text_title).
                    setHintBodyText(R.string.roster_empty_placeholder_text_body).
                    setIconImageResId(R.drawable.empty_roster);
            res.add(emptyStateParams);
        } else {
            // These flags ensure each section title is emitted only once, however many people
            // share that role.
            boolean hasAddedFacultySection = false;
            boolean hasAddedStudentSection = false;
    
            for (CourseRosterItem person : items) {
                if (person.is_faculty) {
                    if (!hasAddedFacultySection) {
                        res.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.roster_section_title_faculty));
                        hasAddedFacultySection = true;
                    }
                }
                if (!person.is_faculty) {
                    if (!hasAddedStudentSection) {
                        res.add(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.roster_section_title_students));
                        hasAddedStudentSection = true;
                    }
                }
    
                // Every person gets exactly one row with a generic person icon, titled with their
                // first and last name joined by a space.
                res.add(new UIBImageRowItem.Params(controller.getMainActivity()).
                        setImage(new ImageUtils.IconResource(R.drawable.ic_person_solid)).
                        setTitle(person.first_name + " " + person.last_name));
            }
        }
        
        return res;
    }

    
    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.COURSE_ROSTER;
    }
    
    @Override
    protected int getLayoutID() {
        return R.layout.subpage_course_roster;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.course_roster;
    }
    
    @Override
    protected void initComponents(View currentView) {
        RecyclerView recyclerView = currentView.findViewById(R.id.subpage_course_roster_listview);
        // The three parameter classes passed here are exactly the ones buildRosterItems produces.
        adapter = new ViewAdapter(controller.getMainActivity(),
                UIBListSectionTitle.Params.class, 
                UIBEmptyStateListFooter.Params.class, 
                UIBImageRowItem.Params.class);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    protected void refreshUIImpl(@NonNull Runnable onComplete) {
        setWaitViewVisible(true);
        controller.getWebserviceAPI().getCourseRoster(courseId, new GetRequestCallBack<ResourcesListResource<CourseRosterItem>>() {
            @Override
            protected void requestResult(@Nullable ResourcesListResource<CourseRosterItem> res, int errorCode, String errorMsg) {
                // On a failed request the page is closed with the error code. Neither onComplete
                // nor the wait-view hide runs on this path.
                if(res == null) {
                    closeSubPageWithHttpErrorCode(errorCode);
                    return;
                }
                
                // The result is handed to the UI thread because applyRosterItems is marked
                // @UiThread. onComplete runs after the rows are applied and before the wait view
                // is hidden.
                controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        applyRosterItems(res.resourcesList);
                        onComplete.run();
                        setWaitViewVisible(false);
                    }
                });
            }
        });
    }
    
    @Override
    public void viewAdded() {
        super.viewAdded();
        // The roster is requested again every time the view is added, so returning to the page
        // fetches fresh data.
        refreshUI();
    }
}
