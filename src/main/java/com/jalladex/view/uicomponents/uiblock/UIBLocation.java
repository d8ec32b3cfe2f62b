package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campusmap.CampusMapPage;
import com.jalladex.view.page.campusmap.CampusMapPageParams;

/**
 * Where a place is on the campus map: its coordinates, opening the map on a tap; hidden without
 * them. The map itself is not drawn here. A killed block takes no more taps.
 */
public class UIBLocation extends UIBRow<UIBLocation.Params> {

	public UIBLocation(@NonNull Context context) {
		super(context);
	}

	/**
	 * Without both coordinates the params get no description, so this field block hides itself and
	 * sets no tap handler.
	 */
	public void setLocationInfo(@NonNull AppController controller, @Nullable String title, @Nullable Double latitude, @Nullable Double longitude) {
		Params params = new Params(context);
		if (latitude != null && longitude != null) {
			params.setDescription(context.getString(R.string.coordinates_x_y, latitude, longitude));
			params.setOnClickListener(mapOpener(new CampusMapPageParams().setLocation(title, null, latitude, longitude)));
		}
		setParams(params);
	}

	/**
	 * Accepts null. It detaches the click listener through the block's own setOnClickListener.
	 */
	public static void kill(@Nullable UIBLocation locationBlock) {
		if (locationBlock != null) {
			locationBlock.setOnClickListener(null);
		}
	}

	/**
	 * A click listener that opens the map page at the place.
	 */
	@NonNull
	static AnalyticsClickListener mapOpener(@NonNull final CampusMapPageParams place) {
		// Logged as a row selection. The main view is reached through the tapped view's context,
		// not a stored one.
		return new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				MainView mainView = AppController.getInstance(v.getContext()).getMainView();
				mainView.openPage(new CampusMapPage(mainView, place));
				// Completed only after the page is opened.
				clickHandle.complete();
			}
		};
	}

	public static class Params extends RowParams<UIBLocation, Params> {

		public Params(@NonNull Context context) {
			super(context, R.string.show_on_map);
			iconResId = R.drawable.ic_map;
		}
	}
}
