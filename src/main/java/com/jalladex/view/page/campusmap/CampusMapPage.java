/*
 * Shows a place as three blocks: a banner with its name, its address, and a row with its latitude
 * and longitude. The place comes from parameters that either already hold the location or hold a
 * place id. With an id, the place is fetched from the web service, and its name, address and
 * coordinates are written into the parameters. The blocks are then drawn from those parameters.
 */
package com.jalladex.view.page.campusmap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusPoi;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * The campus map at a place. The map itself is drawn by a renderer that is not part of the app
 * here: where it would be, the page shows the place's name, address and coordinates. A place
 * given by its id is fetched first; the page closes when it cannot be had.
 */
public class CampusMapPage extends BasePage2 {
	/**
	 * Shared with the caller and written to by the fetch, so a caller that keeps this object sees
	 * the fetched location.
	 */
	@NonNull private final CampusMapPageParams place;
	private UIBlocksContainer blocksContainer;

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
		blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		// Without an id the location is taken as already set, so the blocks are drawn right away
		// with no request.
		if (place.poiId == null) {
			refreshUIRun();
		} else {
			refreshUI();
		}
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getCampusPoi(place.poiId, new GetRequestCallBack<CampusPoi>() {
			@Override
			protected void requestResult(@Nullable CampusPoi poi, int statusCode, @Nullable String errorMessage) {
				if (poi == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				// Overwrites the location in the parameters so that refreshUIRun reads the fetched
				// values.
				place.setLocation(poi.name, poi.address, poi.latitude, poi.longitude);
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		// Cleared first so that a repeated refresh does not add the blocks a second time.
		blocksContainer.clearContent();
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBImageBanner.Params(controller.getMainActivity()).setTitleText(place.name));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBLocationString.Params(controller.getMainActivity()).setLocationString(place.address));
		// The coordinates fill the string resource's format arguments, latitude first, then
		// longitude.
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(R.string.coordinates)
				.applyFaintTitleStyle().setDescription(controller.getMainActivity().getString(R.string.coordinates_x_y, place.latitude, place.longitude)));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_MAP;
	}
}
