/*
 * Shows the setup screen for one integration: a sign-in header or account row, status rows for
 * each sync kind with a sync-now row above them, and a current term row. Each refresh reads the
 * user's calendars from the model, then applyCalendars runs on the UI thread. It picks the term
 * calendars and the current term, then sets row visibility, text and clickability from the
 * integration manager's auth state and per-kind sync states. While the auth state is 3 and no kind
 * reports 2, it schedules another refresh in 3000 ms through a handler that drops messages for a
 * gone or killed page. Connecting runs through static methods: an optional custom prompt, then
 * connect, which either opens an auth page or resolves an account, and finally setAccount on the
 * manager.
 */
package com.jalladex.view.page.integration;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.effects.ViewEffects;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.rows.ListRow;
import com.jalladex.androidutils.view.uicomponents.listview.rows.ListRows;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowStyle;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.integration.IntegrationAccount;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.utils.collections.Pair;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.login.integration.AcademicAuthPage;
import com.jalladex.view.page.login.integration.IntegrationAuthHelper;
import com.jalladex.view.page.schoolcalendar.TermListPage;
import com.jalladex.view.uicomponents.RowFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The connect helpers are static and take the controller and a page, so other pages can start the
 * same flow through connectWithPrompt.
 */
public class IntegrationConfigPage extends BasePage2 {
	
	@NonNull private final IntegrationManager integrationManager;
	@NonNull private final IntegrationData integrationData;
	
	/**
	 * Built in initComponents; applyCalendars shows its container when there is no academic
	 * account and hides it when there is one.
	 */
	private SignInHeader signInHeader;
	
	/**
	 * These views are assigned only in initComponents and applyCalendars dereferences them without
	 * checks, so no refresh may reach applyCalendars before initComponents has run.
	 */
	private ListRow accountRow;
	private LinearLayout syncDataContainer;
	private ListRow syncDataRow;
	private ListRow syncUserRow;
	private LinearLayout syncUserContainer;
	private ListRow syncEventsRow;
	private LinearLayout syncEventsContainer;
	private ListRow syncCoursesRow;
	private LinearLayout syncCoursesContainer;
	
	/**
	 * The first term calendar, in model order, whose active window contains the current time; null
	 * when none matches.
	 */
	@Nullable private UserCalendar currentTerm= null;
	/**
	 * All term calendars from the last applyCalendars, cleared and rebuilt on each call; the term
	 * list page gets a copy.
	 */
	@NonNull private final List<UserCalendar> termCalendars = new ArrayList<>();	
	private ListRow currentTermRow;
	private LinearLayout currentTermContainer;
	/**
	 * Attached to the sync data row only while every sync kind the integration has reports
	 * success; detached otherwise.
	 */
	private AnalyticsClickListener syncNowListener;
	
	private final RefreshHandler refreshHandler;
	
	public IntegrationConfigPage(MainView mainView, @NonNull IntegrationManager integrationManager, @NonNull IntegrationData integrationData) {
		super(mainView);
		this.integrationManager = integrationManager;
		this.integrationData = integrationData;
		
		this.refreshHandler = new RefreshHandler(this);
	}
	
	/**
	 * Reads the page through the base handler's reference and skips the refresh when the page is
	 * gone or killed, so a delayed message cannot redraw a closed page.
	 */
	private static class RefreshHandler extends MainActivity.WeakActivityHandler<IntegrationConfigPage> {
		
		RefreshHandler(IntegrationConfigPage page) {
			super(page);
		}
		
		@Override
		public void handleMessage(@NonNull Message msg) {
			IntegrationConfigPage page = reference.get();
			if (page != null && !page.isKilled()) {
				page.refreshUI();
			}
		}
	}
	
	/**
	 * With a custom prompt text, only the positive button starts the sync; cancel does nothing.
	 * With no prompt, the sync starts at once.
	 */
	private void confirmSync() {
		if (!StringUtils.isNullOrEmpty(integrationData.app_sync_prompt_text)) {
			// We have a custom text prompt for the user
			DialogUtils.showDialog(
				new DialogUtils.DialogBuilder(controller.getMainActivity())
				.setMessage(integrationData.app_sync_prompt_text)
				.setPositiveButtonText(controller.getMainActivity().getString(R.string.yes_continue))
				.setNegativeButtonText(controller.getMainActivity().getString(R.string.cancel))
				.setPositiveAction(new Runnable() {
					@Override public void run() {
						startSync();
					}
				})
			);
		} else {
			startSync();
		}
	}
	
