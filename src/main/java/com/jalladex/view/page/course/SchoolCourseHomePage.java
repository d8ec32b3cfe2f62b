/*
 * Shows a course home screen: a grid of feature cards above a paged list of the course's
 * announcements, all in one pull-to-refresh list. initComponents builds the PagedListView and adds
 * three header views: the grid, an announcements title and a separator. The first page load
 * fetches the course when none is stored yet. It binds the title and grid on the UI thread and
 * then requests announcements. The nullable course field is shared between the network callbacks,
 * the binding code and row clicks. viewAdded and refreshUI reload the list, which drives all
 * loading.
 */
package com.jalladex.view.page.course;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.school.academic.courses.course.announcements.CourseAnnouncementActions;
import com.jalladex.view.page.school.academic.courses.course.discussions.DiscussionsPage;
import com.jalladex.view.page.school.academic.courses.course.info.CourseSectionActions;
import com.jalladex.view.page.school.academic.courses.grades.overview.GradesPage;
import com.jalladex.view.page.school.academic.coursework.AssignmentsPage;
import com.jalladex.view.page.school.academic.coursework.QuizzesPage;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBGridMenuOption;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBCardMenuOption;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBGridMenu;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBSchoolCourseAnnouncementCompact;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

public class SchoolCourseHomePage extends BasePage2 {
    /**
     * Read once at construction, so this page keeps the same announcement behaviour for its
     * lifetime. The card feature flags, by contrast, are re-read every time the grid is built.
     */
    private final boolean       announcementsEnabled;

    /**
     * Stays null until the first successful course fetch. While it is null, the next first-page
     * load fetches the course again.
     */
    @Nullable private SchoolCourse course = null;

    private final int courseId;
    
    /**
     * A PagedListView, despite the name; every announcement load goes through its loadPage.
     */
    private PagedListView   adapter;

    /**
     * Created in initComponents, so bindCourse depends on initComponents having run.
     */
    private UIBGridMenu     gridMenu;

    public SchoolCourseHomePage(@NonNull MainView mainView, int courseId) {
        super(mainView);
        this.courseId = courseId;
        announcementsEnabled = controller.getCourseFeatures().isAnnouncementsEnabled();
    }

    private void bindLoadedCourse() {
        // Copies the field into a local so the null check and the bind see the same value, even if
        // a callback replaces the field meanwhile.
        SchoolCourse course = this.course;
        if (course == null) return;
        bindCourse(course);
    }

    @UiThread
    private void bindCourse(@NonNull SchoolCourse course) {
        // Swaps the loading title that initComponents set for the course code.
        setTitleComponentText(course.course_code);

        // The grid is only filled once the course has loaded. Until then the header holds an empty
        // grid.
        gridMenu.setParams(buildCardMenuParams());

        setWaitViewVisible(false);
    }

