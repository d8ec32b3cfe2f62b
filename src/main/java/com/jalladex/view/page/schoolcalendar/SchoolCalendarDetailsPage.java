/*
 * Shows one school calendar as a page: a header of UI blocks with the name, links, description,
 * events and due dates or group rows sits above a wall list, with subscribe and join-group buttons
 * below. Each refresh in refreshUIImpl starts two loads: the group lookup and the
 * calendar-then-events request. Both count down one shared two-slot counter through
 * countDownAndFinish, and the load that reaches zero posts updateContent to the UI thread.
 * updateContent sorts the loaded events and builds the no-group layout or the group layout. It
 * then sets the header and button visibility. Schedule, model and session listeners start new
 * refreshes.
 */
package com.jalladex.view.page.schoolcalendar;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.accessibility.ViewUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.analytics.actions.params.links.LinkClickAnalytics;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.members.MembersPage;
import com.jalladex.view.page.community.StoreSettingsPage;
import com.jalladex.view.page.community.wall.AccessibilityPage;
import com.jalladex.view.page.community.wall.helper.WallScrollHelper;
import com.jalladex.view.page.activity.MyActivityPage;
import com.jalladex.view.page.schedule.event.AssignmentPage;
import com.jalladex.view.uicomponents.DueDatesSectionView;
import com.jalladex.view.uicomponents.uiblock.UIBCalendar;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBDueDates;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItems;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBLinkPreviewsGroup;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBMyActivity;
import com.jalladex.view.uicomponents.uiblock.UIBPerson;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchoolCalendarDetailsPage extends BasePage2 implements AccessibilityPage {
	
	/**
	 * Fixed for the page's lifetime and used for every request, the schedule lookups, the
	 * pending-operation check and analytics.
	 */
	private final int calendarId;
	private final @Nullable Integer optionalId;
	/**
	 * Both constructors set this to null, so in loadCalendarData a missing calendar response
	 * closes the page instead of falling back.
	 */
	private final UserCalendar defaultCalendar;
	
	private final List<UserEvent> events = new ArrayList<>();
	private final List<UserEvent> todoEvents = new ArrayList<>();
	
	/**
	 * Holds the group id used by the join and members clicks and by updateContent to choose the
	 * layout; refreshUIImpl sets it.
	 */
	private WallScrollHelper wallHelper;
	private View subscribeButtonContainer;
	private View joinGroupButtonContainer;
	private UIBlocksContainer blocksContainer;
	
	/**
	 * Stays null until the first calendar response, so settings clicks and updateContent do
	 * nothing before then.
	 */
	private @Nullable
	UserCalendar calendar;
	/**
	 * Taken from the social groups model, or else from the first element of the calendar-groups
	 * response; null selects the calendar-only layout with due dates and the subscribe button.
	 */
	private @Nullable
	SocialGroup group;

	public SchoolCalendarDetailsPage(@NonNull MainView mainView, int calendarId) {
		this(mainView, calendarId, null);
	}

	public SchoolCalendarDetailsPage(@NonNull MainView mainView, int calendarId, @Nullable Integer optionalId) {
		super(mainView);
		this.calendarId = calendarId;
		defaultCalendar = null;
		calendar = null;
		this.optionalId = optionalId;
	}

	@Override
	@Nullable
	public Integer getOptionalId() { return optionalId; }
	
	@Override
	protected void actionSettingsButton(@NonNull ClickHandle clickHandle) {
		// Settings clicks are ignored until a calendar has loaded.
		if (calendar == null) { return; }
		
		// A calendar with a group opens the store settings for that group, and one without opens
		// the calendar's own settings.
		Integer groupId = group == null ? null : group.id;
		// show store or calendar settings
		if (groupId == null)
			openPage(new CalendarSettingsPage(mainView, calendar));
		else
			openPage(new StoreSettingsPage(mainView, groupId));
		// Reports the calendar id as the clicked item.
		clickHandle.completeWithItemId(calendar.id);
	}
	
	int getCalendarId() {
		return calendarId;
	}
	
	boolean hasGroup() {
		return group != null;
	}
	
	public @Nullable
	UserCalendar getCalendar() {
		return calendar;
	}
	
	@Override
	public @Nullable Integer getAccTravFirstBodyViewId() {
		return R.id.page_wall_threads_list;
	}
	
	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SCHOOL_CALENDAR_DETAILS;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_school_calendar_details;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.calendar_details;
	}
	
	@Override
	public void initComponents(View contentView) {
		// Both header buttons start hidden; updateHeaderButtons later decides from the loaded
		// data.
		setSettingsButtonVisible(false);
		setSearchButtonVisible(false);
		
		PullToRefreshListViewContainer listViewContainer = contentView.findViewById(R.id.page_wall_threads_list);
		
		// the sub-page header has been added to the list view header using layout inflation
		View headerView = DialogUtils.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.subpage_school_calendar_details_header, null);
		ViewUtils.setImportantForAccessibility(headerView, ViewUtils.AccessibilityMode.NO);
		blocksContainer = headerView.findViewById(R.id.subpage_school_calendar_details_header_ui_block);
		listViewContainer.getListView().addHeaderView(headerView);
		
		subscribeButtonContainer = contentView.findViewById(R.id.subpage_school_calendar_details_subscribe_button_container);
		joinGroupButtonContainer = contentView.findViewById(R.id.subpage_school_calendar_details_join_group_button_container);
		contentView.findViewById(R.id.subpage_school_calendar_details_subscribe_button).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ADD_TO_TIMETABLE_BUTTON) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				addToTimetable();				
				clickHandle.complete();
			}
		});
		contentView.findViewById(R.id.subpage_school_calendar_details_join_group_button).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.JOIN_GROUP){
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				// The group id comes from wallHelper, which refreshUIImpl fills; with no group the
				// click does nothing.
				Integer groupId = wallHelper.getGroupId();
				if (groupId == null) { return; }
				setWaitViewVisible(true);
				// Once the membership request returns, the page refreshes whatever the result
				// value is, so the join button and settings follow the model.
				controller.getWebserviceAPI().setGroupMembership(groupId, true, new ResultCallback() {
					public void onJoinResult(@Nullable Boolean isMember) {
						refreshUI();
					}

					@Override
					public void result(@Nullable Object value) {
						onJoinResult((Boolean) value);
					}
				});
				
				clickHandle.complete();
			}});
		
		// The wall helper hides the header blocks with GONE and shows them again through the two
		// actions set below.
		wallHelper = new WallScrollHelper(controller, mainView, this, contentView);
		wallHelper.setOnHideHeaderAction(new Runnable() {
			@Override
			public void run() {
				blocksContainer.setVisibility(View.GONE);
			}
		});
		wallHelper.setOnShowHeaderAction(new Runnable() {
			@Override
			public void run() {
				blocksContainer.setVisibility(View.VISIBLE);
			}
		});

		addScheduleListener(new ScheduleListener() {
			// The subscription flag is captured when the listener is created, so a schedule change
			// refreshes the page only when the flag flips, for example false to true after the
			// SubscribeCalendarOperation from addToTimetable is processed.
			private boolean subscribed = isSubscribed();

			private boolean isSubscribed() {
				UserCalendar calendar = controller.getServices().getScheduleService().getCalendarsModel().getCalendar(calendarId);
				return calendar != null && calendar.is_subscribed;
			}

			@Override
			public void onScheduleChanged() {
				boolean isSubscribed = isSubscribed();
				if (subscribed == isSubscribed) {
					return;
				}

				subscribed = isSubscribed;
				refreshUI();
			}
		});

		addModelListener(new ModelListener() {
			@Override
			public void onModelChanged() {
				refreshUI();
			}
		});

		addSessionManagerListener(new SessionListener() {
			@Override
			public void onSessionChanged() {
				// Only session status 2 triggers a refresh; other status changes are ignored.
				if (controller.getSessionManager().getSessionStatus() == 2) {
					refreshUI();
				}
			}
		});

		// The traversal order is set without settings first; refreshUI then loads the data that
		// may show it.
		updateHeaderButtons(false);
		refreshUI();
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	/**
	 * Keeps events whose end, in epoch seconds, is later than now, and stops once six are kept.
	 * Now is normalized by StringUtils.normalizeTimeMillis and divided by 1000 to match event.end.
	 * For ten sorted events where the first two have ended, the result is the third through the
	 * eighth.
	 */
	private ArrayList<UserEvent> filterUpcomingEvents(@NonNull List<UserEvent> events) {
		ArrayList<UserEvent> upcomingEvents = new ArrayList<UserEvent>();
		long nowSecs = StringUtils.normalizeTimeMillis(System.currentTimeMillis())/1000;
		for (UserEvent event : events) {
			if (event.end > nowSecs) {
				upcomingEvents.add(event);
			}
			// The limit is checked after each add, so the result never holds more than six events.
			if (upcomingEvents.size() >= 6) { 
				break;
			}
		}
		return upcomingEvents;
	}
	private void updateHeaderButtons(boolean settingsVisible) {
		// Settings show when the caller says so, as for a group member, or when there is no group
		// and the loaded calendar is subscribed.
		settingsVisible = settingsVisible || (group == null && calendar != null && calendar.is_subscribed);
		setSettingsButtonVisible(settingsVisible);
		
		if (settingsVisible) {
			// The settings button is in the accessibility order only while it is visible; the body
			// view id is unboxed into the int array.
			ViewUtils.setTraversalOrder(getView(), new int[] {
					R.id.header_close_button,
					R.id.header_title_textview,
					R.id.header_search_button,
					R.id.header_settings_button,
					getAccTravFirstBodyViewId()
			});
		} else {
			ViewUtils.setTraversalOrder(getView(), new int[] {
					R.id.header_close_button,
					R.id.header_title_textview,
					getAccTravFirstBodyViewId()
			});
		}
	}
	
	/**
	 * Adds the name title, the link previews and the description where present, and a separator
	 * only if at least one of them was added.
	 */
	private void addCalendarInfoBlocks(@Nullable UserCalendar calendar) {
		if (calendar == null) { return; }
		
		boolean separatorBefore = false;
		if (!StringUtils.isNullOrEmpty(calendar.name)) {
			separatorBefore = true;
			blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleText(calendar.name));
		}
		if (!calendar.metadata.isEmpty()) {
			separatorBefore = true;
			blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBLinkPreviewsGroup.Params(controller.getMainActivity()).setLinksMetadataList(calendar.metadata));
		}
		if (!StringUtils.isNullOrEmpty(calendar.description)) {
			separatorBefore = true;
			blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBDescription.Params(controller.getMainActivity()).setText(calendar.description).setLinkClickAnalyticsActionParams(new LinkClickAnalytics(AnalyticsAction.LINK_CLICK_SCHOOL_CALENDAR, calendarId)));
		}
		if (separatorBefore) {
			blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		}
	}
	
	/**
	 * The events request is sent only after the calendar response, so the counter is counted down
	 * once for this whole chain. If either response is null, the page closes with the status code
	 * before any countdown.
	 */
	private void loadCalendarData(int[] counter, Runnable r) {
		controller.getWebserviceAPI().getCalendar(calendarId, new GetRequestCallBack() {
			protected void handleCalendarResponse(@Nullable UserCalendar userCalendar, int statusCode, String errorMessage) {
				if (userCalendar == null) {
					if (defaultCalendar == null) {
						closeSubPageWithHttpErrorCode(statusCode);
						return;
					}
					// Only reached when a fallback calendar exists; with the constructors shown,
					// that branch is not taken.
					calendar = defaultCalendar;
				} else {
					calendar = userCalendar;
				}
				controller.getWebserviceAPI().getCalendarEvents(calendarId, new GetRequestCallBack() {
					protected void handleEventsResponse(@Nullable ResourcesListResource<UserEvent> eventsList, int statusCode, String errorMessage) {
						if (eventsList == null) {
							closeSubPageWithHttpErrorCode(statusCode);
							return;
						}
						// The events are appended to the lists cleared at the start of
						// refreshUIImpl, so each refresh holds only the latest response.
						for (UserEvent event : eventsList.resourcesList) {
							(UserEvent.UserEventType.isTodo(event.type) ? todoEvents : events).add(event);
						}
						// This caller passes the UI work: rebuilding the blocks and hiding the
						// wait view. The group branch passes null, so only this action is run when
						// the count reaches zero.
						countDownAndFinish(counter, new Runnable() {
							@Override
							public void run() {
								updateContent(); // recreate row views
								setWaitViewVisible(false);
							}
						}, r);
					}

					@Override
					protected void requestResult(@Nullable Object result, int statusCode, String errorMessage) {
						handleEventsResponse((ResourcesListResource) result, statusCode, errorMessage);
					}
				});
			}

			@Override
			protected void requestResult(@Nullable Object result, int statusCode, String errorMessage) {
				handleCalendarResponse((UserCalendar) result, statusCode, errorMessage);
			}
		});
	}

	/**
	 * This joins the group load and the calendar load. The decrement, the read of counter[0] and
	 * the handoff through pendingAction are all inside the lock, so only the caller that brings
	 * the count to zero finishes. uiAction is kept as the pending UI action, because it may arrive
	 * before or after the other caller. Once the count reaches zero, the stored action is posted
	 * to the UI thread, and onFinish runs on the calling thread.
	 */
	private void countDownAndFinish(int[] counter, Runnable uiAction, Runnable onFinish) {
		final Runnable action;
		synchronized (counter) {
			// Example: the group callback passes null and takes the count from 2 to 1; the events
			// callback stores its action, takes 1 to 0 and posts it. In the other order, the
			// stored action is kept when the null call takes 1 to 0.
			counter[0]--;
			// A null uiAction must not clear an action that the other caller has already stored.
			if (uiAction != null) {
				pendingAction = uiAction;
			}
			if (counter[0] != 0) {
				return;
			}
			// The action is cleared before it is posted, so a later refresh does not run it a
			// second time.
			action = pendingAction;
			pendingAction = null;
		}
		if (action != null) {
			controller.getMainActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					action.run();
				}
			});
		}
		// Because callers that leave the count above zero return inside the lock, r runs once per
		// refresh, by the last caller.
		onFinish.run();
	}

	/**
	 * A due-date row with the event title and its formatted start; isUpcoming compares the start
	 * time with the clock on each call, not at construction.
	 */
	private static final class EventRow extends DueDatesSectionView.Item {
		private final long startMillis;

		EventRow(@NonNull Context context, @NonNull UserEvent event, AnalyticsClickListener clickListener) {
			super(event.title, RETimeFormatter.dateTimeToString(context,
					RETimeFormatter.TimeConverter.fromEpochSeconds(event.start), event.is_all_day), clickListener);
			startMillis = event.getStartTimeEpochMillis();
		}

		@Override
		protected boolean isUpcoming() {
			return startMillis > System.currentTimeMillis();
		}
	}

	@NonNull
	private ArrayList<EventRow> createEventRows(@NonNull List<UserEvent> events) {
		ArrayList<EventRow> rows = new ArrayList<>();
		for (final UserEvent event : events) {
			rows.add(new EventRow(controller.getMainActivity(), event, new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					openPage(new AssignmentPage(mainView, event.id));
					clickHandle.complete();
				}
			}));
		}
		return rows;
	}

	private void addMembersAndActivityBlocks() {
		blocksContainer.clearContent();
		addCalendarInfoBlocks(calendar);
		addEventsBlock();
		if (!todoEvents.isEmpty()) {
			addDueDatesBlock();
		}
		// members block
		blocksContainer.addUIBlockItem(controller.getMainActivity(), UIBPerson.class, new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
				.setParams((UIBPerson.Params) new UIBPerson.Params(controller.getMainActivity()).setTitle(R.string.members).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SCHOOL_CALENDAR_MEMBERS_BUTTON) {

					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						// Members open only when wallHelper has a group id; otherwise the click
						// does nothing.
						Integer groupId = wallHelper.getGroupId();
						if (groupId == null) { return; }
						openPage(new MembersPage(mainView, null, groupId));
						clickHandle.complete();
					}
				}));
		
		if (calendar != null && calendar.has_user_event_attendance_log) {
			// activity block
			blocksContainer.addUIBlockItem(controller.getMainActivity(), UIBMyActivity.class, new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
					.setParams((UIBMyActivity.Params) new UIBMyActivity.Params(controller.getMainActivity()).setTitle(R.string.my_activity).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SCHOOL_CALENDAR_MY_ACTIVITY_BUTTON) {

						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							openPage(new MyActivityPage(mainView, calendarId));
							clickHandle.complete();
						}
					}));
		}
	}

	/**
	 * Returns when the controller blocks user actions. Otherwise it shows the wait view and queues
	 * a subscribe operation on the UI thread; refreshUIImpl leaves that state alone while the
	 * operation is pending.
	 */
	private void addToTimetable() {
		if (controller.shouldBlockUserAction() ) { return; }
		setWaitViewVisible(true);
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				controller.getServices().getScheduleService()
				.getOperationsQueue()
				.addOperation(new com.jalladex.controller.service.reschedule.schedule.operation.calendar.SubscribeCalendarOperation(calendarId)
						.setSubscribe(true));
			}
		});
	}

	/**
	 * Shows nothing when there are no events. With no upcoming event, a compact calendar block
	 * links to all events; otherwise a titled section with a view-all action and up to six
	 * featured cards is shown.
	 */
	private void addEventsBlock() {
		if (!events.isEmpty()) {
			// The pages opened from here get a copy of the events shown, which a later refresh
			// does not empty.
			final List<UserEvent> shownEvents = new ArrayList<>(events);
			List<UserEvent> filteredEvents = filterUpcomingEvents(events);
			if (filteredEvents.isEmpty()) {
				blocksContainer.addUIBlockItem(controller.getMainActivity(), UIBCalendar.class,
						new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
						.setParams((UIBCalendar.Params) new UIBCalendar.Params(controller.getMainActivity()).setTitle(R.string.events)
								.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SEE_ALL_EVENTS) {
									@Override
									public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
										openPage(new AllEventsPage(mainView, SchoolCalendarDetailsPage.this, shownEvents));
										clickHandle.complete();
									}
								}));
				return;
			}
			
			blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity())
			.setTitleTextResId(R.string.events)
			.setActionButtonText(R.string.view_all)
			.setActionButtonAction(new AnalyticsClickListener(
					AnalyticsAction.SCHOOL_CALENDAR_EVENTS_BUTTON) {
				
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					openPage(new AllEventsPage(mainView, SchoolCalendarDetailsPage.this, shownEvents));
					clickHandle.complete();
				}
			}));

			List<UIBFeaturedItem.Params> paramsList = new ArrayList<>();
			for (final UserEvent event : filteredEvents) {
				String hint = RETimeFormatter.dateTimeToString(
						controller.getMainActivity(),
						RETimeFormatter.TimeConverter.fromEpochSeconds(event.start),
						event.is_all_day);
				paramsList.add(new UIBFeaturedItem.Params(controller.getMainActivity())
						.setImageURL(event.image_url)
						.setTitleText(event.title)
						.setHintText(hint)
						.setOnClickListener(new AnalyticsClickListener(
								AnalyticsAction.SCHOOL_CALENDAR_EVENT_CARD_CLICK) {
							@Override
							public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
								openPage(new AssignmentPage(mainView, event.id));
								clickHandle.completeWithItemId(event.id);
							}
						}));
			}
			
			blocksContainer.addUIBlockItem(controller.getMainActivity(),
					new UIBFeaturedItems.Params(controller.getMainActivity()).setFeaturedItems(paramsList));
		}
	}

	private void addDueDatesBlock() {
		final List<UserEvent> shownTodoEvents = new ArrayList<>(todoEvents);
		blocksContainer.addUIBlockItem(controller.getMainActivity(), UIBDueDates.class,
				new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true))
		.setParams((UIBDueDates.Params) new UIBDueDates.Params(controller.getMainActivity()).setTitle(R.string.due_dates)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SCHOOL_CALENDAR_DUE_DATES_BUTTON) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new SchoolDueDatesPage(mainView, SchoolCalendarDetailsPage.this, shownTodoEvents));
						clickHandle.complete();
					}
				}));
	}

	private void addDueDatesSection() {
		blocksContainer.clearContent();
		addCalendarInfoBlocks(calendar);
		addEventsBlock();
		if (!todoEvents.isEmpty()) {
			final List<UserEvent> shownTodoEvents = new ArrayList<>(todoEvents);
			List<UserEvent> filteredEvents = filterUpcomingEvents(new ArrayList<>(todoEvents));
			List<EventRow> eventRows = createEventRows(filteredEvents);
			if (eventRows.isEmpty()) {
				addDueDatesBlock();
				return;
			}

			DueDatesSectionView section = new DueDatesSectionView(controller.getMainActivity());
			section.setTitle(R.string.due_dates);
			section.setItems(controller.getMainActivity(), eventRows);
			section.setSeeAllButtonText(R.string.see_all);
			section.setSeeAllButtonOnClickListener(new AnalyticsClickListener(AnalyticsAction.SEE_ALL_DUE_DATES) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					openPage(new SchoolDueDatesPage(mainView, SchoolCalendarDetailsPage.this, shownTodoEvents));
					clickHandle.complete();
				}
			});

			blocksContainer.addViewAsUIBlock(section);
		}
	}

	private void updateContent() {
		// The base refresh runs first; the header is then rebuilt only when a calendar has loaded.
		super.refreshUIRun();
		UserCalendar cal = calendar;
		if (cal == null) { return; }
		// Sorting happens here, so filterUpcomingEvents takes its first six upcoming events in
		// comparator order.
		Collections.sort(events, UserEvent.DEFAULT_COMPARATOR);
		Collections.sort(todoEvents, UserEvent.DEFAULT_COMPARATOR);

		Integer groupId = wallHelper.getGroupId();
		boolean settingsVisible = false;

		if (groupId == null) {
			addDueDatesSection();
		} else {
			// For a group, settings visibility follows membership, and the same value hides the
			// join button below.
			settingsVisible = controller.getModel().getSocialGroupsModel().isGroupMember(groupId);
			addMembersAndActivityBlocks();
		}

		updateHeaderButtons(settingsVisible);
		// Subscribe shows only for a calendar without a group that is not subscribed; join shows
		// only for a group the user has not joined.
		subscribeButtonContainer.setVisibility(groupId == null && !cal.is_subscribed ? View.VISIBLE : View.GONE);
		joinGroupButtonContainer.setVisibility(groupId != null && !settingsVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void refreshUIImpl(@NonNull Runnable r) {
		// The wait view and settings stay as set here until updateContent runs, or until a later
		// refresh when an operation is pending.
		setWaitViewVisible(true);
		setSettingsButtonVisible(false);
		// When a subscribe or unsubscribe operation for this calendar is still queued, the refresh
		// ends here. The schedule listener refreshes again once the subscription state changes.
		if (controller.getServices().getScheduleService().getOperationsQueue().hasPendingOperation(calendarId)) {
			r.run();
			return;
		}

		// Two slots: one for the group branch below and one for the calendar-and-events chain
		// started by loadCalendarData.
		final int[] counter = { 2 };
		
		// Emptied before the loads so that events from an earlier refresh are not added twice.
		events.clear();
		todoEvents.clear();

		// A group already in the model is used directly; the server is asked only when the model
		// has none for this calendar.
		group = controller.getModel().getSocialGroupsModel().getGroupForCalendar(calendarId);
		if (controller.getSessionManager().getCurrentUser() == null) {
			// without a current user, no group is loaded
			group = null;
			wallHelper.setGroupId(null);
			countDownAndFinish(counter, null, r);
		} else if (group == null) {
			controller.getWebserviceAPI().getCalendarGroups(calendarId, new GetRequestCallBack[] {new GetRequestCallBack() {
				protected void handleGroupResponse(@Nullable ResourcesListResource<SocialGroup> groupList, int statusCode, String errorMessage) {
					if (groupList == null) {
						closeSubPageWithHttpErrorCode(statusCode);
						return;
					}
					if (groupList.resourcesList.isEmpty()) {
						group = null;
						wallHelper.setGroupId(null);
					} else {
						// Only the first group returned is used.
						group = groupList.resourcesList.get(0);
						wallHelper.setGroupId(group.id);
					}
					countDownAndFinish(counter, null, r);
				}

				@Override
				protected void requestResult(@Nullable Object result, int statusCode, String errorMessage) {
					handleGroupResponse((ResourcesListResource) result, statusCode, errorMessage);
				}
			}});
		} else {
			wallHelper.setGroupId(group.id);
			countDownAndFinish(counter, null, r);
		}

		// Started after whichever group branch was taken, so each refresh counts down exactly
		// twice when both responses succeed.
		loadCalendarData(counter, r);
	}
	
	/**
	 * Holds the UI action of the current refresh between the two countDownAndFinish calls, and is
	 * cleared when it is posted.
	 */
	private Runnable pendingAction;
	
	@Override
	public void setWaitViewVisible(boolean visible) {
		super.setWaitViewVisible(visible);
		if (visible) {
			// Settings are hidden whenever the wait view is shown, so they cannot be opened during
			// a load.
			setSettingsButtonVisible(false);
		}
	}
}
