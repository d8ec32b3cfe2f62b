package com.jalladex.view.page.schedule.event;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * One event or to-do: its title and time, description and place. Given by id, it is fetched;
 * the page closes when it cannot be had.
 */
public class AssignmentPage extends BasePage2 {
	private final int eventId;
	private int type = -1;
	@Nullable private volatile UserEvent event;
	private UIBlocksContainer blocksContainer;

	public AssignmentPage(@NonNull MainView mainView, int eventId) {
		super(mainView);
		this.eventId = eventId;
	}

	public AssignmentPage(@NonNull MainView mainView, @NonNull UserEvent event) {
		this(mainView, event.id);
		this.event = event;
	}

	/**
	 * The item of the type (13: a due date) by id.
	 */
	public AssignmentPage(@NonNull MainView mainView, int eventId, int type) {
		this(mainView, eventId);
		this.type = type;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected int getTitleStringResId() {
		return UserEvent.UserEventType.isTodo(type) ? R.string.due_date : R.string.event_details;
	}

	@Override
	protected void initComponents(View pageView) {
		blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		if (event != null) {
			onComplete.run();
			return;
		}
		controller.getWebserviceAPI().getUserEvent(eventId, new GetRequestCallBack<UserEvent>() {
			@Override
			protected void requestResult(@Nullable UserEvent result, int statusCode, @Nullable String errorMessage) {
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
		UserEvent shown = event;
		if (shown == null) {return;}
		blocksContainer.clearContent();
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(shown.title)
				.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(shown.start), shown.is_all_day)));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBDescription.Params(controller.getMainActivity()).setText(shown.description));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBLocationString.Params(controller.getMainActivity()).setLocationString(shown.location));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EVENT_DETAILS;
	}
}
