/*
 * Titles the page with the store's name and shows the store's deals in a PagedListView, each row
 * an image and a title. The list asks loadPage for each page by number and size, and the web
 * service answers through the page callback. A tap opens DealPage for that deal. The adapter is
 * attached before reload is called, so the first page fills a list that is already on screen.
 */
package com.jalladex.view.page.store;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

/**
 * All the deals of a store, page by page, under the store's name; each opens its deal.
 */
public class DealsPage extends BasePage2 {
	@NonNull private final Store store;

	public DealsPage(@NonNull MainView mainView, @NonNull Store store) {
		super(mainView);
		this.store = store;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list;
	}

	@Override
	protected void initComponents(View pageView) {
		setTitleComponentText(store.name);
		REPullRecyclerView list = pageView.findViewById(R.id.subpage_list_recyclerview);
		PagedListView<Deal> deals = new PagedListView<Deal>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createRowParams(@NonNull Deal deal) {
				// The click listener below gets the Deal back from these row params through
				// getAssociatedObject.
				return new UIBImageRowItem.Params(controller.getMainActivity()).setImage(new ImageUtils.IconResource(deal.image_url)).setTitle(deal.title);
			}

			@Override
			protected int getObjectId(@NonNull Deal deal) {
				// The deal id is the row's id in the paged list.
				return deal.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<Deal> callback) {
				// page and pageSize are passed on unchanged, and results return through the
				// callback's request callback.
				controller.getWebserviceAPI().getStoreDeals(store.id, page, pageSize, callback.requestCallBack());
			}
		};
		deals.setOnItemClickListener((@Nullable AbstractUIBParams item, @NonNull ClickHandle clickHandle) -> {
			// The cast holds because every row in this list is made from a Deal.
			Deal deal = (Deal) AbstractUIBParams.getAssociatedObject(item);
			openPage(new DealPage(mainView, store.id, deal.id));
			clickHandle.completeWithItemId(deal.id);
		});
		list.setAdapter(deals);
		// Starts loading from the first page now that the adapter is attached.
		deals.reload();
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.STORE_DEALS;
	}
}
