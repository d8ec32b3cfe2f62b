package com.jalladex.view;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.model.ModelManager;
import com.jalladex.view.drawer.NavigationDrawer;
import com.jalladex.view.page.Page;

import java.util.List;

/**
 * The page stack inside the activity, with the navigation drawer over it when opened. Only the
 * page on top is shown.
 */
public class MainView extends FrameLayout {
	@NonNull private final AppController controller;
	@NonNull private final MainViewPagesContainer pageStack = new MainViewPagesContainer();
	@NonNull private final FrameLayout pagesLayout;
	@NonNull private final NavigationDrawer drawer;
	@Nullable private Page shownTopPage;

	public MainView(@NonNull AppController controller) {
		super(controller.getMainActivity());
		this.controller = controller;
		pagesLayout = new FrameLayout(getContext());
		addView(pagesLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		drawer = new NavigationDrawer(this);
		drawer.setVisibility(View.GONE);
		addView(drawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@NonNull
	public AppController getController() {
		return controller;
	}

	@NonNull
	public MainActivity getMainActivity() {
		return controller.getMainActivity();
	}

	@NonNull
	public MainViewPagesContainer getPageStack() {
		return pageStack;
	}

	/**
	 * Puts the page on top of the stack; from any thread.
	 */
	public void openPage(@NonNull final Page page) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(() -> openPage(page));
			return;
		}
		pageStack.getPages().add(page);
		pagesLayout.addView(page.getView());
		showTopPage();
		page.viewAdded();
	}

	/**
	 * Takes the page off the stack at once, wherever it is in it; from any thread.
	 */
	public void closeSubPage(@NonNull final Page page) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			post(() -> closeSubPage(page));
			return;
		}
		if (!pageStack.getPages().remove(page)) {return;}
		pagesLayout.removeView(page.getView());
		showTopPage();
		page.viewRemoved();
		page.viewAnimationRemovalOver();
		page.kill();
	}

	/**
	 * Puts the page at the bottom of the stack in place of the root page.
	 */
	public void setRootPage(@NonNull Page page) {
		Page oldRoot = pageStack.getRootPage();
		pageStack.getPages().add(0, page);
		pagesLayout.addView(page.getView(), 0);
		showTopPage();
		page.viewAdded();
		if (oldRoot != null) {
			closeSubPage(oldRoot);
		}
	}

	public void closeAllPages() {
		Page top;
		while ((top = pageStack.getTopPage()) != null) {
			closeSubPage(top);
		}
	}

	/**
	 * Shows the drawer over the pages, with the inbox's unread count.
	 */
	public void openDrawer() {
		drawer.setVisibility(View.VISIBLE);
		drawer.refreshUnreadCount();
	}

	public void closeDrawer() {
		drawer.setVisibility(View.GONE);
	}

	public boolean isDrawerOpen() {
		return drawer.getVisibility() == View.VISIBLE;
	}

	@NonNull
	public ModelManager getModel() {
		return controller.getModel();
	}

	/**
	 * Shows the page on top, the drawer closed, and tells the model when it is another one.
	 */
	private void showTopPage() {
		Page top = pageStack.getTopPage();
		List<Page> pages = pageStack.getPages();
		for (int i = 0; i < pages.size(); i++) {
			// A transparent page on top shows the one under it.
			boolean underTransparentTop = top != null && top.isTransparent() && i == pages.size() - 2;
			pages.get(i).getView().setVisibility(pages.get(i) == top || underTransparentTop ? View.VISIBLE : View.GONE);
		}
		closeDrawer();
		if (top != shownTopPage) {
			shownTopPage = top;
			controller.getModel().notifyPageChanged(top);
		}
	}
}
