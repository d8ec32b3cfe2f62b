/*
 * Lists a store's events in a pull-to-refresh recycler that loads pages as needed. A PagedListView
 * subclass supplies the three things the list needs: how to draw an event row, which id identifies
 * an event, and how to fetch a given page and page size from the web service. Tapping a row
 * recovers the event the row was built from and opens its detail page.
 */
package com.jalladex.view.page.events;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

/**
 * The events to come of a store, page by page, with their times; each opens its event.
 */
public class StoreEventsPage extends BasePage2 {
	private final int storeId;

	public StoreEventsPage(@NonNull MainView mainView, int storeId) {
		super(mainView);
		this.storeId = storeId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.events;
	}

	@Override
	protected void initComponents(View pageView) {
		REPullRecyclerView list = pageView.findViewById(R.id.subpage_list_recyclerview);
		// Built each time the view is set up; it reaches the store id through the enclosing page.
		PagedListView<Event> events = new PagedListView<Event>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createRowParams(@NonNull Event event) {
				// Each row shows the event's image, title and start time, formatted the same way
				// as on the event page.
				return new UIBImageRowItem.Params(controller.getMainActivity()).setImage(new ImageUtils.IconResource(event.image_url)).setTitle(event.title)
						.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(event.start), event.is_all_day));
			}

			@Override
			protected int getObjectId(@NonNull Event event) {
				return event.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<Event> callback) {
				// The page number and size come from the paged list; callback.requestCallBack()
				// adapts its page callback to the web service's callback type.
				controller.getWebserviceAPI().getStoreEvents(storeId, page, pageSize, callback.requestCallBack());
			}
		};
		events.setOnItemClickListener((@Nullable AbstractUIBParams item, @NonNull ClickHandle clickHandle) -> {
			// The row's params carry the event they were created from, so no lookup by position is
			// needed.
			Event event = (Event) AbstractUIBParams.getAssociatedObject(item);
			openPage(new EventPage(mainView, event.id));
			clickHandle.completeWithItemId(event.id);
		});
		// The adapter is attached before reload, so the first page has a list to fill.
		list.setAdapter(events);
		events.reload();
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.STORE_EVENTS;
	}
}
