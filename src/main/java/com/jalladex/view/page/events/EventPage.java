package com.jalladex.view.page.events;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBTimeWithTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * One event of a store: its picture and title, time, place and description. The page closes
 * when the event cannot be had.
 */
public class EventPage extends BasePage2 {
	private final int eventId;
	@Nullable private volatile Event event;
	private UIBlocksContainer blocksContainer;

	public EventPage(@NonNull MainView mainView, int eventId) {
		super(mainView);
		this.eventId = eventId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.event_details;
	}

	@Override
	protected void initComponents(View pageView) {
		blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getEvent(eventId, new GetRequestCallBack<Event>() {
			@Override
			protected void requestResult(@Nullable Event result, int statusCode, @Nullable String errorMessage) {
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				event = result;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		Event shown = event;
		if (shown == null) {return;}
		blocksContainer.clearContent();
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBImageBanner.Params(controller.getMainActivity()).setImageUrl(shown.getImageUrl()).setTitleText(shown.title));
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