	/**
	 * Same prompt gate as confirmSync, but it ends in connect rather than startSync, so a caller
	 * with no page (null) can use it too.
	 */
	public static void connectWithPrompt(@NonNull AppController controller, @Nullable Page page, @NonNull IntegrationManager integrationManager, @NonNull IntegrationData integrationData, @Nullable Runnable additionalActionOnDone) {
		if (!StringUtils.isNullOrEmpty(integrationData.app_sync_prompt_text)) {
			// We have a custom text prompt for the user
			DialogUtils.showDialog(
				new DialogUtils.DialogBuilder(controller.getMainActivity())
				.setMessage(integrationData.app_sync_prompt_text)
				.setPositiveButtonText(controller.getMainActivity().getString(R.string.yes_continue))
				.setNegativeButtonText(controller.getMainActivity().getString(R.string.cancel))
				.setPositiveAction(new Runnable() {
					@Override public void run() {
						IntegrationConfigPage.connect(controller, page, integrationManager, integrationData, additionalActionOnDone);
					}
				})
			);
		} else {
			IntegrationConfigPage.connect(controller, page, integrationManager, integrationData, additionalActionOnDone);
		}
	}
	
	/**
	 * onCredentialsResolved runs whenever the account request answers, even with no account, so
	 * the caller can refresh; onStarted runs only once connecting actually begins.
	 */
	private static void syncWithCallbacks(@NonNull final AppController controller, @NonNull final Page page, @NonNull final IntegrationManager integrationManager, @NonNull final IntegrationData integrationData, @Nullable final Runnable onCredentialsResolved, @Nullable final Runnable onStarted) {
		IntegrationAuthHelper.resolveIntegration(controller, integrationManager, integrationData, new ResultCallback() {
			public void onAccountReceived(@Nullable IntegrationAccount account) {
				if (onCredentialsResolved != null) {
					onCredentialsResolved.run();
				}
				if (account != null) {
					IntegrationConfigPage.connectAccount(controller, page, integrationManager, account, onStarted);
				}
			}
			
			// The untyped result is cast to IntegrationAccount, so only an account or null may be
			// delivered here.
			@Override public void result(@Nullable Object result) {
				onAccountReceived((IntegrationAccount) result);
			}
		});
	}	
	
