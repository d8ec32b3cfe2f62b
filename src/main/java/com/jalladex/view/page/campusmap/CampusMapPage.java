package com.jalladex.view.page.campusmap;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * The campus map at a place. The map itself is drawn by a renderer that is not part of the app
 * here: where it would be, the page shows the place's name, address and coordinates.
 */
public class CampusMapPage extends BasePage2 {
	@NonNull private final CampusMapPageParams place;

	public CampusMapPage(@NonNull MainView mainView, @NonNull CampusMapPageParams place) {
		super(mainView);
		this.place = place;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.campus_map;
	}

	@Override
	protected void initComponents(View pageView) {
		UIBlocksContainer blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBImageBanner.Params(controller.getMainActivity()).setTitleText(place.name));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBLocationString.Params(controller.getMainActivity()).setLocationString(place.address));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(R.string.coordinates)
				.applyFaintTitleStyle().setDescription(controller.getMainActivity().getString(R.string.coordinates_x_y, place.latitude, place.longitude)));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_MAP;
	}
}
