package com.jalladex.controller.mainactivity;

import android.app.Activity;
import android.os.Bundle;

import com.jalladex.controller.AppController;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.view.MainView;
import com.jalladex.view.page.Page;
import com.jalladex.view.page.account.SelectSchoolPage;

/**
 * The app's one activity. Signed out, it shows the sign-in flow; signed in (the session is kept
 * from the last start), the main view with its drawer.
 */
public class MainActivity extends Activity {
	private AppController controller;

	private final SessionListener sessionListener = new SessionListener() {
		@Override
		public void onSessionChanged() {
			showSignInIfSignedOut();
			controller.getMainView().updateDrawer();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new AppController(this);
		setContentView(controller.getMainView());
		controller.getSessionManager().addListener(sessionListener);

		if (controller.getSessionManager().getSessionStatus() == 2) {
			controller.getAccountService().resumeSession();
		}
		showSignInIfSignedOut();
	}

	@Override
	protected void onDestroy() {
		controller.getSessionManager().removeListener(sessionListener);
		controller.getMainView().closeAllPages();
		super.onDestroy();
	}

	public AppController getController() {
		return controller;
	}

	public void logout() {
		controller.getAccountService().logout();
	}

	private void showSignInIfSignedOut() {
		MainView mainView = controller.getMainView();
		Page rootPage = mainView.getPageStack().getRootPage();
		if (controller.getSessionManager().getSessionStatus() == 0 && !(rootPage instanceof SelectSchoolPage)) {
			mainView.closeAllPages();
			mainView.setRootPage(new SelectSchoolPage(mainView));
		}
		mainView.updateDrawer();
	}
}
