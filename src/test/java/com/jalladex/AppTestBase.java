package com.jalladex;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.stubs.WebServiceStub;
import com.jalladex.view.drawer.NavigationDrawer;
import com.jalladex.view.page.Page;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared test base: the stub web service runs (with its seed data again for each test), and
 * the app is started through MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so one stub serves every test of the run. It is reset before each test to its seed
	 * data.
	 */
	protected static WebServiceStub stub;
	protected MainActivity activity;
	protected AppController controller;
	/**
	 * Every activity the test launched, so all of them are closed after it, not just the last.
	 */
	private final List<ActivityController<MainActivity>> started = new ArrayList<>();

	@Before
	public void startWebService() throws Exception {
		if (stub == null) {
			stub = new WebServiceStub();
		}
		stub.reset();
		// Set before each test, so a test that changes the address does not leak it into the next.
		System.setProperty("webservice_url", stub.getUrl());
	}

	/**
	 * Closes the app's windows, so that a request still under way when the test ends lays out no
	 * view while the next test starts.
	 */
	@After
	public void closeActivities() {
		for (ActivityController<MainActivity> each : started) {
			each.close();
		}
		// Runs the work the closing posted before the next test starts.
		idle();
	}

	protected MainActivity launch() {
		// setup() takes the activity through create, start and resume, and makes it visible.
		started.add(Robolectric.buildActivity(MainActivity.class).setup());
		activity = started.get(started.size() - 1).get();
		controller = activity.getController();
		// Runs the work posted during start-up before the test looks at any view.
		idle();
		return activity;
	}

	/**
	 * Signs in through the account service, then starts the app again with the kept session (the
	 * emergency notification dismissed), until the school and its configuration have arrived.
	 */
	protected void launchSignedIn(String email, String password) {
		launch();
		controller.getAccountService().login(email, password);
		waitFor(() -> controller.getSessionManager().getSessionStatus() == 2);
		// The largest time, so the notification counts as dismissed at every later launch.
		controller.getPreferences().setEmergencyNotificationDismissedTime(Long.MAX_VALUE);
		// A second launch starts from the kept session, as after a restart.
		launch();
		waitFor(() -> controller.getModel().getSchoolInfo().getSchool() != null
				&& controller.getModel().getSchoolInfo().getAppConfiguration() != null);
	}

	/**
	 * From the intro page: "Sign up" or "Log in", then the school found by the query.
	 */
	protected void chooseSchool(String introButton, String query, String school) {
		click(findViewWithText(introButton));
		((EditText) activity.findViewById(R.id.component_search_bar_search_edittext)).setText(query);
		// Results come from the service on another thread; waitFor keeps the main looper running
		// until the list fills.
		waitFor(() -> ((ListView) activity.findViewById(R.id.subpage_select_school_search_result)).getCount() > 0);
		clickRow(school);
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the UI thread until the condition holds, while the requests run on their threads.
	 */
	protected void waitFor(BooleanSupplier condition) {
		// Gives up after 10000 ms, polling about every 10 ms with the looper idled each time.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// Turned unchecked so callers need not declare it.
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Opens the drawer with the root page's menu button.
	 */
	protected View openDrawer() {
		click(activity.findViewById(R.id.header_menu_button));
		// The first NavigationDrawer among the main view's children is the drawer.
		for (int i = 0; i < controller.getMainView().getChildCount(); i++) {
			if (controller.getMainView().getChildAt(i) instanceof NavigationDrawer) {
				return controller.getMainView().getChildAt(i);
			}
		}
		throw new AssertionError("no drawer");
	}

	/**
	 * Opens the drawer and taps its row that shows the text.
	 */
	protected void clickDrawerRow(String text) {
		View drawer = openDrawer();
		// The drawer's rows may fill in after it opens, so wait for the text first.
		waitFor(() -> shownTexts(drawer).contains(text));
		ArrayList<View> found = new ArrayList<>();
		drawer.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		click(found.get(0));
	}

	protected <T extends Page> T topPage(Class<T> type) {
		Page top = controller.getMainView().getPageStack().getTopPage();
		assertTrue("top page: " + top, type.isInstance(top));
		return type.cast(top);
	}

	/**
	 * Taps the view: the click goes to the view or the nearest clickable one around it.
	 */
	protected static void click(View view) {
		// A hidden view fails the test instead of being clicked.
		assertTrue(view + " is shown", view.isShown());
		// The view must have a clickable ancestor, or the climb leaves the view tree.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * Taps the row of a list view that shows the text.
	 */
	protected void clickRow(String text) {
		View row = findViewWithText(text);
		// Climbs to the ListView's direct child, the row that performItemClick is given.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		ListView list = (ListView) row.getParent();
		int position = list.getPositionForView(row);
		// Goes through the list's item click listener, as a tap on the row would.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/**
	 * Taps the action button ("View all", "Add") of the block row that shows the text.
	 */
	protected void clickRowButton(String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			// The button is looked up two levels above the text, in the row holding both. Texts
			// with no shown button there are skipped.
			View button = ((View) view.getParent().getParent()).findViewById(R.id.ui_block_row_item_action_button);
			if (view.isShown() && button != null && button.isShown()) {
				click(button);
				return;
			}
		}
		fail("no button by " + text);
	}

	/**
	 * The texts a view shows, in order.
	 */
	public static List<String> shownTexts(View view) {
		List<String> texts = new ArrayList<>();
		// Invisible or gone views give no text, nor do any of their children.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	protected List<String> shownTexts() {
		return shownTexts(activity.getWindow().getDecorView());
	}

	protected View findViewWithText(String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (view.isShown()) {
				return view;
			}
		}
		fail("no view shows " + text + " in " + shownTexts());
		// fail throws, so null is never returned.
		return null;
	}
}
