/*
 * Shows a single event by its id as a stack of blocks. fetch asks the web service for the event
 * with the id given at construction. addBlocks turns the result into four blocks in a fixed order:
 * a banner with the image and title, the start time, the location and the description.
 */
package com.jalladex.view.page.events;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.ResourceBlocksPage;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBTimeWithTitle;

/**
 * One event of a store: its picture and title, time, place and description. The page closes
 * when the event cannot be had.
 */
public class EventPage extends ResourceBlocksPage<Event> {
	private final int eventId;

	public EventPage(@NonNull MainView mainView, int eventId) {
		super(mainView);
		this.eventId = eventId;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.event_details;
	}

	@Override
	protected void fetch(@NonNull GetRequestCallBack<Event> callback) {
		controller.getWebserviceAPI().getEvent(eventId, callback);
	}

	@Override
	protected void addBlocks(@NonNull Event shown) {
		// The order of the add calls is the order on screen, with the banner first.
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBImageBanner.Params(controller.getMainActivity()).setImageUrl(shown.getImageUrl()).setTitleText(shown.title));
		// Only the start is shown. Its seconds since the epoch are converted for the formatter,
		// and is_all_day is passed on so the formatter can treat all-day events differently.
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBTimeWithTitle.Params(controller.getMainActivity())
				.setTimeString(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(shown.start), shown.is_all_day)));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBLocationString.Params(controller.getMainActivity()).setLocationString(shown.location));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBDescription.Params(controller.getMainActivity()).setText(shown.description));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EVENT_DETAILS;
	}
}
