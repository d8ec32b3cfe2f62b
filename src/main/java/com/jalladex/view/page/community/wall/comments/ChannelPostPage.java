package com.jalladex.view.page.community.wall.comments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.community.channels.ChannelDetailsPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's post with its replies, each under its author's name, below the channel's name,
 * which opens the channel's details; the post the params mark out is shown so. The page closes
 * when the post cannot be had.
 */
public class ChannelPostPage extends BasePage2 {
	@NonNull private final ChannelPostParams params;
	@Nullable private volatile ChannelPost post;
	@NonNull private volatile List<ChannelPost> replies = new ArrayList<>();
	private UIBlocksContainer blocksContainer;

	public ChannelPostPage(@NonNull MainView mainView, @NonNull ChannelPostParams params) {
		super(mainView);
		this.params = params;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.post;
	}

	@Override
	protected void initComponents(View pageView) {
		blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getChannelPost(params.postId, new GetRequestCallBack<ChannelPost>() {
			@Override
			protected void requestResult(@Nullable ChannelPost result, int statusCode, @Nullable String errorMessage) {
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				GetRequestCallBack<ResourcesListResource<ChannelPost>> repliesCallback = new GetRequestCallBack<>();
				controller.getWebserviceAPI().getChannelPostReplies(params.postId, repliesCallback);
				ResourcesListResource<ChannelPost> loaded = repliesCallback.waitAndGetResult().getResult();
				post = result;
				replies = loaded == null ? new ArrayList<ChannelPost>() : loaded.resourcesList;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		final ChannelPost shown = post;
		if (shown == null) {return;}
		blocksContainer.clearContent();
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleText(shown.channel_name)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new ChannelDetailsPage(mainView, shown.channel_id));
						clickHandle.completeWithItemId(shown.channel_id);
					}
				}));
		addPost(shown);
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.replies));
		for (ChannelPost reply : replies) {
			addPost(reply);
		}
	}

	private void addPost(@NonNull ChannelPost shown) {
		UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(controller.getMainActivity())
				.setTitle(shown.creator_info.name).setDescription(shown.message).setDescriptionMaxLines(Integer.MAX_VALUE);
		if (params.targetPostId != null && shown.id == params.targetPostId) {
			row.setBackgroundColor(controller.getMainActivity().getColor(R.color.highlight));
		}
		blocksContainer.addUIBlockItem(controller.getMainActivity(), row);
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHANNEL_POST;
	}
}