	private void applyCalendars(@NonNull List<UserCalendar> allCalendars) {
		currentTerm = null;
		termCalendars.clear();
		
		// Current time in whole seconds; active_from and active_until are compared with it as they
		// are.
		long currentTime = System.currentTimeMillis()/1000;
		for (UserCalendar calendar : allCalendars) {
			// Only calendars of type 10 are treated as terms; every other calendar is skipped.
			if (calendar.type != 10) { continue; }
			termCalendars.add(calendar);
			
			// Later matching calendars are still listed as terms but never replace the first
			// current one.
			if (currentTerm != null) { continue; }
			// A bound of -1 leaves that side open, and both bounds are exclusive. For example,
			// active_from -1 and active_until now+100 make the calendar current, while active_from
			// equal to now does not.
			if (calendar.active_from == -1 || calendar.active_from < currentTime) {
				if (calendar.active_until == -1 || currentTime < calendar.active_until) {
					// This calendar includes current time, consider it active
					currentTerm = calendar;
				}
			}
		}
		
		int authState = integrationManager.getAuthState();
		boolean preserveLastSuccessSyncInformation = integrationManager.isLastSyncInfoPreserved();
		@Nullable AcademicAccount account = integrationManager.getAcademicAccount();
		if (account == null) {
			signInHeader.headerContainer.setVisibility(View.VISIBLE);
			accountRow.rowView.setVisibility(View.GONE);
		} else {
			signInHeader.headerContainer.setVisibility(View.GONE);
			accountRow.rowView.setVisibility(View.VISIBLE);
			accountRow.detailText.setText(account.username);
		}
		
		// Together with the check below, the sync container ends up visible only in auth states 3
		// and 4.
		if (authState == 1) {
			syncDataContainer.setVisibility(View.GONE);
		} else {
			syncDataContainer.setVisibility(View.VISIBLE);
		}
		
		int syncUserData = integrationManager.getUserDataSyncState();
		int syncUserEvents = integrationManager.getUserEventsSyncState();
		int syncCourses = integrationManager.getCoursesSyncState();

		if (authState != 4 && authState != 3) {
			syncDataContainer.setVisibility(View.GONE);
		} else {
			// A kind the integration does not have counts as success and its row is left
			// untouched.
			boolean successUserData = updateSyncRow(syncUserContainer, syncUserRow, syncUserData, preserveLastSuccessSyncInformation, integrationData.has_user_data);
			boolean successUserEvents = updateSyncRow(syncEventsContainer, syncEventsRow, syncUserEvents, preserveLastSuccessSyncInformation, integrationData.has_user_event_data);
			boolean successCourses = updateSyncRow(syncCoursesContainer, syncCoursesRow, syncCourses, preserveLastSuccessSyncInformation, integrationData.has_course_data);
			// Sync now is clickable only when every kind reports success; otherwise its background
			// and listener are removed, so a click does nothing.
			if (successUserData && successUserEvents && successCourses) {
				ViewEffects.applyClickableBackground(syncDataRow.rowView);
				syncDataRow.rowView.setOnClickListener(syncNowListener);
			} else {
				DialogUtils.setBackgroundDrawable(syncDataRow.rowView, null);
				syncDataRow.rowView.setOnClickListener(null);
			}

			// Polling continues only in state 3 with no kind at 2, and each refresh re-arms it. If
			// any kind reports 2, the manager's account is cleared instead.
			if (syncUserData != 2 && syncUserEvents != 2 && syncCourses != 2) {
				if (authState == 3) {
					// Refresh again later
					refreshHandler.sendDelayedMessage(3000L);
				}
			} else {
				integrationManager.setAccount(null);
			}
		}
		
		// With no current term the row text is emptied and its container is hidden.
		currentTermRow.detailText.setText(currentTerm == null ? "" : currentTerm.name);
		currentTermContainer.setVisibility(currentTerm == null? View.GONE : View.VISIBLE);
		
		// The wait view shows only in state 3 while some kind the integration has is not at 2. For
		// example, with course data only, courses at 3 shows it and courses at 2 hides it.
		setWaitViewVisible(authState == 3 && 
			    ((integrationData.has_user_data && syncUserData != 2) || 
			     (integrationData.has_user_event_data && syncUserEvents != 2) || 
			     (integrationData.has_course_data && syncCourses != 2)));
	}
	
	/**
	 * Returns false for status 2, and for an unlisted status when last sync info is not preserved;
	 * statuses 0, 1, 3 and 4 return true. Statuses 3 and 4 put the manager's last sync time into
	 * the text.
	 */
	private boolean updateSyncRow(LinearLayout syncRowContainer, ListRow syncRow, int status, boolean preserveLastSuccessSyncInformation, boolean integrationHasKind) {
		boolean success = true;
		if (!integrationHasKind) {
			return success;
		}
		if (status == 0) {
			syncRowContainer.setVisibility(View.GONE);
			
		} else if (status == 1) {
			syncRowContainer.setVisibility(View.VISIBLE);
			syncRow.detailText.setText(R.string.sync_status_start_failed);
			
		} else if (status == 2) {
			syncRow.detailText.setText(R.string.sync_status_start_succeded);
			syncRowContainer.setVisibility(View.VISIBLE);
			success = false;
			
		} else if (status == 4) {
			syncRow.detailText.setText(controller.getMainActivity().getString(R.string.sync_status_finish_failed, integrationManager.getLastSyncTimeText()));
			syncRowContainer.setVisibility(View.VISIBLE);
			
		} else if (status == 3) {
			syncRow.detailText.setText(controller.getMainActivity().getString(R.string.sync_status_succeeded, integrationManager.getLastSyncTimeText()));
			syncRowContainer.setVisibility(View.VISIBLE);
			
		} else if (preserveLastSuccessSyncInformation) {
			syncRowContainer.setVisibility(View.VISIBLE);
			
		} else {
			syncRowContainer.setVisibility(View.GONE);
			success = false;
		}
		
		return success;
	}
	
	/**
	 * The first runnable refreshes the page as soon as the account request answers; the second
	 * shows the wait view only once connecting actually starts.
	 */
	private void startSync() {
		syncWithCallbacks(controller, IntegrationConfigPage.this, integrationManager, integrationData,
			new Runnable() {
				@Override public void run() {
					refreshUI();
				}
			},
			new Runnable() {
				@Override public void run() {
					setWaitViewVisible(true);
				}
			}
		);
	}
	
