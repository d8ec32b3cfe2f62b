package com.jalladex.view.page.community.wall.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;

/**
 * A post of a group's wall with its comments, each under its author's name, the one the page
 * was opened for marked out. The page closes when the post cannot be had.
 */
public class SocialGroupThreadPage extends PostPage<SocialGroupThread, SocialGroupComment> {
	/**
	 * Opens the post with no comment marked out.
	 */
	public SocialGroupThreadPage(@NonNull MainView mainView, int threadId) {
		this(mainView, threadId, null);
	}

	/**
	 * The post, with the comment of the id marked out.
	 */
	public SocialGroupThreadPage(@NonNull MainView mainView, int threadId, @Nullable Integer commentId) {
		// The comments go under the comments title; a null commentId marks none.
		super(mainView, threadId, commentId, R.string.comments);
	}

	@Override
	protected void fetch(@NonNull GetRequestCallBack<SocialGroupThread> callback) {
		controller.getWebserviceAPI().getSocialGroupThread(postId, callback);
	}

	@Override
	protected void fetchComments(@NonNull GetRequestCallBack<ResourcesListResource<SocialGroupComment>> callback) {
		// postId is the thread's id, the same one fetch uses, so the comments belong to the shown
		// post.
		controller.getWebserviceAPI().getSocialGroupComments(postId, callback);
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.GROUP_THREAD;
	}
}
