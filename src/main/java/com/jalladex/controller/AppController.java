package com.jalladex.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.PrivacyPolicyHelper;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.config.AppConfig;
import com.jalladex.controller.chat.ChatManager;
import com.jalladex.config.ConfigManager;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.mainactivity.listeners.results.ActivityResult;
import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.Services;
import com.jalladex.controller.service.account.AccountService;
import com.jalladex.utils.analytics.core.event.type.AnalyticsEvent;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.notifications.NotificationManager;
import com.jalladex.controller.service.reschedule.RescheduleService;
import com.jalladex.controller.service.session.SessionManager;
import com.jalladex.controller.service.state.StateManager;
import com.jalladex.controller.service.sync.SyncService;
import com.jalladex.controller.service.userdata.UserDataManager;
import com.jalladex.model.ModelManager;
import com.jalladex.model.persona.PersonaState;
import com.jalladex.model.preferences.AppPreferences;
import com.jalladex.model.school.SchoolDataManager;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campuslink.CampusLinkHelper;
import com.jalladex.view.page.Page;

import java.util.List;

/**
 * The controller of the main activity: it holds the service layer, the main view and the
 * school chosen before signing in, and is what the pages reach everything through.
 */
public class AppController {
	@NonNull private final MainActivity mainActivity;
	@NonNull private final REService service;
	@NonNull private final AccountService accountService;
	@NonNull private final Services services;
	@NonNull private final MainView mainView;
	@NonNull private final ConfigManager configManager;
	@NonNull private final UserDataManager userDataManager;
	@NonNull private final ChatManager chatManager;
	@NonNull private final NotificationManager notificationManager;
	@NonNull private final StateManager stateManager;
	/**
	 * Volatile, so a school chosen on one thread is seen at once by the others.
	 */
	@Nullable private volatile Integer selectedSchoolId;

	/**
	 * The service comes first because everything below is built on it. MainView comes after every
	 * field it could reach through this controller.
	 */
	public AppController(@NonNull MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		this.service = new REService(mainActivity);
		this.services = new Services(new RescheduleService(service.getSessionManager(), service.getWebserviceAPI()), new SyncService(service));
		this.accountService = new AccountService(service, services);
		this.configManager = new ConfigManager(service.getModelManager());
		this.userDataManager = new UserDataManager(service.getWebserviceAPI());
		this.chatManager = new ChatManager(service.getWebserviceAPI(), service.getSessionManager(), service.getModelManager());
		this.notificationManager = new NotificationManager(service);
		this.stateManager = new StateManager(mainActivity);
		this.mainView = new MainView(this);
		PrivacyPolicyHelper.loadSettings(mainActivity);
		mainActivity.addActivityListener(this::uploadUserPicture);
	}

	/**
	 * The picture picked for the user's cover (request code 1) or profile picture (2) goes to the
	 * web service, which gives the user back with it.
	 */
	private void uploadUserPicture(@NonNull ActivityResult result) {
		// Other request codes, and results without an image, are left alone.
		if ((result.requestCode == 1 || result.requestCode == 2) && result.image != null) {
			// True means the cover (code 1). No callback is passed, so the reply is not handled
			// here.
			getWebserviceAPI().setUserPicture(result.image, result.requestCode == 1, null);
		}
	}

	/**
	 * Whether the home page offers the user's QR code: the school's configuration says so.
	 */
	public static boolean isQrButtonEnabled(@NonNull AppController controller) {
		AppConfiguration configuration = controller.getModel().getSchoolInfo().getAppConfiguration();
		// Without a configuration, no button is offered.
		return configuration != null && configuration.qr_code_enabled;
	}

	/**
	 * Whether the home page offers the campus safety link: the school's configuration has one.
	 */
	public static boolean isSecurityButtonEnabled(@NonNull AppController controller) {
		AppConfiguration configuration = controller.getModel().getSchoolInfo().getAppConfiguration();
		return configuration != null && configuration.security_link != null;
	}

	/**
	 * Opens the campus safety link of the school's configuration.
	 */
	public void openSecurity() {
		AppConfiguration configuration = getModel().getSchoolInfo().getAppConfiguration();
		if (configuration != null && configuration.security_link != null) {
			CampusLinkHelper.openCampusLink(mainView, configuration.security_link);
		}
	}