	/**
	 * additionalActionOnDone runs before authenticate is called, not after it finishes.
	 */
	private static void connectAccount(@NonNull final AppController controller, @NonNull final Page page, @NonNull final IntegrationManager integrationManager, @NonNull IntegrationAccount account, @Nullable final Runnable additionalActionOnDone) {
		if (additionalActionOnDone != null) {
			additionalActionOnDone.run();
		}
		integrationManager.authenticate(account, new ResultCallback() {
			public void onConnectResult(@Nullable final Pair<Integer, String> result) {
				// A null result means there is nothing to report; a pair of error code and text is
				// shown on the UI thread unless the page was killed.
				if (result == null) { return; }
				if (!page.isKilled()) {
					controller.getMainActivity().runOnUiThread(new Runnable() {
						@Override public void run() {
							showConnectError(controller, page, integrationManager, result.getFirst(), result.getSecond());
						}
					});
				}
			}
			
			@Override public void result(@Nullable Object result) {
				onConnectResult((Pair<Integer, String>) result);
			}
		});
	}
	
	/**
	 * Only 403 and 504 produce a dialog; any other code, or a null code, is dropped without a
	 * message.
	 */
	private static void showConnectError(@NonNull AppController controller, @NonNull Page page, @NonNull IntegrationManager integrationManager, @Nullable Integer integrationError, @Nullable String errorText) {
		if (page.isKilled()) { return; }
		if (integrationError == null) { return; }
		
		DialogUtils.DialogBuilder dialogBuilder;
		if (integrationError == HttpURLConnection.HTTP_FORBIDDEN) {
			// A 403 whose text is "username" can show two dialogs: the no-connection dialog when
			// offline, then the username message, provided integration data and a signed-in user
			// exist.
			if ("username".equals(errorText)) {
				if (!controller.getNetworkService().isConnected()) {
					DialogUtils.showNoConnectionDialog(controller.getMainActivity());
				}
				
				IntegrationData integrationData = integrationManager.getIntegrationData();
				User user = controller.getSessionManager().getCurrentUser();
				if (integrationData == null || user == null) {
					return;
				}
				dialogBuilder = new DialogUtils.DialogBuilder(controller.getMainActivity())
				.setMessage(controller.getMainActivity().getString(R.string.integration_error_message_username, integrationData.integration_short_name))
				.setPositiveButtonText(controller.getMainActivity().getString(R.string.ok));
				
			} else {
				dialogBuilder = new DialogUtils.DialogBuilder(controller.getMainActivity()).setMessage(R.string.integration_error_message_credentials);
			}
			
		} else if (integrationError == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
			dialogBuilder = new DialogUtils.DialogBuilder(controller.getMainActivity()).setMessage(R.string.integration_error_message_server);
			
		} else {
			return;
		}
		DialogUtils.showDialog(dialogBuilder);
	}
	
	/**
	 * In any auth state other than 2, 4 or 5, or without integration data or an account, the
	 * account row click does nothing.
	 */
	private void openAccountPage() {
		int authState = integrationManager.getAuthState();
		if (authState == 2 || authState == 4 || authState == 5) {
			IntegrationData integrationData = integrationManager.getIntegrationData();
			AcademicAccount account = integrationManager.getAcademicAccount();
			if (integrationData != null && account != null) {
				openPage(new AccountPage(mainView, integrationManager, integrationData, account));
			}
		}
	}
	
