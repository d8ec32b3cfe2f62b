/*
 * Shows a paged list of the stores that the webservice's getGroupStores call returns for one
 * category id, and opens a store's page when one is tapped. initComponents builds an anonymous
 * PagedListView: its loadPage passes each requested page and page size to getGroupStores along
 * with the paging callback's request callback, its createRowParams turns each Store into a row of
 * logo and name, and its getObjectId keys the rows by store id. The click listener and the adapter
 * are set before the first reload, so the list is fully wired when its first page is requested.
 */
package com.jalladex.view.page.groups;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.store.StorePage;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

/**
 * The groups of the school's stores of a category (0: the clubs), page by page; each opens its
 * store's page, where the user joins it.
 */
public class BrowseGroupsPage extends BasePage2 {
	/**
	 * Fixed at construction and sent with every page request to getGroupStores.
	 */
	private final int categoryId;

	public BrowseGroupsPage(@NonNull MainView mainView, int categoryId) {
		super(mainView);
		this.categoryId = categoryId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.browse_groups;
	}

	@Override
	protected void initComponents(View pageView) {
		REPullRecyclerView list = pageView.findViewById(R.id.subpage_list_recyclerview);
		PagedListView<Store> stores = new PagedListView<Store>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createRowParams(@NonNull Store store) {
				return new UIBImageRowItem.Params(controller.getMainActivity()).setImage(new ImageUtils.IconResource(store.logo_url)).setTitle(store.name);
			}

			@Override
			protected int getObjectId(@NonNull Store store) {
				return store.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<Store> callback) {
				controller.getWebserviceAPI().getGroupStores(categoryId, page, pageSize, callback.requestCallBack());
			}
		};
		stores.setOnItemClickListener((@Nullable AbstractUIBParams item, @NonNull ClickHandle clickHandle) -> {
			// The cast to Store relies on the tapped row's associated object being the Store the
			// row was built from in createRowParams.
			Store store = (Store) AbstractUIBParams.getAssociatedObject(item);
			openPage(new StorePage(mainView, store.id));
			// The store id is handed to the click handle after the store page has been opened.
			clickHandle.completeWithItemId(store.id);
		});
		list.setAdapter(stores);
		stores.reload();
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.BROWSE_GROUPS;
	}
}
