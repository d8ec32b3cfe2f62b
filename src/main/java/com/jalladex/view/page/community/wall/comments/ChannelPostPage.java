/*
 * Builds the page for one channel post and its replies on top of PostPage. fetch and fetchComments
 * choose the channel endpoints, and addBlocks puts a clickable channel title above the post.
 * Unlike the base class, it passes markedId for the post itself, so the target id can mark either
 * the post or one of its replies.
 */
package com.jalladex.view.page.community.wall.comments;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.channels.ChannelDetailsPage;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

/**
 * A channel's post with its replies, each under its author's name, below the channel's name,
 * which opens the channel's details; the post the params mark out is shown so. The page closes
 * when the post cannot be had.
 */
public class ChannelPostPage extends PostPage<ChannelPost, ChannelPost> {
	/**
	 * The post id and the optional target id come from the params, and replies are listed under
	 * the replies title.
	 */
	public ChannelPostPage(@NonNull MainView mainView, @NonNull ChannelPostParams params) {
		super(mainView, params.postId, params.targetPostId, R.string.replies);
	}

	@Override
	protected void fetch(@NonNull GetRequestCallBack<ChannelPost> callback) {
		controller.getWebserviceAPI().getChannelPost(postId, callback);
	}

	@Override
	protected void fetchComments(@NonNull GetRequestCallBack<ResourcesListResource<ChannelPost>> callback) {
		controller.getWebserviceAPI().getChannelPostReplies(postId, callback);
	}

	@Override
	protected void addBlocks(@NonNull final ChannelPost shown) {
		// The channel title opens the channel's details, and the click is reported with the
		// channel id.
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleText(shown.channel_name)
				.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new ChannelDetailsPage(mainView, shown.channel_id));
						clickHandle.completeWithItemId(shown.channel_id);
					}
				}));
		// Example: with target 7 and post id 7, the post itself is highlighted. With target 9,
		// only the reply with id 9 is.
		addPost(shown, markedId);
		// The replies come after the post, using the list that loadMore fetched.
		addComments();
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHANNEL_POST;
	}
}
