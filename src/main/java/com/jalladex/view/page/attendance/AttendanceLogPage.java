/*
 * Lists check-in log entries in a paged, pull-to-refresh recycler view, each row showing the
 * location name and the check-in time. Subclasses supply the source (a log type and an id) and the
 * empty-state icon and title. Each page request passes the source's type and id, with the page
 * number and size, to the web service. Nothing is requested until the view is added, and only then
 * if a source exists.
 */
package com.jalladex.view.page.attendance;

import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * The user's check-ins at the places of the subclass's log source, newest first, page by page:
 * where and when. The log loads once the page is shown, and only with a source.
 */
public abstract class AttendanceLogPage extends BasePage2 {
	private PagedListView<UnifiedAttendanceLog> logList;

	protected AttendanceLogPage(@NonNull MainView mainView) {
		super(mainView);
	}

	/**
	 * The places whose check-ins the page shows: those of a type, with an id.
	 */
	public static class LogSource {
		/**
		 * Package-visible so the list's page loader can read them when it builds each request.
		 */
		@NonNull final UnifiedAttendanceLog.UnifiedAttendanceLogType type;
		final int id;

		public LogSource(@NonNull UnifiedAttendanceLog.UnifiedAttendanceLogType type, int id) {
			this.type = type;
			this.id = id;
		}
	}

	@Nullable
	protected abstract LogSource getLogSource();

	@DrawableRes
	protected abstract int getEmptyIconResId();

	@StringRes
	protected abstract int getEmptyTitleResId();

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list;
	}

	@Override
	protected void initComponents(View pageView) {
		REPullRecyclerView list = pageView.findViewById(R.id.subpage_list_recyclerview);
		// PagedListView calls loadPage for each page it needs and uses getObjectId to tell rows
		// apart. It becomes the recycler view's adapter below.
		logList = new PagedListView<UnifiedAttendanceLog>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createRowParams(@NonNull UnifiedAttendanceLog entry) {
				// checkin_time_epoch is read as seconds since the epoch, then formatted as a date
				// with its time.
				return new UIBBaseRowItem.Params(controller.getMainActivity())
						.setTitle(entry.location_name)
						.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(entry.checkin_time_epoch)));
			}

			@Override
			protected int getObjectId(@NonNull UnifiedAttendanceLog entry) {
				return entry.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<UnifiedAttendanceLog> callback) {
				// The source is read again for every page, so each request uses whatever the
				// subclass returns at that moment.
				LogSource source = getLogSource();
				controller.getWebserviceAPI().getUnifiedAttendanceLog(source.type, source.id, page, pageSize, callback.requestCallBack());
			}

			@Override
			protected View createEmptyView() {
				// Shown when the list has no entries: a single empty-state block with the
				// subclass's icon and title, inflated outside any blocks container.
				return UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBEmptyStateListFooter.Params(controller.getMainActivity())
						.setIconImageResId(getEmptyIconResId())
						.setHintTitleText(getEmptyTitleResId())).getInflatedView();
			}
		};
		list.setAdapter(logList);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Without a source the list is never loaded and stays empty.
		if (getLogSource() != null) {
			logList.reload();
		}
	}
}
