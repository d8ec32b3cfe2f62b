package com.jalladex.controller.mainactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.listeners.ActivityListener;
import com.jalladex.controller.mainactivity.listeners.MainActivityListener;
import com.jalladex.controller.mainactivity.listeners.results.ActivityResult;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.view.MainView;
import com.jalladex.view.MainViewPagesContainer;
import com.jalladex.view.page.Page;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.view.page.account.TermsOfUseAcceptancePage;
import com.jalladex.view.page.campusguide.EmergencyNotificationPage;
import com.jalladex.view.page.cropping.ImageCroppingPage;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.page.home.HomePageUtils;
import com.jalladex.view.page.onboarding.OnboardingSubPage;
import com.jalladex.view.page.onboarding.intro.IntroPage;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one activity. Signed out, it shows the sign-in flow from the intro page; signed in
 * (the session is kept from the last start, or the user has just signed in), the home page at the
 * root of the main view, whose menu button opens the drawer, with the emergency notification, the
 * terms of use and the onboarding over it when due.
 */
public class MainActivity extends Activity {
	/**
	 * Set in onCreate; the listeners below read it, so they must not run before then.
	 */
	private AppController controller;
	/**
	 * Copy-on-write, so a listener may remove itself while the list is being iterated.
	 */
	private final List<ActivityListener> activityListeners = new CopyOnWriteArrayList<>();
	private final List<MainActivityListener> mainActivityListeners = new CopyOnWriteArrayList<>();
	/**
	 * Volatile, as isInForeground may be called off the UI thread.
	 */
	private volatile boolean inForeground = false;
	/**
	 * Request codes whose picture goes to the cropping page first.
	 */
	private final Set<Integer> cropRequestCodes = new HashSet<>();

	private final SessionListener sessionListener = new SessionListener() {
		@Override
		public void onSessionChanged() {
			// Sign-in first, so a signed-out user never keeps the home page as root.
			showSignInIfSignedOut();
			showHomeIfSignedIn();
		}
	};

	private final ModelListener modelListener = new ModelListener() {
		@Override
		public void onModelChanged() {
			showNoticesIfSignedIn();
		}

		/** Once the page change, and what goes with it, is over. */
		@Override
		public void onPageChanged(Page newTopPage) {
			// Posted, so the notices open after the page change completes rather than inside it.
			controller.getMainView().post(MainActivity.this::showNoticesIfSignedIn);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new AppController(this);
		setContentView(controller.getMainView());
		controller.getSessionManager().addListener(sessionListener);
		controller.getModel().addListener(modelListener);

		// A kept session (status 2) is refreshed from the service; its result arrives through
		// sessionListener.
		if (controller.getSessionManager().getSessionStatus() == 2) {
			controller.getAccountService().resumeSession();
		}
		showSignInIfSignedOut();
		showHomeIfSignedIn();
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the pages close, so neither listener reacts while the activity goes
		// away.
		controller.getSessionManager().removeListener(sessionListener);
		controller.getModel().removeListener(modelListener);
		controller.getMainView().closeAllPages();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners hear of the foreground only after the platform's resume has run.
		setInForeground(true);
	}

	@Override
	protected void onPause() {
		// Listeners hear of leaving the foreground before the platform's pause runs.
		setInForeground(false);
		super.onPause();
	}

	private void setInForeground(boolean inForeground) {
		this.inForeground = inForeground;
		for (MainActivityListener listener : mainActivityListeners) {
			listener.onForegroundChanged(inForeground);
		}
	}

	public boolean isInForeground() {
		return inForeground;
	}

	public void addMainActivityListener(@NonNull MainActivityListener listener) {
		mainActivityListeners.add(listener);
	}

	public void removeMainActivityListener(@NonNull MainActivityListener listener) {
		mainActivityListeners.remove(listener);
	}

	public AppController getController() {
		return controller;
	}

	public void logout() {
		controller.getAccountService().logout();
	}

	public void addActivityListener(@NonNull ActivityListener listener) {
		activityListeners.add(listener);
	}

	public void removeActivityListener(@NonNull ActivityListener listener) {
		activityListeners.remove(listener);
	}

	/**
	 * Starts the image picker; a picture to crop goes to the cropping page before the listeners.
	 */
	public void startImageSelection(@NonNull Intent intent, int requestCode, boolean crop) {
		if (crop) {
			// The code is remembered until a later call with the same code and crop false removes
			// it.
			cropRequestCodes.add(requestCode);
		} else {
			// Clears a crop flag left by an earlier call with the same code.
			cropRequestCodes.remove(requestCode);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Hands the listeners the result, with the picture the image picker gave, if any (cropped,
	 * when asked).
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap image = null;
		// A cancelled picker, or one that gave no URI, leaves image null; the listeners are still
		// told.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				// Any read or decode failure also leaves image null, so a result is always
				// dispatched.
				image = BitmapFactory.decodeStream(in);
			} catch (IOException | RuntimeException e) {
				// No picture.
			}
		}
		// With no picture there is nothing to crop, so the listeners get null at once.
		if (image != null && cropRequestCodes.contains(requestCode)) {
			controller.getMainView().openPage(new ImageCroppingPage(controller.getMainView(), image) {
				@Override
				protected void onCropped(@Nullable Bitmap croppedBitmap) {
					// Listeners hear of a cropped request only once the cropping page reports,
					// with the cropped picture or null.
					dispatchActivityResult(new ActivityResult(requestCode, croppedBitmap));
				}
			});
			// Without this return, listeners would get the uncropped picture as well.
			return;
		}
		dispatchActivityResult(new ActivityResult(requestCode, image));
	}

