/*
 * Shows the members of one group as a paged list of names, each with a person icon, or an
 * empty-state block when there are none. initComponents builds a PagedListView whose loadPage asks
 * getGroupMembers for each page. When a request fails, the page is closed with the HTTP status
 * code, and the null result is still handed to the paging callback. Rows are keyed by user id, and
 * the list is attached to its RecyclerView before its first reload.
 */
package com.jalladex.view.page.members;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * The members of a group (of a store's, when one is given), page by page: each one's name. The
 * page closes when the group's members cannot be had.
 */
public class MembersPage extends BasePage2 {
	/**
	 * Sent with every page request; the store passed to the constructor is not kept.
	 */
	private final int groupId;
	/**
	 * Assigned in initComponents and null before then.
	 */
	private PagedListView<User> membersList;

	public MembersPage(@NonNull MainView mainView, @Nullable Store store, int groupId) {
		super(mainView);
		this.groupId = groupId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.members;
	}

	@Override
	protected void initComponents(View pageView) {
		REPullRecyclerView list = pageView.findViewById(R.id.subpage_list_recyclerview);
		membersList = new PagedListView<User>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createRowParams(@NonNull User member) {
				// Every row gets the same person icon rather than the member's picture, and the
				// title joins first and last name with one space.
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageUtils.IconResource(R.drawable.ic_person_solid))
						.setTitle(member.firstname + " " + member.lastname);
			}

			@Override
			protected int getObjectId(@NonNull User member) {
				return member.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<User> callback) {
				controller.getWebserviceAPI().getGroupMembers(groupId, page, pageSize, new GetRequestCallBack<ResourcesListResource<User>>() {
					@Override
					protected void requestResult(@Nullable ResourcesListResource<User> result, int statusCode, @Nullable String errorMessage) {
						// A null result means the request failed, so the page closes with that
						// status code.
						if (result == null) {
							closeSubPageWithHttpErrorCode(statusCode);
						}
						// onResourceLoaded is reached on both paths: with the page's users on
						// success and with null after a failure.
						callback.onResourceLoaded(result);
					}
				});
			}

			@Override
			protected View createEmptyView() {
				// The empty view is built from an empty-state footer block and inflated here, so a
				// group with no rows shows the person icon and the no-members hint.
				return UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBEmptyStateListFooter.Params(controller.getMainActivity())
						.setIconImageResId(R.drawable.ic_person_solid)
						.setHintTitleText(R.string.no_members)).getInflatedView();
			}
		};
		list.setAdapter(membersList);
		membersList.reload();
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.GROUP_MEMBERS;
	}
}