	/**
	 * The controller of the activity the context belongs to, if it is the main activity.
	 */
	@Nullable
	public static AppController getInstance(@Nullable Context context) {
		// Steps through the wrappers (themes, dialogs) down to a context that wraps nothing. If no
		// MainActivity is met on the way, the result is null.
		while (context instanceof ContextWrapper && !(context instanceof MainActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context instanceof MainActivity ? ((MainActivity) context).getController() : null;
	}

	/**
	 * Reports what the user did to the analytics log; without a context given, the page on top
	 * of the stack is the context.
	 */
	public static void logEvent(@NonNull Context context, @Nullable AnalyticsContext analyticsContext, @NonNull AnalyticsEvent action, @Nullable Integer itemId) {
		// Falls back to the top page. With no controller or no page, the context is logged as
		// null.
		if (analyticsContext == null) {
			AppController controller = getInstance(context);
			Page topPage = controller == null ? null : controller.getMainView().getPageStack().getTopPage();
			analyticsContext = topPage == null ? null : topPage.getAnalyticsCurrentContext();
		}
		// The event is only written to the log here.
		Log.i("Analytics", analyticsContext + " " + action + (itemId == null ? "" : " " + itemId));
	}

	@NonNull
	public MainActivity getMainActivity() {
		return mainActivity;
	}

	@NonNull
	public MainView getMainView() {
		return mainView;
	}

	/**
	 * Uses the web service's test environment, or its production one, from now on: the app starts
	 * again on it, where the session is resumed if that environment knows it.
	 */
	public void switchEnvironment(boolean useTest) {
		// Stored before recreate() so that the new activity reads it.
		getPreferences().setTestEnvironment(useTest);
		mainActivity.recreate();
	}

	/**
	 * The image at the top of the integration's sign-in header.
	 */
	@Nullable
	public static String getIntegrationBannerUrl(@NonNull IntegrationData integrationData) {
		return integrationData.banner_url;
	}

	@NonNull
	public NetworkService getNetworkService() {
		// A new instance on each call, holding the activity as its context.
		return new NetworkService(mainActivity);
	}

	/**
	 * Opens the web page in the browser.
	 */
	public void openUrl(@NonNull String url) {
		mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Opens the app's page in the app store, where the user rates it.
	 */
	public void openAppRating() {
		openUrl("market://details?id=" + mainActivity.getPackageName());
	}

	/**
	 * Tells the user that what was asked needs the e-mail address verified first.
	 */
	public void promptEmailVerification() {
		DialogUtils.showDialog(new DialogUtils.DialogBuilder(mainActivity).setMessage(R.string.verify_email_first));
	}

	@NonNull
	public SchoolDataManager getSchoolDataManager() {
		return getModel().getSchoolDataManager();
	}

	/**
	 * What the school's configuration of the app keeps the user from changing.
	 */
	@NonNull
	public UserRestrictions getUserRestrictions() {
		// A new object on each call, reading the configuration held right now.
		return new UserRestrictions(getModel().getSchoolInfo().getAppConfiguration());
	}

	@NonNull
	public SLMAPIBridge getWebserviceAPI() {
		return service.getWebserviceAPI();
	}

	@NonNull
	public SessionManager getSessionManager() {
		return service.getSessionManager();
	}

	/**
	 * The signed-in user's id; 0 when nobody is signed in.
	 */
	public int getCurrentUserId() {
		User user = getSessionManager().getCurrentUser();
		return user == null ? 0 : user.id;
	}

	@NonNull
	public NotificationManager getNotificationManager() {
		return notificationManager;
	}

	@NonNull
	public PersonaState getPersonaState() {
		return getModel().getPersonaState();
	}

	@NonNull
	public ImageUrlBuilder getUrlProvider() {
		return service.getUrlProvider();
	}

	@NonNull
	public ChatManager getChatManager() {
		return chatManager;
	}

	@NonNull
	public AccountService getAccountService() {
		return accountService;
	}

	@NonNull
	public ModelManager getModel() {
		return service.getModelManager();
	}

	@NonNull
	public ConfigManager getConfigManager() {
		return configManager;
	}

	/**
	 * The course tools the school's configuration turns on.
	 */
	@NonNull
	public AppConfig getCourseFeatures() {
		return configManager.getAppConfig();
	}

	@NonNull
	public UserDataManager getUserDataManager() {
		return userDataManager;
	}

	@NonNull
	public Services getServices() {
		return services;
	}

	/**
	 * Whether what the user asks for (joining a group, putting a calendar in the timetable) is
	 * refused: it is without a signed-in user.
	 */
	public boolean shouldBlockUserAction() {
		// Any session status other than 2 blocks the action.
		return getSessionManager().getSessionStatus() != 2;
	}

	/**
	 * Tells the user that what was asked could not be had, with the reply's status; from any
	 * thread.
	 */
	public void handleRequestError(@NonNull final Integer httpCode) {
		// httpCode fills the string's format argument. The toast is posted to the UI thread
		// because this may be called from any thread.
		mainActivity.runOnUiThread(() -> Toast.makeText(mainActivity, mainActivity.getString(R.string.page_load_error, httpCode), Toast.LENGTH_LONG).show());
	}

	@NonNull
	public AppPreferences getPreferences() {
		return service.getPreferences();
	}

	@NonNull
	public StateManager getStateManager() {
		return stateManager;
	}

	/**
	 * The email the log-in page proposes: the last one signed in with.
	 */
	@NonNull
	public String getDefaultEmail() {
		return getPreferences().getLastEmail();
	}

	/**
	 * The analytics context of the page the view is on; null when it is on none.
	 */
	@Nullable
	public AnalyticsContext getAnalyticsContextFor(@NonNull View view) {
		// Pages are tried in stack order, and the first page whose view holds this view wins.
		for (Page page : mainView.getPageStack().getPages()) {
			// Only the view's ancestors are compared with each page's view, not the view itself.
			for (ViewParent parent = view.getParent(); parent != null; parent = parent.getParent()) {
				if (parent == page.getView()) {
					return page.getAnalyticsCurrentContext();
				}
			}
		}
		return null;
	}

	/**
	 * Shows a dialog that can't be dismissed while the builder's task runs, off the UI thread.
	 */
	public void showWaitDialog(@NonNull final WaitDialogBuilder builder) {
		// The dialog is built and shown on the UI thread. The task runs on a new thread so the UI
		// keeps drawing meanwhile.
		mainActivity.runOnUiThread(() -> {
			final ProgressDialog dialog = new ProgressDialog(mainActivity);
			// 0 means no title was set.
			if (builder.titleResId != 0) {
				dialog.setTitle(builder.titleResId);
			}
			// A message has to be set, because the default 0 names no string.
			dialog.setMessage(mainActivity.getString(builder.messageResId));
			// The user can't close the dialog; only the end of the task does.
			dialog.setCancelable(false);
			dialog.show();
			new Thread(() -> {
				try {
					builder.task.run();
				} finally {
					mainActivity.runOnUiThread(dialog::dismiss);
				}
			}).start();
		});
	}

	public static class WaitDialogBuilder {
		@StringRes private int titleResId;
		@StringRes private int messageResId;
		/**
		 * The default task does nothing, so the dialog closes straight away.
		 */
		@NonNull private Runnable task = () -> {};

		@NonNull
		public WaitDialogBuilder setTitle(@StringRes int titleResId) {
			this.titleResId = titleResId;
			return this;
		}

		@NonNull
		public WaitDialogBuilder setMessage(@StringRes int messageResId) {
			this.messageResId = messageResId;
			return this;
		}

		@NonNull
		public WaitDialogBuilder setTask(@NonNull Runnable task) {
			this.task = task;
			return this;
		}
	}

	/**
	 * The school chosen before signing in, or else the signed-in user's.
	 */
	@Nullable
	public Integer getSelectedSchoolId() {
		School school = getModel().getSchoolInfo().getSchool();
		// The chosen school wins. The model's school is used only while none has been chosen.
		return selectedSchoolId != null || school == null ? selectedSchoolId : Integer.valueOf(school.id);
	}

	/**
	 * Keeps the school chosen before signing in, with its client and integration, for the
	 * sign-up and log-in pages.
	 */
	public void selectSchool(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> integrationData) {
		// Only the first integration is used. An empty list clears any earlier one.
		services.setIntegrationManager(integrationData.isEmpty() ? null : new IntegrationManager(service, integrationData.get(0)));
		getModel().getSchoolInfo().setSchool(school);
		getModel().getClientModel().setClient(client);
		// Written last: a thread that sees the new id, a volatile write, also sees the school and
		// client stored above.
		selectedSchoolId = school.id;
	}

	/**
	 * Starts the system's image picker; the picture comes to the activity listeners with the
	 * request code. A picture to crop goes through the cropping page first.
	 */
	public void startImageSelection(int requestCode) {
		startImageSelection(requestCode, false);
	}

	public void startImageSelection(int requestCode, boolean crop) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		mainActivity.startImageSelection(intent, requestCode, crop);
	}
}