	private void dispatchActivityResult(@NonNull ActivityResult result) {
		for (ActivityListener listener : activityListeners) {
			listener.onActivityResult(result);
		}
	}

	/**
	 * The back key closes the drawer, or else the page on top, but not the root page.
	 */
	@Override
	public void onBackPressed() {
		MainViewPagesContainer pageStack = controller.getMainView().getPageStack();
		Page topPage = pageStack.getTopPage();
		if (controller.getMainView().isDrawerOpen()) {
			controller.getMainView().closeDrawer();
		} else if (topPage != null && topPage != pageStack.getRootPage()) {
			topPage.closeSubPage();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * A handler on the UI thread that holds its owner weakly, so that a pending message keeps no
	 * page alive.
	 */
	public abstract static class WeakActivityHandler<T> extends Handler {
		@NonNull protected final WeakReference<T> reference;

		protected WeakActivityHandler(@NonNull T owner) {
			// The main looper, so handleMessage always runs on the UI thread.
			super(Looper.getMainLooper());
			reference = new WeakReference<>(owner);
		}

		/** Sends the message after the delay, in place of one still pending. */
		public void sendDelayedMessage(long delayMs) {
			// Only message 0 is used, so at most one is ever pending.
			removeMessages(0);
			sendEmptyMessageDelayed(0, delayMs);
		}
	}

	private void showSignInIfSignedOut() {
		MainView mainView = controller.getMainView();
		Page rootPage = mainView.getPageStack().getRootPage();
		// Skipped when the intro page is already root, so repeated session changes keep the
		// sign-in flow where it is.
		if (controller.getSessionManager().getSessionStatus() == 0 && !(rootPage instanceof IntroPage)) {
			mainView.closeAllPages();
			mainView.setRootPage(new IntroPage(mainView));
		}
	}

	/**
	 * Signed in, once the sign-in pages have gone: the emergency notification the session holds,
	 * or else the onboarding and the terms of use prompt when due.
	 */
	private void showNoticesIfSignedIn() {
		MainView mainView = controller.getMainView();
		// Only over the home page, so no notice covers the sign-in pages or another page on top.
		if (controller.getSessionManager().getSessionStatus() != 2 || !(mainView.getPageStack().getTopPage() instanceof HomePage)) {
			return;
		}
		// The emergency notification comes first; onboarding and terms wait for a later pass.
		if (EmergencyNotificationPage.hasEmergencyNotification(mainView)) {
			mainView.openPage(new EmergencyNotificationPage(mainView));
		} else {
			OnboardingSubPage.showIfNeeded(mainView, false);
			TermsOfUseAcceptancePage.showIfNeeded(mainView);
		}
	}

	/**
	 * Signed in, the home page is the root page.
	 */
	private void showHomeIfSignedIn() {
		if (controller.getSessionManager().getSessionStatus() == 2) {
			HomePageUtils.prepareMainView(controller.getMainView());
		}
	}
}