	/**
	 * Shows the parent's wait view first. Auth method 2 opens an auth page; any other method
	 * resolves an account instead. Both paths refresh the parent when an answer arrives, and only
	 * with an account run the extra action and hand the account to setAccount.
	 */
	private static void connect(@NonNull final AppController controller, @Nullable final Page parent, @NonNull final IntegrationManager integrationManager, @NonNull IntegrationData integrationData, @Nullable final Runnable additionalActionOnDone) {
		if (parent != null) {
			parent.setWaitViewVisible(true);
		}
		if (integrationData.auth_method == 2) {
			// This integration is connected through its own auth page
			controller.getMainView().openPage(new AcademicAuthPage(controller.getMainView(), integrationData) {
				@Override public void onCredentialsReceived(@Nullable IntegrationAccount account) {
					if (parent != null) {
						parent.refreshUI();
					}
					if (account != null) {
						if (additionalActionOnDone != null) {
							additionalActionOnDone.run();
						}
						integrationManager.setAccount(account);
					}
				}
			});
			
		} else {
			// Use the account only if a user is signed in
			IntegrationAuthHelper.resolveIntegration(controller, integrationManager, integrationData, new ResultCallback() {
				public void onAccountReceived(@Nullable IntegrationAccount account) {
					if (parent != null) {
						parent.refreshUI();
					}
					// Unlike the auth page path, this path also requires a signed-in user before
					// the account is used.
					if (controller.getSessionManager().getCurrentUser() != null && account != null) {
						if (additionalActionOnDone != null) {
							additionalActionOnDone.run();
						}
						integrationManager.setAccount(account);
					}
				}
				
				@Override public void result(@Nullable Object result) {
					onAccountReceived((IntegrationAccount) result);
				}
			});
		}
	}
	
	/**
	 * Passes this page as parent so connect shows its wait view and refreshes it, with no extra
	 * action.
	 */
	private void syncNow() {
		// We want to show a prompt only if it has been defined
		connectWithPrompt(controller, this, integrationManager, integrationData, null);
	}
	
	/* ****************************************************************************************
	 * Page init and content
	 **************************************************************************************** */
	
