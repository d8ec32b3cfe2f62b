/*
 * Fetches one deal of a store by store id and deal id from the web service, and from the result
 * adds an image banner with the deal's picture and title, then a block with its description. fetch
 * and addBlocks are the hooks this page gives ResourceBlocksPage.
 */
package com.jalladex.view.page.store;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.ResourceBlocksPage;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;

/**
 * One deal of a store: its picture, title and what it offers. The page closes when the deal
 * cannot be had.
 */
public class DealPage extends ResourceBlocksPage<Deal> {
	private final int storeId;
	private final int dealId;

	public DealPage(@NonNull MainView mainView, int storeId, int dealId) {
		super(mainView);
		this.storeId = storeId;
		this.dealId = dealId;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.deal;
	}

	@Override
	protected void fetch(@NonNull GetRequestCallBack<Deal> callback) {
		// The request uses both ids, so a deal id is looked up only within its store.
		controller.getWebserviceAPI().getStoreDeal(storeId, dealId, callback);
	}

	@Override
	protected void addBlocks(@NonNull Deal shown) {
		// The banner is added before the description, so it appears above it.
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBImageBanner.Params(controller.getMainActivity()).setImageUrl(shown.image_url).setTitleText(shown.title));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBDescription.Params(controller.getMainActivity()).setText(shown.description));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.DEAL_DETAILS;
	}
}
