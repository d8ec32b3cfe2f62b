/*
 * Fetches a course's coursework items and shows one row per item, with the title and a detail
 * line. The fetch starts when the view is added. refreshUIImpl stores the items or closes the page
 * with the HTTP status, and refreshUIRun rebuilds the rows. Subclasses fix the type filter and may
 * override getDetail to change the line under each title.
 */
package com.jalladex.view.page.school.academic.coursework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.studentlifemobileapi.resource.CourseworkItem;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.list.RecyclerListPage;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A course's work of one type (all of it for no type): a row for each piece, with its due date
 * under its title. A page whose work could not be had closes.
 */
public abstract class CourseworkPage extends RecyclerListPage {
	private final int courseId;
	/**
	 * Passed to the web service as it is; null asks for items of every type.
	 */
	@Nullable private final String type;
	/**
	 * Replaced by the fetched list on each successful refresh.
	 */
	@NonNull private List<CourseworkItem> items = new ArrayList<>();

	protected CourseworkPage(@NonNull MainView mainView, int courseId, @Nullable String type) {
		super(mainView);
		this.courseId = courseId;
		this.type = type;
	}

	@NonNull
	@Override
	protected BaseRecyclerAdapter createAdapter() {
		return new ViewAdapter(controller.getMainActivity(), UIBBaseRowItem.Params.class);
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		// Each time the view is added, the items are fetched again.
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getCourseworkItems(courseId, type, new GetRequestCallBack<ResourcesListResource<CourseworkItem>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<CourseworkItem> result, int statusCode, String errorMessage) {
				if (result == null) {
					// On failure the page closes and onComplete is not run, so the old rows stay
					// until it closes.
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				items = result.resourcesList;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		// The rows are cleared first, so a refresh does not repeat them.
		adapter.clearItems();
		for (CourseworkItem item : items) {
			// The detail line comes from getDetail, so an override changes every row.
			adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(item.title).setDescription(getDetail(item)));
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The row's line under the title: the due date, if there is one.
	 */
	@Nullable
	protected String getDetail(@NonNull CourseworkItem item) {
		// A due_date of -1 means no due date and gives no line; otherwise the value is read as
		// epoch seconds and shown as a date only, inside the due_x string.
		return item.due_date == -1 ? null : controller.getMainActivity().getString(R.string.due_x,
				RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(item.due_date)));
	}
}
