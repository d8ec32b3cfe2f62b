package com.jalladex.view.page.community.wall.comments;

import androidx.annotation.NonNull;

/**
 * The channel post a ChannelPostPage shows.
 */
public class ChannelPostParams {
	final int postId;

	private ChannelPostParams(int postId) {
		this.postId = postId;
	}

	@NonNull
	public static ChannelPostParams create(int postId) {
		return new ChannelPostParams(postId);
	}
}
