/*
 * Builds the home screen as a RecyclerView whose rows are UI block params added to a ViewAdapter,
 * topped by a header that follows the scroll position. reloadData reads today's events, due dates
 * and a schedule snapshot from the schedule service, trims them, and stores them in three nullable
 * fields on the UI thread. refreshUIRun then clears the adapter and rebuilds every row from those
 * fields, the school configuration, the current persona and the unread notifications. A null list
 * shows a wait indicator and an empty one shows an add placeholder. Listeners registered in
 * initComponents, and viewAdded, start these reloads and rebuilds; both need the adapter and
 * header that initComponents creates.
 */
package com.jalladex.view.page.home;

import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.ColorHelper;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.controller.service.reschedule.model.courses.CourseEntry;
import com.jalladex.controller.service.reschedule.model.schedule.DueDate;
import com.jalladex.controller.service.reschedule.model.schedule.ScheduleSnapshot;
import com.jalladex.controller.service.reschedule.model.schedule.ScheduleTimeRange;
import com.jalladex.controller.service.reschedule.model.schedule.events.DeadlineEvent;
import com.jalladex.controller.service.reschedule.model.schedule.events.ScheduleEvent;
import com.jalladex.controller.service.reschedule.model.schedule.events.TimeSlotEvent;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.campusguide.CampusGuideNavigator;
import com.jalladex.view.page.campusguide.SearchResultsPage;
import com.jalladex.view.page.favorites.MyFavoritesPage;
import com.jalladex.view.page.notifications.NotificationsPage;
import com.jalladex.view.page.qrcode.QrCodePage;
import com.jalladex.view.page.schedule.SchedulePage;
import com.jalladex.view.page.schedule.items.AddItemPage;
import com.jalladex.view.page.schedule.event.AssignmentPage;
import com.jalladex.view.page.course.SchoolCourseHomePage;
import com.jalladex.view.page.coursesearch.CourseComparator;
import com.jalladex.view.page.coursesearch.CoursesPage;
import com.jalladex.view.page.schedule.items.duedates.DueDatesPage;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSearchField;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyListPlaceHolder;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItems;
import com.jalladex.view.uicomponents.uiblock.UIBHomeCourseItem;
import com.jalladex.view.uicomponents.uiblock.UIBHomeItem;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator3dp;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBSearchHeaderHome;
import com.jalladex.view.uicomponents.uiblock.UIBTimeSlotRow;
import com.jalladex.view.uicomponents.uiblock.UIBUserFavorites;
import com.jalladex.view.uicomponents.uiblock.UIBUserNotification;
import com.jalladex.view.uicomponents.uiblock.UIBWaitIndicator;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class HomePage extends BasePage2 {
    /**
     * Created in initComponents from the page view and the inflated dummy header. It receives
     * fresh HomeHeaderData on every rebuild and a scroll offset from the list's scroll listener.
     */
    private HomeHeader header;

    /**
     * Emptied and refilled on every refreshUIRun call, so the order of addItem calls there is the
     * on-screen order of the rows.
     */
    private ViewAdapter adapter;

    /**
     * Null means not loaded yet, and updateDueDates shows a wait indicator; empty means nothing is
     * due in the window and shows the add placeholder. It holds every due date in the window, but
     * at most three are rendered.
     */
    @Nullable
    private List<DueDate> dueDates         = null;

    /**
     * Output of prioritizeEvents, with the same null-versus-empty rule as dueDates. It can hold
     * more than three events, but only the first three become rows.
     */
    @Nullable
    private List<ScheduleEvent> todaysSchedule = null;

    /**
     * Null and empty are treated alike here: either one hides the whole courses section, with no
     * wait indicator.
     */
    @Nullable
    private List<CourseEntry>   courses        = null;

    private RERecyclerView recyclerView;

    /**
     * True while the search sub-page opened by searchClickListener is showing. It is passed into
     * the header data on each rebuild.
     */
    private boolean         searching = false;

    /**
     * Page of the favorites block. It is written by that block's callback and handed back on the
     * next rebuild, so rebuilding the list keeps the page the user is on.
     */
    private int pageIndex = 0;

    /**
     * Opens search from the header. It scrolls the list to the top, marks the page as searching,
     * rebuilds so the header gets searching = true, then opens a search results sub-page that uses
     * this page's header-style field and system bar colours.
     */
    private final View.OnClickListener searchClickListener = new AnalyticsClickListener(AnalyticsAction.OPEN_SEARCH_CLICK) {
        @Override
        public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
            // The scroll is posted to the RecyclerView's queue instead of running inline inside
            // the click handler.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                }
            });

            // The flag has to be set before refreshUIRun, because the rebuild copies it into the
            // header data.
            searching = true;
            refreshUIRun();
            openPage(new SearchResultsPage(mainView) {
                @Override
                public void closeSubPage() {
                    // Closing the sub-page clears the flag and rebuilds HomePage, so the header
                    // returns to its non-searching state.
                    super.closeSubPage();
                    searching = false;
                    HomePage.this.refreshUIRun();
                }

                @Override
                protected @NonNull AbstractUIBSearchField createSearchField() {
                    // The search page gets the home search header block as its input field instead
                    // of its default one.
                    return UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBSearchHeaderHome.class);
                }

                @Override
                protected int getSystemBarColor() {
                    return HomePage.this.getSystemBarColor();
                }

                @Override
                protected boolean isSystemBarColorLight() {
                    return HomePage.this.isSystemBarColorLight();
                }
            });

            clickHandle.complete();
        }
    };

    public HomePage(final @NonNull MainView mainView) {
        super(mainView);
    }

    /**
     * Reads the QR and security button flags from AppController and applies them both to this
     * page's buttons and to the header. It then reapplies the accessibility traversal order,
     * because getAccTravOrderViewIds lists both header buttons and their visibility may have just
     * changed.
     */
    private void updateButtons() {
        final boolean showQr       = AppController.isQrButtonEnabled(controller);
        final boolean showSecurity = AppController.isSecurityButtonEnabled(controller);

        setQRButtonVisible(showQr);
        setSecurityButtonVisible(showSecurity);

        header.setButtonsVisible(showQr, showSecurity);

        applyAccTravOrder();
    }

    /**
     * Runs in two UI-thread steps around a fetch that runs on the caller's thread. The first step
     * rebuilds with the current data. The second stores the trimmed results and rebuilds again.
     * Lists that already hold items stay on screen until the new data replaces them.
     */
    private void reloadData() {
        // Read once, before the first post, so the check below uses the sync state at the moment
        // reloadData was called.
        final boolean syncRunning = controller.getServices().getSyncService().isRunning();
        controller.getMainActivity().runOnUiThread(new Runnable() { public void run() {
            // While a sync is running, an empty result may not be final. Resetting empty lists to
            // null shows a wait indicator instead of a "nothing scheduled" or "no due dates"
            // placeholder. Non-empty lists are kept as they are.
            if (syncRunning) {
                if (todaysSchedule != null && todaysSchedule.isEmpty()) {
                    todaysSchedule = null;
                }

                if (dueDates != null && dueDates.isEmpty()) {
                    dueDates = null;
                }
            }

            refreshUIRun();
        }});

        // These schedule service reads run on whatever thread called reloadData, for example the
        // schedule listener's thread, not inside the posted runnables.
        final ScheduleTimeRange timeRange = controller.getServices().getScheduleService().getTodayTimeRange();

        final List<ScheduleEvent> events = controller.getServices().getScheduleService().getEventSource().getEvents(timeRange);

        final List<DueDate> dueDates = controller.getServices().getScheduleService().getDueDates();

        final ScheduleSnapshot snapshot = controller.getServices().getScheduleService().getSnapshot();

        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both helpers mutate the lists they are given, so they get copies of the schedule
                // service's; they run on the UI thread after the fetch.
                HomePage.this.todaysSchedule = prioritizeEvents(new ArrayList<>(events));
                HomePage.this.dueDates = keepNextWeekDueDates(new ArrayList<>(dueDates));
                // filterActiveCourses sorts the list it receives in place, here the one returned
                // by CourseEntry.fromSnapshot.
                HomePage.this.courses  = filterActiveCourses(CourseEntry.fromSnapshot(snapshot));

                refreshUIRun();
            }
        });
    }

    /**
     * Both bounds are inclusive: a deadline exactly at the window start or exactly at the window
     * end is kept. It compares the deadline's start time in epoch milliseconds.
     */
    private static boolean isOutsideWindow(final @NonNull DueDate dueDate,
            final long startTimeEpochMillis, final long endTimeEpochMillis) {
        final long dueDateEpochMillis = dueDate.deadline.getStartTimeEpochMillis();

        if (dueDateEpochMillis > endTimeEpochMillis) {
            return true;
        }

        if (dueDateEpochMillis < startTimeEpochMillis) {
            return true;
        }

        return false;
    }

    /**
     * Trims the given list in place and returns that same list, keeping the original order. The
     * window runs from local midnight today to local midnight seven days later. For example, a
     * deadline at 23:59 six days ahead is kept, while one at 00:01 on the seventh day is removed.
     */
    @NonNull
    private static List<DueDate> keepNextWeekDueDates(final @NonNull List<DueDate> dueDates) {
        final GregorianCalendar today = new GregorianCalendar();
        final long currentTime = System.currentTimeMillis();
        today.setTimeInMillis(currentTime);
        final int year  = today.get(Calendar.YEAR);
        final int month = today.get(Calendar.MONTH);
        final int day   = today.get(Calendar.DAY_OF_MONTH);

        // clear() wipes the time-of-day fields, so setting only year, month and day leaves the
        // calendar at local midnight of today.
        today.clear();
        today.set(Calendar.YEAR,  year);
        today.set(Calendar.MONTH, month);
        today.set(Calendar.DAY_OF_MONTH, day);

        final GregorianCalendar gc = new GregorianCalendar();
        gc.clear();
        gc.set(Calendar.YEAR,  year);
        gc.set(Calendar.MONTH, month);
        // GregorianCalendar is lenient by default, so a day past the month's end rolls over. For
        // example, day 28 of a 30-day month plus 7 gives day 35, which resolves to the 5th of the
        // next month.
        gc.set(Calendar.DAY_OF_MONTH, day + 7);
        final long endTimeEpochMillis = gc.getTimeInMillis();

        // Removing while walking backwards leaves the indices of the entries not yet visited
        // unchanged.
        for (int i = dueDates.size() - 1; i >= 0; --i) {
            final DueDate dueDate = dueDates.get(i);

            // The window starts at today's midnight, so what was due earlier today stays (shown
            // as overdue). It ends at local midnight seven days ahead.
            if (isOutsideWindow(dueDate, today.getTimeInMillis(), endTimeEpochMillis)) {
                dueDates.remove(i);
            }
        }

        return dueDates;
    }

    /**
     * Sorts the given list in place with CourseComparator and copies the courses that are active
     * now into a new list. It skips entries whose course or settings are null and keeps only the
     * first entry for each course id in sorted order. Returns an empty list when the input is
     * null.
     */
    @NonNull
    private List<CourseEntry> filterActiveCourses(@Nullable List<CourseEntry> courseEntries) {
        List<CourseEntry> filteredCourseEntries = new ArrayList<>();
        if (courseEntries == null) {
            return filteredCourseEntries;
        }

        Collections.sort(courseEntries, CourseComparator.INSTANCE);
        // Course ids already taken. A later entry with the same id, for example a second settings
        // row for one course, is skipped.
        Set<Integer> addedCourseIds = new TreeSet<>();
        // The course settings bounds are compared in epoch seconds, so the current time is
        // converted from milliseconds.
        long currentTimeEpochInSeconds = System.currentTimeMillis() / 1000;
        for (CourseEntry courseEntry : courseEntries) {
            if (courseEntry.course == null || courseEntry.settings == null) {
                continue;
            }

            if (addedCourseIds.contains(courseEntry.course.id)) {
                continue;
            }

            // A value of -1 leaves that bound open, and both real bounds are strict. For example,
            // with now = 1000: from = -1 and until = 1500 is kept, from = 900 and until = -1 is
            // kept, and until = 1000 is dropped, because until must be greater than now.
            if ((courseEntry.settings.active_from == -1 && courseEntry.settings.active_until == -1) ||
                    (courseEntry.settings.active_from == -1 && courseEntry.settings.active_until > currentTimeEpochInSeconds) ||
                    (courseEntry.settings.active_from < currentTimeEpochInSeconds && courseEntry.settings.active_until == -1) ||
                    (courseEntry.settings.active_from < currentTimeEpochInSeconds && courseEntry.settings.active_until > currentTimeEpochInSeconds)) {
                filteredCourseEntries.add(courseEntry);
                addedCourseIds.add(courseEntry.course.id);
            }
        }
        return filteredCourseEntries;
    }

    /**
     * Reorders and trims today's events, and also mutates the list it is given. The first pass
     * removes all DeadlineEvents and moves priority TimeSlotEvents into the result. If at least
     * three priority events exist, only those are returned. Otherwise the remaining events follow
     * them, with finished ones dropped from the front while more than three would remain.
     */
    @NonNull
    private List<ScheduleEvent> prioritizeEvents(final @NonNull List<ScheduleEvent> todaysSchedule) {
        final List<ScheduleEvent> result = new ArrayList<>();
        for (int i = todaysSchedule.size() - 1; i >= 0; --i) {
            final ScheduleEvent event = todaysSchedule.get(i);

            if (event instanceof DeadlineEvent) {
                //don't show deadlines
                todaysSchedule.remove(i);
            } else if (event instanceof TimeSlotEvent && event.isPriority()) {
                // Inserting at index 0 during a backwards walk leaves the priority events in the
                // order they had in the input.
                result.add(0, event);
                todaysSchedule.remove(i);
            }
        }

        if (result.size() >= 3) {
            return result;
        }

        final long currentTime = System.currentTimeMillis();

        // drop already finished events while more than 3 would be shown
        int i = 0;
        while (i < todaysSchedule.size() && result.size() +  todaysSchedule.size() > 3) {
            final ScheduleEvent event = todaysSchedule.get(i);

            if (event.getEndTimeMillis() < currentTime) {
                todaysSchedule.remove(i);
            } else {
                ++i;
            }
        }

        // Worked case: one priority event plus [A finished, B finished, C, D] gives a total of 5.
        // The loop removes A (total 4), then B (total 3), stops, and returns [priority, C, D].
        // Finished events that come after the point where the total reaches three stay in the
        // list.
        result.addAll(todaysSchedule);

        return result;
    }

    /**
     * Appends the due-dates section: a title with a "view all" action, then a wait indicator, the
     * empty placeholder, or up to three rows, then a separator.
     */
    @UiThread
    private void updateDueDates() {
        adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity())
                .setTitleTextResId(Integer.valueOf(R.string.due_dates))
                .setActionButtonText(R.string.view_all)
                .setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.VIEW_ALL_DEADLINES) {
                    @Override
                    public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                        openPage(new DueDatesPage(mainView));

                        clickHandle.complete();
                    }
                })
        );

        if (dueDates == null) {
            adapter.addItem(new UIBWaitIndicator.Params(controller.getMainActivity()));
        } else if (dueDates.isEmpty()) {
            adapter.addItem(new UIBEmptyListPlaceHolder.Params(controller.getMainActivity())
                    .setTitleTextResId(R.string.no_due_dates)
                    .setActionButtonText(R.string.add)
                    .setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.HOME_EMPTY_ADD_NEW_DUE_DATE) {
                        @Override
                        public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                            openPage(new AddItemPage(mainView, null, UserEvent.UserEventType.TODO, null));
                            clickHandle.complete();
                        }
            }));
        } else {
            final long currentTime = System.currentTimeMillis();
            for (int i = 0; i < dueDates.size() && i < 3; ++i) {
                final DueDate dueDate = dueDates.get(i);

                // The row's circle colour comes from the due date's source.
                final int color = ColorHelper.getColor(controller.getMainActivity(), dueDate.source);

                final UIBHomeItem.Params params = new UIBHomeItem.Params(controller.getMainActivity())
                        .setCircleColor(color)
                        .setTitleText(dueDate.deadline.title)
                        .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.HOME_DUE_DATE_CLICK) {
                            @Override
                            public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                                openPage(new AssignmentPage(mainView, dueDate.deadline.id, UserEvent.UserEventType.TODO));
                                clickHandle.complete();
                            }
                        });

                // A deadline earlier than now gets a red "overdue" hint instead of a time. At load
                // time the filter keeps nothing before today's midnight, so these are deadlines
                // that passed earlier that day.
                if (dueDate.deadline.getStartTimeEpochMillis() < currentTime) {
                    params.setHintText(controller.getMainActivity().getString(R.string.overdue));
                    params.setHintTextColorRes(R.color.red);
                } else {
                    params.setHintText(RETimeFormatter.readyHomeDueDateTimeToString(controller.getMainActivity(),
                            RETimeFormatter.TimeConverter.fromEpochMillis(dueDate.deadline.getStartTimeEpochMillis())));
                }

                adapter.addItem(params);
            }
        }

        adapter.addItem(new UIBHorizontalSeparator3dp.Params(controller.getMainActivity()));
    }

    /**
     * Appends today's schedule section in the same shape as the due-dates section: a title with
     * "view all", then a wait indicator, placeholder or up to three events, then a separator.
     */
    @UiThread
    private void updateTodaysSchedule() {
        adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity())
                .setTitleTextResId(Integer.valueOf(R.string.todays_schedule))
                .setActionButtonText(R.string.view_all)
                .setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.VIEW_ALL_SCHEDULE) {
                    @Override
                    public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                        openPage(new SchedulePage(mainView));

                        clickHandle.complete();
                    }
                })
        );

        if (todaysSchedule == null) {
            adapter.addItem(new UIBWaitIndicator.Params(controller.getMainActivity()));
        } else if (todaysSchedule.isEmpty()) {
            adapter.addItem(new UIBEmptyListPlaceHolder.Params(controller.getMainActivity())
                    .setTitleTextResId(R.string.nothing_scheduled)
                    .setActionButtonText(R.string.add)
                    .setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.HOME_EMPTY_ADD_NEW_EVENT) {
                        @Override
                        public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                            openPage(new AddItemPage(mainView, null));
                            clickHandle.complete();
                        }
            }));
        } else {
            final GregorianCalendar calendar = new GregorianCalendar();

            final long currentTime = System.currentTimeMillis();
            calendar.setTimeInMillis(currentTime);
            final int month = calendar.get(Calendar.MONTH);
            final int day   = calendar.get(Calendar.DAY_OF_MONTH);
            final int year  = calendar.get(Calendar.YEAR);
            calendar.clear();
            calendar.set(Calendar.YEAR,  year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.DAY_OF_MONTH, day + 1);
            for (int i = 0; i < todaysSchedule.size() && i < 3; ++i) {
                final ScheduleEvent scheduleEvent = todaysSchedule.get(i);

                // The hint is the event's time text produced by UIBTimeSlotRow with its flag set
                // to true. The circle colour comes from the event's colour source.
                final String timeText = UIBTimeSlotRow.getTimeText(controller.getMainActivity(), scheduleEvent, true);

                final int color = ColorHelper.getColor(controller.getMainActivity(), scheduleEvent.getColorSource());

                adapter.addItem(new UIBHomeItem.Params(controller.getMainActivity())
                        .setCircleColor(Integer.valueOf(color))
                        .setTitleText(scheduleEvent.getTitle())
                        .setHintText(timeText)
                        .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.HOME_TODAY_EVENT_CLICK) {
                            @Override
                            public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                                // UIBTimeSlotRow may return no action for an event. In that case
                                // the click only completes the handle.
                                final Runnable runnable = UIBTimeSlotRow.getOnTimeSlotClickAction(mainView, scheduleEvent);
                                if (runnable != null) {
                                    runnable.run();
                                }
                                clickHandle.complete();
                            }
                        })
                );
            }
        }

        adapter.addItem(new UIBHorizontalSeparator3dp.Params(controller.getMainActivity()));
    }

    /**
     * Appends the courses section only when there are filtered courses. Unlike the other sections
     * it shows every course, with no cap at three and no wait indicator.
     */
    @UiThread
    private void updateMyCourses() {
        if (courses == null || courses.isEmpty()) return;

        adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity())
                .setTitleTextResId(Integer.valueOf(R.string.my_courses))
                .setActionButtonText(R.string.view_all)
                .setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.VIEW_ALL_COURSES) {
                    @Override
                    public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                        openPage(new CoursesPage(mainView));
                        clickHandle.complete();
                    }
                })
        );

        for (CourseEntry courseEntry : courses) {
            final SchoolCourse course = courseEntry.course;
            if (course == null) continue;

            final int color = ColorHelper.getColor(controller.getMainActivity(), courseEntry.settings);

            // Courses whose isOnGoing() returns true get the globe icon; all others get the
            // courses icon. The icon colour comes from the course entry's settings.
            int courseIcon = course.isOnGoing() ? R.drawable.ic_globe : R.drawable.ic_profile_courses;

            adapter.addItem(new UIBHomeCourseItem.Params(controller.getMainActivity())
                    .setIconResId(Integer.valueOf(courseIcon))
                    .setIconColor(Integer.valueOf(color))
                    .setTitleText(course.course_name)
                    .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
                        @Override
                        public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                            // The course is captured here so each row opens its own course id. The
                            // page is opened through mainView directly.
                            mainView.openPage(new SchoolCourseHomePage(mainView, course.id));
                            clickHandle.complete();
                        }
                    })
            );
        }

        adapter.addItem(new UIBHorizontalSeparator3dp.Params(controller.getMainActivity()));
    }

    /**
     * The QR button opens the QR code page. The security button below hands off to
     * controller.openSecurity.
     */
    @Override
    protected void actionQRButton(final @NonNull ClickHandle clickHandle) {
        openPage(new QrCodePage(mainView));
        clickHandle.complete();
    }

    @Override
    protected void actionSecurityButton(final @NonNull ClickHandle clickHandle) {
        controller.openSecurity();

        clickHandle.complete();
    }

    /**
     * Accessibility focus starts on the header's search box button, which also comes after the
     * header items in the traversal order.
     */
    @Override
    protected int getAccFirstViewId() {
        return R.id.component_home_page_header_search_box_button;
    }

    /**
     * Traversal order: the QR button, the header title text, the header title image, the security
     * button, then the search box and finally the main list. The first four go through
     * addViewToInitAccTravOrder with the looked-up views.
     */
    @Override
    protected void getAccTravOrderViewIds(final @NonNull List<Integer> allIds) {
        addViewToInitAccTravOrder(allIds, view.findViewById(R.id.header_qr_button));
        addViewToInitAccTravOrder(allIds, view.findViewById(R.id.component_home_page_header_title_textview));
        addViewToInitAccTravOrder(allIds, view.findViewById(R.id.component_home_page_header_title_imageview));
        addViewToInitAccTravOrder(allIds, view.findViewById(R.id.header_security_button));
        // These two ids are added directly rather than through a looked-up view.
        allIds.add(R.id.component_home_page_header_search_box_button);
        allIds.add(R.id.page_home_main_listview);
    }

    @Override
    public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.HOME_PAGE;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.page_home;
    }

    /**
     * SOFT_INPUT_ADJUST_PAN pans the window to keep the focused field visible instead of resizing
     * the layout when the keyboard opens.
     */
    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    }

    /**
     * The branding colour is passed through withAlpha with an alpha of 1.0f. The search sub-page
     * reuses this value and isSystemBarColorLight.
     */
    @Override
    protected int getSystemBarColor() {
        return DialogUtils.withAlpha(AppTheme.getBrandingColor(controller.getMainActivity()), 1.0f);
    }

    @Override
    public @NonNull Integer getAccTravFirstBodyViewId() {
        return R.id.page_home_main_listview;
    }

    /**
     * Sets up the list, the header and the adapter, and registers the listeners that drive
     * reloads. It must run before refreshUIRun or updateButtons, which both use header and
     * adapter.
     */
    @Override
    protected void initComponents(final View view) {
        recyclerView = view.findViewById(R.id.page_home_main_listview);

        // The dummy header is inflated without a parent. It becomes the adapter's header view and
        // is also handed to HomeHeader along with the page view.
        View dummyHeader = DialogUtils.getLayoutInflater(controller.getMainActivity())
                .inflate(R.layout.component_home_page_dummy_header, null);

        header = new HomeHeader(controller, view, dummyHeader);

        // Every params class this page passes to addItem appears in this list.
        // UIBFeaturedItem.Params is used inside UIBFeaturedItems.
        adapter = new ViewAdapter(controller.getMainActivity(),
                UIBEmptyListPlaceHolder .Params.class,
                UIBFeaturedItem         .Params.class,
                UIBFeaturedItems        .Params.class,
                UIBHomeItem             .Params.class,
                UIBListSectionTitle     .Params.class,
                UIBSearchHeaderHome     .Params.class,
                UIBUserFavorites        .Params.class,
                UIBWaitIndicator        .Params.class,
                UIBHorizontalSeparator3dp.Params.class,
                UIBHomeCourseItem       .Params.class
        );

        adapter.setHeaderView(dummyHeader);

        adapter.setItemEventListener(null);

        recyclerView.setAdapter(adapter);

        // Schedule changes trigger a full reloadData, called on the listener's own thread;
        // reloadData posts its UI work itself.
        addScheduleListener(new ScheduleListener() {
            @Override
            public void onScheduleChanged() {
                reloadData();
            }
        });

        // Each model callback hops onto the UI thread before touching the adapter or header.
        // Persona, notification, favorites and school changes only rebuild rows from data already
        // held; none of them reloads the schedule data.
        addModelListener(new ModelListener() {
            @Override
            public void onPersonaChanged() {
                controller.getMainActivity().runOnUiThread(new Runnable() { public void run() {
                    refreshUIRun();
                }});
            }

            @Override
            public void onNotificationsChanged() {
                controller.getMainActivity().runOnUiThread(new Runnable() { public void run() {
                    refreshUIRun();
                }});
            }

            // App configuration changes affect both the button flags and the config-driven rows,
            // so both are updated. User changes below only update the buttons.
            @Override
            public void onAppConfigurationChanged() {
                controller.getMainActivity().runOnUiThread(new Runnable() { public void run() {
                    updateButtons();
                    refreshUIRun();
                }});
            }

            @Override
            public void onUserChanged() {
                controller.getMainActivity().runOnUiThread(new Runnable() { public void run() {
                    updateButtons();
                }});
            }

            @Override
            public void onUserFavoritesChanged() {
                controller.getMainActivity().runOnUiThread(new Runnable() { public void run() {
                    refreshUIRun();
                }});
            }

            @Override
            public void onSchoolChanged() {
                controller.getMainActivity().runOnUiThread(new Runnable() { public void run() {
                    refreshUIRun();
                }});
            }
        });

        // Sets the initial button visibility. This needs header, which is created above.
        updateButtons();

        // Feeds the header the scroll position of the list's first item.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The field is used rather than the callback parameter of the same name; both
                // refer to the same list here.
                RecyclerView.LayoutManager layoutManager = HomePage.this.recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // While position 0 is on screen, its negated top is the scrolled distance. For
                // example, a top of -40 gives an offset of 40. Once position 0 scrolls away, the
                // offset becomes null.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    View firstView = linearLayoutManager.findViewByPosition(0);
                    if (firstView == null) {
                        return;
                    }
                    int top = firstView.getTop();
                    header.setScrollOffset(Integer.valueOf(-top));
                } else {
                    header.setScrollOffset(null);
                }
            }
        });
    }

    @Override
    @UiThread
    protected void refreshUIRun() {
        HomeRefreshHelper.refresh(mainView);

        // Every section is rebuilt from scratch on each call, in order: featured tiles and
        // favorites (only with a configuration), today's schedule, due dates and courses (each
        // gated by the persona), then unread notifications.
        adapter.clearItems();

        final School school = controller.getModel().getSchoolInfo().getSchool();
        final AppConfiguration config = controller.getModel().getSchoolInfo().getAppConfiguration();
        final SchoolPersona persona = controller.getPersonaState().getCurrentPersona();

        // The short name falls back to an empty string when either the school or the configuration
        // is missing.
        final String schoolShortName = school == null || config == null ? "" : school.short_name;
        final int brandingColor = AppTheme.getBrandingColor(controller.getMainActivity());
        final HomeHeader.HomeHeaderData headerData = new HomeHeader.HomeHeaderData(schoolShortName,
                config == null ? null : config.school_name_logo_url, brandingColor, searchClickListener, searching);
        header.setData(headerData);

        // With no app configuration, the featured tiles, the favorites title and the favorites
        // block are all omitted.
        if (config != null) {
            final List<CampusGuideTile> featuredTiles = config.getFeaturedTiles();
            // The featured strip and its separator appear only when the configuration lists at
            // least one tile.
            if (!featuredTiles.isEmpty()) {
                final List<UIBFeaturedItem.Params> featuredItems = new ArrayList<>();
                for (final CampusGuideTile tile : featuredTiles) {
                    featuredItems.add(new UIBFeaturedItem.Params(controller.getMainActivity())
                            .setImageURL(controller.getUrlProvider().buildImageUrl(tile.img_url))
                            .setUseBrandingColor(true)
                            .setTitleText(tile.name)
                            .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.HOME_FEATURED_TILE_CLICK) {
                                @Override
                                public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                                    CampusGuideNavigator.openTile(mainView, tile, clickHandle);
                                }
                            })
                    );
                }

                adapter.addItem(new UIBFeaturedItems.Params(controller.getMainActivity())
                        .setFeaturedItems(featuredItems)
                );
                adapter.addItem(new UIBHorizontalSeparator3dp.Params(controller.getMainActivity()));
            }

            adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity())
                    .setTitleTextResId(R.string.favorites)
                    .setActionButtonText(R.string.edit)
                    .setActionButtonContentDescriptionTextResId(R.string.edit)
                    .setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.OPEN_EDIT_FAVORITES_PAGE) {
                        @Override
                        public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                            openPage(new MyFavoritesPage(mainView));

                            clickHandle.complete();
                        }
                    })
            );

            final List<UserFavorite> userFavorites = controller.getModel().getUserInfo().getUserFavorites();

            // The block is capped at the configuration's maximum favourite count. It starts on the
            // saved pageIndex and reports page changes back through the callback below.
            adapter.addItem(new UIBUserFavorites.Params(controller.getMainActivity())
                    .setUserFavorites(userFavorites)
                    .setMaxFavoritesCount(config.max_num_user_favorites)
                    .setPageIndex(pageIndex)
                    .setPageIndexChangedCallback(new ResultCallback2() {
                        public void onPageIndexChanged(final @NonNull Integer result) {
                            pageIndex = result;
                        }

                        @Override
                        public void result(@NonNull Object result) {
                            // result() receives the page index as an Object and casts it to
                            // Integer before storing it.
                            onPageIndexChanged((Integer) result);
                        }
                    })
            );

            adapter.addItem(new UIBHorizontalSeparator3dp.Params(controller.getMainActivity()));
        }

        // With no current persona, all three persona-gated sections are skipped.
        if (persona != null && persona.home_todays_schedule_enabled) {
            updateTodaysSchedule();
        }

        if (persona != null && persona.home_due_dates_enabled) {
            updateDueDates();
        }

        if (persona != null && persona.home_my_courses_enabled) {
            updateMyCourses();
        }

        //notifications
        final List<UserNotification> userNotifications = controller.getNotificationManager().getUnreadNotifications();
        // The notifications section appears only when there are unread notifications, and it shows
        // at most the first three.
        if (!userNotifications.isEmpty()) {
            adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity())
                    .setTitleTextResId(R.string.unread_notifications)
                    .setActionButtonText(R.string.view_all)
                    .setActionButtonAction(new AnalyticsClickListener(AnalyticsAction.VIEW_ALL_NOTIFICATIONS) {
                        @Override
                        public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                            openPage(new NotificationsPage(mainView));

                            clickHandle.complete();
                        }
                    })
            );
            for (int i = 0; i < userNotifications.size() && i < 3; ++i) {
                final UserNotification userNotification = userNotifications.get(i);

                // Types 301 and 302 get a red circle; every other type gets orange.
                final boolean isUrgentNotification = userNotification.notification_type == 301
                        || userNotification.notification_type == 302;

                final int circleColor = DialogUtils.getColor(controller.getMainActivity(),
                        isUrgentNotification ? R.color.red : R.color.orange);

                String title;
                String text;
                // For these four types the rendered notification text carries its own title line.
                // Text up to the first newline becomes the title and the rest becomes the
                // description. For example, "Line A\nLine B" gives the title "Line A" and the
                // description "Line B".
                if (userNotification.notification_type == -3
                        || userNotification.notification_type == 301
                        || userNotification.notification_type == 302
                        || userNotification.notification_type == 201) {
                    text = UIBUserNotification.getUserNotificationText(controller.getMainActivity(), userNotification).toString();
                    final int firstNewLineIndex = text.indexOf('\n');
                    if (firstNewLineIndex == -1) {
                        //no title line: the whole text is shown as the description
                        title = null;
                    } else {
                        String emergencyLevel = "";
                        // Only type 301 gets a prefix, and only when extra_obj_id is 0 or 1, each
                        // mapped to its own string resource. Any other value leaves the prefix
                        // empty.
                        if (userNotification.notification_type == 301) {
                            if (userNotification.extra_obj_id == 0) {
                                emergencyLevel = controller.getMainActivity().getString(R.string.notification_emergency_prefix);
                            } else if (userNotification.extra_obj_id == 1) {
                                emergencyLevel = controller.getMainActivity().getString(R.string.notification_urgent_prefix);
                            }
                        }

                        title = emergencyLevel + text.substring(0, firstNewLineIndex);
                        text = text.substring(firstNewLineIndex + 1);
                    }
                } else {
                    title = NotificationsPage.getNotificationTitle(controller.getMainActivity(), userNotification);
                    text = UIBUserNotification.getUserNotificationText(controller.getMainActivity(), userNotification).toString();
                }

                // The hint is a past-time string built from the notification's update time in
                // epoch seconds.
                String time = RETimeFormatter.pastMessageTimeToString(controller.getMainActivity(),
                        RETimeFormatter.TimeConverter.fromEpochSeconds(userNotification.content_updated_time_epoch));

                adapter.addItem(new UIBHomeItem.Params(controller.getMainActivity())
                        .setCircleColor(Integer.valueOf(circleColor))
                        .setTitleText(title)
                        .setDescriptionText(text)
                        .setHintText(time)
                        .setOnClickListener(new AnalyticsClickListener(AnalyticsAction.UNDEFINED) {
                            @Override
                            public void onClickImpl(final View v, final @NonNull ClickHandle clickHandle) {
                                NotificationsPage.openNotification(controller, userNotification);
                                clickHandle.complete();
                            }
                        })
                );
            }

            adapter.addItem(new UIBHorizontalSeparator3dp.Params(controller.getMainActivity()));
        }

        // One full notifyDataSetChanged follows the rebuild, since the item list was cleared and
        // refilled rather than edited.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isSystemBarColorLight() {
        return false;
    }

    /**
     * Each time the page's view is added, the data is reloaded. The first rebuild inside
     * reloadData shows wait indicators until the lists arrive.
     */
    @Override
    public void viewAdded() {
        super.viewAdded();

        reloadData();
    }
}
