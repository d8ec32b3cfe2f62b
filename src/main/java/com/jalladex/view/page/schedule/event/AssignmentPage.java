/*
 * Shows one schedule item as three blocks: title with start time, description, and location.
 * ResourceBlocksPage drives the refresh. When the page was given the event it completes at once,
 * and otherwise it fetches the event by id through fetch before addBlocks builds the blocks. The
 * type chosen at construction decides only the title.
 */
package com.jalladex.view.page.schedule.event;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.ResourceBlocksPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;

/**
 * One event or to-do: its title and time, description and place. Given by id, it is fetched;
 * the page closes when it cannot be had.
 */
public class AssignmentPage extends ResourceBlocksPage<UserEvent> {
	/**
	 * Id used by fetch when no event object was given.
	 */
	private final int eventId;
	/**
	 * -1 stands for a type that was not given; it stays that way for pages opened by id alone.
	 */
	private int type = -1;

	public AssignmentPage(@NonNull MainView mainView, int eventId) {
		super(mainView);
		this.eventId = eventId;
	}

	public AssignmentPage(@NonNull MainView mainView, @NonNull UserEvent event) {
		// Copies the id and type from the event, so the title matches the event's kind.
		this(mainView, event.id, event.type);
		// Set after the chained constructors, so refreshUIImpl finds a resource and does not
		// fetch.
		resource = event;
	}

	/**
	 * The item of the type (13: a due date) by id.
	 */
	public AssignmentPage(@NonNull MainView mainView, int eventId, int type) {
		this(mainView, eventId);
		this.type = type;
	}

	@Override
	protected int getTitleStringResId() {
		// A to-do type gives the due-date title, and any other type, -1 included, gives the
		// event-details title.
		return UserEvent.UserEventType.isTodo(type) ? R.string.due_date : R.string.event_details;
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		// A resource already present, whether given or fetched earlier, is shown as it is without
		// another request.
		if (resource != null) {
			onComplete.run();
			return;
		}
		// With no resource, the base class performs the fetch through fetch() below.
		super.refreshUIImpl(onComplete);
	}

	@Override
	protected void fetch(@NonNull GetRequestCallBack<UserEvent> callback) {
		// The event is looked up by the id passed at construction, not by the resource's id.
		controller.getWebserviceAPI().getUserEvent(eventId, callback);
	}

	@Override
	protected void addBlocks(@NonNull UserEvent shown) {
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(shown.title)
				.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(shown.start), shown.is_all_day)));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBDescription.Params(controller.getMainActivity()).setText(shown.description));
		// Description and location are handed over as they are, even when they are empty or null.
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBLocationString.Params(controller.getMainActivity()).setLocationString(shown.location));
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.EVENT_DETAILS;
	}
}
