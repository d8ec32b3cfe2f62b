package com.jalladex.view.page.store;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * One deal of a store: its picture, title and what it offers. The page closes when the deal
 * cannot be had.
 */
public class DealPage extends BasePage2 {
	private final int storeId;
	private final int dealId;
	@Nullable private volatile Deal deal;
	private UIBlocksContainer blocksContainer;

	public DealPage(@NonNull MainView mainView, int storeId, int dealId) {
		super(mainView);
		this.storeId = storeId;
		this.dealId = dealId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.deal;
	}

	@Override
	protected void initComponents(View pageView) {
		blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getStoreDeal(storeId, dealId, new GetRequestCallBack<Deal>() {
			@Override
			protected void requestResult(@Nullable Deal result, int statusCode, @Nullable String errorMessage) {
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				deal = result;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		Deal shown = deal;
		if (shown == null) {return;}
		blocksContainer.clearContent();
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBImageBanner.Params(controller.getMainActivity()).setImageUrl(shown.image_url).setTitleText(shown.title));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBDescription.Params(controller.getMainActivity()).setText(shown.description));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.DEAL_DETAILS;
	}
}
