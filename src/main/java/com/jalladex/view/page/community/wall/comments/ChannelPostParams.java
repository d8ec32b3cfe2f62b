package com.jalladex.view.page.community.wall.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The channel post a ChannelPostPage shows, and the reply it marks out, if any.
 */
public class ChannelPostParams {
	final int postId;
	@Nullable final Integer targetPostId;

	private ChannelPostParams(int postId, @Nullable Integer targetPostId) {
		this.postId = postId;
		this.targetPostId = targetPostId;
	}

	@NonNull
	public static ChannelPostParams create(int postId) {
		return new ChannelPostParams(postId, null);
	}

	/**
	 * targetPostId may be null, which is the same as create(postId): no reply is marked out.
	 */
	@NonNull
	public static ChannelPostParams create(int postId, @Nullable Integer targetPostId) {
		return new ChannelPostParams(postId, targetPostId);
	}
}