    /**
     * Builds up to six cards in a fixed order: Assignments, Quizzes, Discussions, Grades, Roster,
     * Course info. Assignments, Grades and Course info are always present; the other three depend
     * on feature flags. With all three flags off, the grid has three cards. Each click opens a
     * page for this courseId and then completes its ClickHandle.
     */
    private UIBGridMenu.CardMenuParams buildCardMenuParams() {
        List<AbstractUIBGridMenuOption.Params> menuOptions = new ArrayList<>();

        menuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity()).
                setDrawableResId(R.drawable.ic_tile_assignments).
                setTextResId(R.string.assignments).
                setOnClickListener(new AnalyticsClickListener(AnalyticsAction.COURSES_CARD_ASSIGNMENTS) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        openPage(new AssignmentsPage(mainView, courseId));
                        clickHandle.complete();
                    }
                }));
        // Only the single add call below is governed by this if, since there are no braces.
        if(controller.getCourseFeatures().isQuizzesEnabled())
        menuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity()).
                setDrawableResId(R.drawable.ic_tile_examsquizzes).
                setTextResId(R.string.quizzes).
                setOnClickListener(new AnalyticsClickListener(AnalyticsAction.COURSES_CARD_QUIZZES) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        openPage(new QuizzesPage(mainView, courseId));
                        clickHandle.complete();
                    }
                }));

        // Likewise braceless: only the Discussions card is conditional.
        if(controller.getCourseFeatures().isDiscussionsEnabled())
        menuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity()).
                setDrawableResId(R.drawable.ic_tile_discussions).
                setTextResId(R.string.discussions).
                setOnClickListener(new AnalyticsClickListener(AnalyticsAction.COURSES_CARD_DISCUSSIONS) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        openPage(new DiscussionsPage(mainView, courseId));
                        clickHandle.complete();
                    }
                }));

        menuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity()).
                setDrawableResId(R.drawable.ic_tile_grades).
                setTextResId(R.string.grades).
                setOnClickListener(new AnalyticsClickListener(AnalyticsAction.COURSES_CARD_GRADES) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        openPage(new GradesPage(mainView, courseId));
                        clickHandle.complete();
                    }
                }));


        if (controller.getCourseFeatures().isRosterEnabled()) menuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity()).
                setDrawableResId(R.drawable.ic_tile_roster).
                setTextResId(R.string.course_roster).
                setOnClickListener(new AnalyticsClickListener(AnalyticsAction.COURSES_CARD_ROSTER) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        openPage(new CourseRosterPage(mainView, courseId));
                        clickHandle.complete();
                    }
                }));

        menuOptions.add(new UIBCardMenuOption.Params(controller.getMainActivity()).
                setDrawableResId(R.drawable.ic_tile_courseinfo).
                setTextResId(R.string.course_info).
                setOnClickListener(new AnalyticsClickListener(AnalyticsAction.COURSES_CARD_INFO) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        openPage(new CourseSectionActions(mainView, courseId));
                        clickHandle.complete();
                    }
                }));

        UIBGridMenu.CardMenuParams menuParams = new UIBGridMenu.CardMenuParams(controller.getMainActivity());
        menuParams.setMenuContent(menuOptions);
        return menuParams;
    }

    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.SCHOOL_COURSE_HOME;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_school_course_home;
    }

    @Override
    protected void initComponents(View currentView) {
        setTitleComponentText(R.string.loading);

        REPullRecyclerView listView = currentView.findViewById(R.id.subpage_school_course_home_main_listview);
        adapter = new PagedListView<SchoolCourseAnnouncement>(controller.getMainActivity(), listView, UIBEmptyStateListFooter.Params.class, UIBSchoolCourseAnnouncementCompact.Params.class) {
            private void loadAnnouncements(final int offset, final int limit, @NonNull com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback<SchoolCourseAnnouncement> callback) {
                // With announcements disabled no request is made, and an empty list is reported
                // right away so the pager finishes with no rows.
                if (!announcementsEnabled) {
                    callback.onItemsLoaded(new ArrayList<SchoolCourseAnnouncement>());
                    return;
                }
                controller.getWebserviceAPI().getSchoolCourseAnnouncements(courseId, offset, limit, new GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>>() {
                    @Override
                    protected void requestResult(@Nullable ResourcesListResource<SchoolCourseAnnouncement> response) {
                        // The response is passed through as is, including null on failure; the
                        // pager's callback decides how to handle it.
                        callback.onResourceLoaded(response);
                    }
                });
            }
            // On the first page the course itself is fetched before the announcements
            @Override
            protected void loadPage(final int offset, final int limit, @NonNull com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback callback) {
                final SchoolCourse loadedCourse = course;
                // Offset 1 counts as the first page. The course is fetched only when it has not
                // been stored yet, so later reloads go straight to announcements and keep the
                // course already shown.
                if (offset == 1 && loadedCourse == null) {
                    controller.getWebserviceAPI().getSchoolCourse(courseId, new GetRequestCallBack<SchoolCourse>() {
                        @Override
                        protected void requestResult(@Nullable SchoolCourse course, int errorCode, String errorMessage) {
                            // The field is checked again because it may have been set after
                            // loadedCourse was captured. The page closes only if no course is
                            // available at all.
                            if (course == null && SchoolCourseHomePage.this.course == null) {
                                closeSubPageWithHttpErrorCode(errorCode);
                                return;
                            }

                            // A failed fetch never clears a course that is already stored.
                            if (course != null) SchoolCourseHomePage.this.course = course;
                            // Binding touches views, so it is posted to the UI thread. The
                            // announcement request below is started straight from the callback
                            // without waiting for the bind.
                            controller.getMainActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindLoadedCourse();
                                }
                            });

                            loadAnnouncements(offset, limit, callback);
                        }
                    });
                } else {
                    // Any later page, or a first page once the course is known, loads only
                    // announcements.
                    loadAnnouncements(offset, limit, callback);
                }
            }

            //ADAPTER

            @Override
            protected int getObjectId(@NonNull SchoolCourseAnnouncement announcement) {
                // The announcement id serves as the row identity for the pager.
                return announcement.id;
            }

            @Nullable
            @Override
            protected AbstractUIBParams createRowParams(@NonNull SchoolCourseAnnouncement announcement) {
                final int announcementId = announcement.id;
                // The read flag comes from user preferences when the row is built.
                final UIBSchoolCourseAnnouncementCompact.Params announcementParams = new UIBSchoolCourseAnnouncementCompact.Params(controller.getMainActivity(), announcement).setRead(controller.getModel().getUserPreferences().isAnnouncementRead(announcementId));
                announcementParams.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        // The course code is null if the course has not loaded; openAnnouncement
                        // receives that null.
                        String courseCode = null;
                        if (course != null) {
                            courseCode = course.course_code;
                        }
                        CourseAnnouncementActions.openAnnouncement(mainView, courseCode, announcementId);
                        // The read flag is re-read after opening, and the list is redrawn, so the
                        // row's read state updates at once.
                        announcementParams.setRead(controller.getModel().getUserPreferences().isAnnouncementRead(announcementId));
                        adapter.notifyDataSetChanged();
                        clickHandle.complete();
                    }
                });

                return announcementParams;
            }

            //FOOTER

            @Nullable
            @Override
            protected View createEmptyView() {
                // Returning null when announcements are disabled means no empty-state placeholder
                // appears under the grid.
                if(!announcementsEnabled ) return null;
                final UIBEmptyStateListFooter.Params params = new UIBEmptyStateListFooter.Params(controller.getMainActivity()).
                        setIconImageResId(R.drawable.empty_rocket).
                        setHintTitleText(R.string.announcements_empty_placeholder_text_title).
                        setHintBodyText(R.string.announcements_empty_placeholder_text_body);
                // The footer block is inflated right away and its view is handed to the pager.
                return UIBlocksContainer.createUIBlock(controller.getMainActivity(), params).getInflatedView();
            }
        };

        listView.setAdapter(adapter);

        // Pull-to-refresh is enabled only when there are announcements to reload.
        listView.setPullToRefreshMotionEnabled(announcementsEnabled);


        // Header views are added in order (grid, title, separator) and appear in that order above
        // the rows.
        gridMenu = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBGridMenu.class);
        adapter.addHeaderView(gridMenu.getInflatedView());

        UIBListSectionTitle title = UIBlocksContainer.createUIBlock(controller.getMainActivity(),
                new UIBListSectionTitle.Params(controller.getMainActivity()).
                        setTitleTextResId(R.string.announcements));
        adapter.addHeaderView(title.getInflatedView());
        // The title is added even when announcements are disabled and is hidden here, so the
        // header layout stays the same.
        title.setVisible(announcementsEnabled);

        UIBHorizontalSeparator separator = UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBHorizontalSeparator.Params(controller.getMainActivity()));
        adapter.addHeaderView(separator.getInflatedView());
    }

    @Override
    public void refreshUI() {
        super.refreshUI();
        // Reloading the pager runs loadPage again. The course is re-fetched only if it never
        // loaded.
        adapter.reload();
    }

    @Override
    public void viewAdded() {
        super.viewAdded();

        // Each time the view is added the list reloads, which also triggers the initial course
        // fetch.
        refreshUI();
    }
}
