package com.jalladex.view.page.community.wall.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;

/**
 * A post of the campus wall with its comments, each under its author's name, the one the page
 * was opened for marked out. The page closes when the post cannot be had.
 */
public class CampusWallThreadPage extends PostPage<CampusWallThread, CampusWallComment> {
	public CampusWallThreadPage(@NonNull MainView mainView, int threadId) {
		// No comment id is given, so nothing is marked out.
		this(mainView, threadId, null);
	}

	/**
	 * The post, with the comment of the id marked out.
	 */
	public CampusWallThreadPage(@NonNull MainView mainView, int threadId, @Nullable Integer commentId) {
		// R.string.comments is passed to PostPage; ChannelPostPage passes R.string.replies in its
		// place.
		super(mainView, threadId, commentId, R.string.comments);
	}

	@Override
	protected void fetch(@NonNull GetRequestCallBack<CampusWallThread> callback) {
		controller.getWebserviceAPI().getCampusWallThread(postId, callback);
	}

	/**
	 * The comments come from their own request, made with the same post id as the thread.
	 */
	@Override
	protected void fetchComments(@NonNull GetRequestCallBack<ResourcesListResource<CampusWallComment>> callback) {
		controller.getWebserviceAPI().getCampusWallComments(postId, callback);
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_WALL_THREAD;
	}
}