	@NonNull @Override public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.INTEGRATION_CONFIG;
	}
	
	@Override public int getLayoutID() {
		return R.layout.subpage_integration_config;
	}
	
	@Override protected String getTitleString() {
		return integrationData.integration_short_name;
	}
	
	@Override public void initComponents(View contentView) {
		
		// The header gets the manager's integration data, which may be null and then hides the
		// header, while the button text uses this page's integration data.
		signInHeader = new SignInHeader(controller.getMainActivity(), contentView, integrationManager.getIntegrationData()) {
			@Override protected String getButtonText() {
				return controller.getMainActivity().getString(R.string.connect_with_x, integrationData.integration_short_name);
			}
			// The click handle is completed as soon as confirmSync returns, before any prompt
			// dialog is answered.
			@Override protected void onButtonClick(ClickHandle clickHandle) {
				confirmSync();
				clickHandle.complete();
			}
		};
		
		LinearLayout accountRowContainer = contentView.findViewById(R.id.subpage_integration_config_account_container);
		accountRow = RowFactory.createRow(controller, null, accountRowContainer, new ListRows.RowBuilder()
				.setStyle(RowStyle.BIG_ROW).setIconSizeDp(Integer.valueOf(32)).setCheckable(false)
				.setIcon(new ImageUtils.IconResource(R.drawable.flat_icon_account))
				.setTitle(controller.getMainActivity().getString(R.string.account))
				.setSubtitle(""));
		View accountRowView = accountRow.rowView;
		ViewEffects.applyClickableBackground(accountRowView);
		accountRowContainer.addView(accountRowView);
		
		// Separator under the account row, inflated without attaching it so addView places it
		// after the row.
		accountRowContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, accountRowContainer, false));
		
		accountRow.rowView.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.INTEGRATION_CONFIG_ACCOUNT) {
			@Override public void onClickImpl(View v, @NonNull ClickHandle handle) {
				openAccountPage();
				handle.complete();
			}
		});
		
		syncDataContainer = contentView.findViewById(R.id.subpage_integration_config_sync_data_container);
		syncDataRow = RowFactory.createRow(controller, null, syncDataContainer, new ListRows.RowBuilder()
				.setStyle(RowStyle.BIG_ROW).setIconSizeDp(Integer.valueOf(32)).setCheckable(false)
				.setIcon(new ImageUtils.IconResource(R.drawable.flat_icon_syncterm))
				.setTitle(controller.getMainActivity().getString(R.string.sync_data))
				.setSubtitle(""));
		syncUserContainer = contentView.findViewById(R.id.subpage_integration_config_sync_user_container);
		// Each kind's row is added to its own container, when the integration has that kind; the
		// container shows or hides it.
		syncUserRow = RowFactory.createRow(controller, null, syncUserContainer, new ListRows.RowBuilder()
				.setStyle(RowStyle.BIG_ROW).setIconSizeDp(Integer.valueOf(32)).setCheckable(false)
				.setIcon(new ImageUtils.IconResource(R.drawable.flat_icon_syncterm))
				.setTitle(controller.getMainActivity().getString(R.string.profile_sync))
				.setSubtitle(""));
		syncEventsContainer = contentView.findViewById(R.id.subpage_integration_config_sync_events_container);
		syncEventsRow = RowFactory.createRow(controller, null, syncEventsContainer, new ListRows.RowBuilder()
				.setStyle(RowStyle.BIG_ROW).setIconSizeDp(Integer.valueOf(32)).setCheckable(false)
				.setIcon(new ImageUtils.IconResource(R.drawable.flat_icon_syncterm))
				.setTitle(controller.getMainActivity().getString(R.string.assignments_sync))
				.setSubtitle(""));
		syncCoursesContainer = contentView.findViewById(R.id.subpage_integration_config_sync_courses_container);
		syncCoursesRow = RowFactory.createRow(controller, null, syncCoursesContainer, new ListRows.RowBuilder()
				.setStyle(RowStyle.BIG_ROW).setIconSizeDp(Integer.valueOf(32)).setCheckable(false)
				.setIcon(new ImageUtils.IconResource(R.drawable.flat_icon_syncterm))
				.setTitle(controller.getMainActivity().getString(R.string.courses_sync))
				.setSubtitle(""));
		
		// The sync data row is always added; applyCalendars decides whether its container is
		// visible.
		syncDataContainer.addView(syncDataRow.rowView);
		syncDataContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncDataContainer, false));
		if (integrationData.has_user_data) {
			syncUserContainer.addView(syncUserRow.rowView);
			syncUserContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncUserContainer, false));
		}
		if (integrationData.has_user_event_data) {
			syncEventsContainer.addView(syncEventsRow.rowView);
			syncEventsContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncEventsContainer, false));
		}
		if (integrationData.has_course_data) {
			syncCoursesContainer.addView(syncCoursesRow.rowView);
			syncCoursesContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncCoursesContainer, false));
		}
		
		// Kept in a field because applyCalendars attaches and detaches it as sync states change.
		syncNowListener = new AnalyticsClickListener(AnalyticsAction.SYNC_NOW) {
			@Override public void onClickImpl(View v, @NonNull ClickHandle handle) {
				syncNow();
				handle.complete();
			}
		};
		
		currentTermContainer = contentView.findViewById(R.id.subpage_integration_config_view_current_term_row_container);
		currentTermRow = RowFactory.createRow(controller, null, currentTermContainer, new ListRows.RowBuilder()
				.setStyle(RowStyle.BIG_ROW).setIconSizeDp(Integer.valueOf(32)).setCheckable(false)
				.setIcon(new ImageUtils.IconResource(R.drawable.flat_icon_term))
				.setTitle(controller.getMainActivity().getString(R.string.current_term))
				.setSubtitle(""));
		View currentTermRowView = currentTermRow.rowView;
		ViewEffects.applyClickableBackground(currentTermRowView);
		currentTermContainer.addView(currentTermRowView);
		currentTermContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, currentTermContainer, false));
		
		currentTermRowView.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.VIEW_ALL_TERMS) {
			@Override public void onClickImpl(View v, @NonNull ClickHandle handle) {
				// With no current term the click returns without completing the handle; the row's
				// container is hidden in that case anyway.
				if (currentTerm == null) { return; }

				// A copy is passed so the next applyCalendars, which clears termCalendars, does
				// not change the list the opened page holds.
				openPage(new TermListPage(mainView, currentTerm, new ArrayList<>(termCalendars)));
				handle.completeWithItemId(currentTerm == null ? null : currentTerm.id);
			}
		});
		
		// Any model change triggers a full refresh through refreshUI.
		addModelListener(new ModelListener() {
			@Override public void onModelChanged() {
				refreshUI();
			}
		});
		
		refreshUI();
	}
	
	/**
	 * Calendars are read on the calling thread and applied on the UI thread; stopRefresh runs
	 * right after posting, so it can come before applyCalendars has run.
	 */
	@Override protected void refreshUIImpl(@NonNull final Runnable stopRefresh) {
		
		final List<UserCalendar> allCalendars = controller.getModel().getCalendarModel().getUserCalendars();
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override public void run() {
				applyCalendars(allCalendars);
			}
		});
		
		stopRefresh.run();
	}
	
}
