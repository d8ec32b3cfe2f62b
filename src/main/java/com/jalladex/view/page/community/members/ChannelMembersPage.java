/*
 * Builds the paged member list of a channel. initComponents creates an anonymous PagedListView,
 * which turns each ChannelMember into an image row and loads pages through the channel-members
 * request. The list is then given a click listener and set as the adapter, and reload fetches the
 * first page. Tapping a row opens that member's user profile.
 */
package com.jalladex.view.page.community.members;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.community.ProfilePages;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

/**
 * The members of a channel, page by page: each one's picture and name, opening the member's
 * profile.
 */
public class ChannelMembersPage extends BasePage2 {
	/**
	 * Passed to every page request made by the list.
	 */
	private final int channelId;

	public ChannelMembersPage(@NonNull MainView mainView, int channelId) {
		super(mainView);
		this.channelId = channelId;
	}

	/**
	 * Opens the profile using the member's user id from member_info, not the membership's own id.
	 */
	public static void openMemberProfile(@NonNull MainView mainView, @NonNull ChannelMember member) {
		ProfilePages.openUserProfile(mainView, member.member_info.id);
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
		PagedListView<ChannelMember> members = new PagedListView<ChannelMember>(controller.getMainActivity(), list) {
			@Override
			protected AbstractUIBParams createRowParams(@NonNull ChannelMember member) {
				// Each row shows the member's image, drawn as a circle, with the member's name as
				// its title.
				return new UIBImageRowItem.Params(controller.getMainActivity()).setImage(new ImageUtils.IconResource(member.member_info.image_url))
						.setHasCircularImage(true).setTitle(member.member_info.name);
			}

			@Override
			protected int getObjectId(@NonNull ChannelMember member) {
				// Each row is identified by the membership id, while the click handler reports and
				// opens member_info.id.
				return member.id;
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<ChannelMember> callback) {
				// The page number and the page size are chosen by PagedListView, and
				// callback.requestCallBack() turns the response back into rows.
				controller.getWebserviceAPI().getChannelMembers(channelId, page, pageSize, callback.requestCallBack());
			}
		};
		members.setOnItemClickListener((@Nullable AbstractUIBParams item, @NonNull ClickHandle clickHandle) -> {
			// The object associated with a row is the ChannelMember it was built from, so the cast
			// matches the rows created above.
			ChannelMember member = (ChannelMember) AbstractUIBParams.getAssociatedObject(item);
			openMemberProfile(mainView, member);
			// The click is completed with the user id, the same id the profile was opened with.
			clickHandle.completeWithItemId(member.member_info.id);
		});
		list.setAdapter(members);
		// The first page is requested only after the adapter is set, so the loaded rows have a
		// list to appear in.
		members.reload();
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHANNEL_MEMBERS;
	}
}
