package com.jalladex.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.view.page.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the main view, the root first and the top last.
 */
public class MainViewPagesContainer {
	@NonNull private final List<Page> pages = new ArrayList<>();

	@Nullable
	public Page getTopPage() {
		return pages.isEmpty() ? null : pages.get(pages.size() - 1);
	}

	@Nullable
	public Page getRootPage() {
		return pages.isEmpty() ? null : pages.get(0);
	}

	/**
	 * The page nearest the top that is of the given type, which may be an interface.
	 */
	@Nullable
	public <T> T findPage(@NonNull Class<T> type) {
		for (int i = pages.size() - 1; i >= 0; i--) {
			if (type.isInstance(pages.get(i))) {
				return type.cast(pages.get(i));
			}
		}
		return null;
	}

	/**
	 * Closes the page on top.
	 */
	public void popPage() {
		Page top = getTopPage();
		if (top != null) {
			top.closeSubPage();
		}
	}

	/**
	 * The pages, root first; MainView alone changes the list.
	 */
	@NonNull
	public List<Page> getPages() {
		return pages;
	}
}
