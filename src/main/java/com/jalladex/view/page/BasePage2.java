package com.jalladex.view.page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.mainactivity.listeners.ActivityListener;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.reschedule.listeners.ScheduleListener;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.view.MainView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The base of the pages: a title bar (back button, or on the signed-in root page the drawer's
 * menu button, title, the help, validate, settings and search buttons of the pages that handle
 * them, and a person's picture when set), the page's own layout (with the QR and security
 * buttons of the pages that have them) and a wait view over it.
 * refreshUI() loads the page's data off the UI thread (refreshUIImpl), then shows it on the UI
 * thread (refreshUIRun). The model, schedule and session listeners a page adds are removed when it is
 * killed.
 */
public abstract class BasePage2 extends Page {
	private static final ExecutorService REFRESH_WORKERS = Executors.newCachedThreadPool(runnable -> {
		Thread thread = new Thread(runnable, "BasePage2.refreshUI");
		thread.setDaemon(true);
		return thread;
	});

	@NonNull private final List<ModelListener> modelListeners = new ArrayList<>();
	@NonNull private final List<ScheduleListener> scheduleListeners = new ArrayList<>();
	@NonNull private final List<SessionListener> sessionListeners = new ArrayList<>();
	@NonNull private final List<ActivityListener> activityListeners = new ArrayList<>();
	private boolean refreshing = false;
	private boolean refreshAgain = false;

	protected BasePage2(@NonNull MainView mainView) {
		super(mainView);
	}

	@LayoutRes
	protected abstract int getLayoutID();

	protected abstract void initComponents(View pageView);

	@StringRes
	protected int getTitleStringResId() {
		return 0;
	}

	/** The title, when it is no resource. */
	@Nullable
	protected String getTitleString() {
		return null;
	}

	/**
	 * How the window makes room for the keyboard while the page is shown.
	 */
	protected int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED;
	}

	protected boolean showBackButton() {
		return true;
	}

	/** The colour of the system's status bar while the page is shown. */
	@ColorInt
	protected int getSystemBarColor() {
		return AppTheme.getMainColor(controller.getMainActivity());
	}

	/** Whether the status bar is light, so that its icons are drawn dark. */
	protected boolean isSystemBarColorLight() {
		return false;
	}

	/** The view screen readers go to after the title. */
	@Nullable
	public Integer getAccTravFirstBodyViewId() {
		return null;
	}

	/**
	 * The views screen readers go through first, in order: the title, then what the page adds.
	 */
	protected void getAccTravOrderViewIds(@NonNull List<Integer> viewIdsList) {
		viewIdsList.add(R.id.header_title_textview);
	}

	protected void actionHelpButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	protected void actionValidateButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	protected void actionSettingsButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	protected void actionSearchButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	protected void actionQRButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	protected void actionSecurityButton(@NonNull ClickHandle clickHandle) {
		clickHandle.complete();
	}

	@NonNull
	@Override
	protected View createView() {
		LayoutInflater inflater = controller.getMainActivity().getLayoutInflater();
		View frame = inflater.inflate(R.layout.page_frame, null, false);
		ViewGroup content = frame.findViewById(R.id.page_frame_content);
		View pageView = inflater.inflate(getLayoutID(), content, false);
		content.addView(pageView);

		TextView title = frame.findViewById(R.id.header_title_textview);
		if (getTitleStringResId() != 0) {
			title.setText(getTitleStringResId());
		} else {
			title.setText(getTitleString());
		}
		setUpTitleButton(frame.findViewById(R.id.header_close_button), true, AnalyticsAction.BACK_CLOSE_BUTTON, clickHandle -> {
			closeSubPage();
			clickHandle.complete();
		});
		setUpTitleButton(frame.findViewById(R.id.page_frame_help_button), overrides("actionHelpButton"), AnalyticsAction.HELP_BUTTON, this::actionHelpButton);
		setUpTitleButton(frame.findViewById(R.id.page_frame_validate_button), overrides("actionValidateButton"), AnalyticsAction.VALIDATE_BUTTON, this::actionValidateButton);
		setUpTitleButton(frame.findViewById(R.id.header_settings_button), overrides("actionSettingsButton"), AnalyticsAction.SETTINGS_BUTTON, this::actionSettingsButton);
		setUpTitleButton(frame.findViewById(R.id.header_search_button), overrides("actionSearchButton"), AnalyticsAction.SEARCH_BUTTON, this::actionSearchButton);
		setUpTitleButton(frame.findViewById(R.id.header_menu_button), false, AnalyticsAction.MENU_BUTTON, clickHandle -> {
			mainView.openDrawer();
			clickHandle.complete();
		});

		view = frame;
		// The page's own title-bar buttons, in its layout.
		setUpTitleButton(frame.findViewById(R.id.header_qr_button), overrides("actionQRButton"), AnalyticsAction.QR_BUTTON, this::actionQRButton);
		setUpTitleButton(frame.findViewById(R.id.header_security_button), overrides("actionSecurityButton"), AnalyticsAction.SECURITY_BUTTON, this::actionSecurityButton);
		initComponents(pageView);
		initCommonComponents(frame);
		return frame;
	}

	/** Sets up what the pages share in their view. */
	protected void initCommonComponents(@NonNull View frame) {
		applyAccTravOrder();
	}

	/** The view screen readers go to first. */
	protected int getAccFirstViewId() {
		return R.id.header_title_textview;
	}

	/**
	 * Sets the order screen readers go through the page's views in; again after the views shown
	 * have changed.
	 */
	protected void applyAccTravOrder() {
		Integer firstBodyViewId = getAccTravFirstBodyViewId();
		if (firstBodyViewId != null) {
			view.findViewById(getAccFirstViewId()).setAccessibilityTraversalBefore(firstBodyViewId);
		}
		List<Integer> viewIds = new ArrayList<>();
		getAccTravOrderViewIds(viewIds);
		for (int i = 1; i < viewIds.size(); i++) {
			view.findViewById(viewIds.get(i)).setAccessibilityTraversalAfter(viewIds.get(i - 1));
		}
	}

	/** Adds the view's id to the order, if the view is shown. */
	protected void addViewToInitAccTravOrder(@NonNull List<Integer> viewIdsList, @Nullable View shownView) {
		if (shownView != null && shownView.getVisibility() == View.VISIBLE) {
			viewIdsList.add(shownView.getId());
		}
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		Window window = controller.getMainActivity().getWindow();
		window.setSoftInputMode(getSoftInputMode());
		window.setStatusBarColor(getSystemBarColor());
		window.getDecorView().setSystemUiVisibility(isSystemBarColorLight() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
		// The root page has nowhere to go back to; signed in, its menu button opens the drawer.
		boolean isRoot = mainView.getPageStack().getRootPage() == this;
		view.findViewById(R.id.header_close_button).setVisibility(!isRoot && showBackButton() ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.header_menu_button).setVisibility(isRoot && controller.getSessionManager().getSessionStatus() == 2 ? View.VISIBLE : View.GONE);
	}

	public void setTitleComponentText(@Nullable String title) {
		((TextView) getView().findViewById(R.id.header_title_textview)).setText(title);
	}

	public void setTitleComponentText(@StringRes int titleResId) {
		setTitleComponentText(controller.getMainActivity().getString(titleResId));
	}

	/**
	 * The view of the page with the id, title bar included.
	 */
	@Override
	public View findViewById(@IdRes int viewId) {
		return getView().findViewById(viewId);
	}

	/**
	 * Starts a refresh cycle, from any thread; one asked for while a cycle runs starts once that
	 * one has ended, so that two cycles never load the page's data at once.
	 */
	@Override
	public void refreshUI() {
		synchronized (this) {
			if (refreshing) {
				refreshAgain = true;
				return;
			}
			refreshing = true;
		}
		setWaitViewVisible(true);
		REFRESH_WORKERS.execute(() -> refreshUIImpl(() -> controller.getMainActivity().runOnUiThread(() -> {
			setWaitViewVisible(false);
			if (!isKilled()) {
				refreshUIRun();
			}
			boolean again;
			synchronized (this) {
				refreshing = false;
				again = refreshAgain;
				refreshAgain = false;
			}
			if (again) {
				refreshUI();
			}
		})));
	}

	/** Loads the page's data, off the UI thread, then runs onComplete. */
	protected void refreshUIImpl(@NonNull Runnable onComplete) {
		onComplete.run();
	}

	protected void refreshUIRun() {
	}

	@Override
	public void addModelListener(@NonNull ModelListener listener) {
		modelListeners.add(listener);
		controller.getModel().addListener(listener);
	}

	protected void addScheduleListener(@NonNull ScheduleListener listener) {
		scheduleListeners.add(listener);
		controller.getServices().getScheduleService().addListener(listener);
	}

	@Override
	public void addSessionManagerListener(@NonNull SessionListener listener) {
		sessionListeners.add(listener);
		controller.getSessionManager().addListener(listener);
	}

	/** Hears of the activity's results until the page is killed. */
	public void addActivityListener(@NonNull ActivityListener listener) {
		activityListeners.add(listener);
		controller.getMainActivity().addActivityListener(listener);
	}

	@Override
	public void kill() {
		super.kill();
		for (ActivityListener listener : activityListeners) {
			controller.getMainActivity().removeActivityListener(listener);
		}
		for (ModelListener listener : modelListeners) {
			controller.getModel().removeListener(listener);
		}
		for (ScheduleListener listener : scheduleListeners) {
			controller.getServices().getScheduleService().removeListener(listener);
		}
		for (SessionListener listener : sessionListeners) {
			controller.getSessionManager().removeListener(listener);
		}
	}

	/** Closes the page on the app's own account; from any thread. */
	public void closeSubPageAsAutomaticAction() {
		controller.getMainActivity().runOnUiThread(this::closeSubPage);
	}

	/** Closes the page whose data could not be had, telling the user; from any thread. */
	public void closeSubPageWithHttpErrorCode(final int httpErrorCode) {
		controller.getMainActivity().runOnUiThread(() -> {
			Toast.makeText(controller.getMainActivity(), controller.getMainActivity().getString(R.string.page_load_error, httpErrorCode), Toast.LENGTH_LONG).show();
			closeSubPage();
		});
	}

	/**
	 * Safe to call from any thread.
	 */
	@Override
	public void setWaitViewVisible(final boolean visible) {
		controller.getMainActivity().runOnUiThread(() -> getView().findViewById(R.id.page_frame_wait_view).setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	/**
	 * Safe to call from any thread.
	 */
	public void setValidateButtonVisible(boolean visible) {
		setTitleButtonVisible(R.id.page_frame_validate_button, visible);
	}

	/**
	 * Safe to call from any thread.
	 */
	public void setSettingsButtonVisible(boolean visible) {
		setTitleButtonVisible(R.id.header_settings_button, visible);
	}

	/**
	 * Safe to call from any thread.
	 */
	public void setSearchButtonVisible(boolean visible) {
		setTitleButtonVisible(R.id.header_search_button, visible);
	}

	/**
	 * Safe to call from any thread.
	 */
	public void setQRButtonVisible(boolean visible) {
		setTitleButtonVisible(R.id.header_qr_button, visible);
	}

	/**
	 * Safe to call from any thread.
	 */
	public void setSecurityButtonVisible(boolean visible) {
		setTitleButtonVisible(R.id.header_security_button, visible);
	}

	/**
	 * Safe to call from any thread.
	 */
	@Override
	public void setHeaderAvatarButtonImage(@Nullable final String url) {
		controller.getMainActivity().runOnUiThread(() -> {
			WebImageView avatar = getView().findViewById(R.id.header_avatar_button);
			avatar.setVisibility(View.VISIBLE);
			avatar.setBitmapUrl(url);
		});
	}

	/**
	 * Safe to call from any thread.
	 */
	@Override
	public void setHeaderAvatarButtonBadgeVisible(boolean visible) {
		setTitleButtonVisible(R.id.header_avatar_badge, visible);
	}

	private void setTitleButtonVisible(@IdRes final int buttonId, final boolean visible) {
		controller.getMainActivity().runOnUiThread(() -> getView().findViewById(buttonId).setVisibility(visible ? View.VISIBLE : View.GONE));
	}

	private interface TitleAction {
		void run(@NonNull ClickHandle clickHandle);
	}

	private static void setUpTitleButton(@Nullable View button, boolean shown, AnalyticsAction action, final TitleAction titleAction) {
		if (button == null) {return;}
		button.setVisibility(shown ? View.VISIBLE : View.GONE);
		button.setOnClickListener(new AnalyticsClickListener(action) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				titleAction.run(clickHandle);
			}
		});
	}

	/**
	 * Whether a subclass handles the given title-bar action.
	 */
	private boolean overrides(String methodName) {
		for (Class<?> type = getClass(); type != BasePage2.class; type = type.getSuperclass()) {
			try {
				type.getDeclaredMethod(methodName, ClickHandle.class);
				return true;
			} catch (NoSuchMethodException e) {
				// Not declared at this level.
			}
		}
		return false;
	}
}
