package com.jalladex.view.page.community;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.utils.StringUtils;

/**
 * Helpers of the community pages.
 */
public final class CommunityUtils {

	private CommunityUtils() {
	}

	/**
	 * The channel's picture, or the channels' icon for one without.
	 */
	@NonNull
	public static ImageUtils.IconResource getChannelImage(@NonNull Channel channel) {
		// A null URL and an empty URL both fall back to the channel icon, so the result always has
		// an image.
		return StringUtils.isNullOrEmpty(channel.image_url) ? new ImageUtils.IconResource(R.drawable.ic_channel) : new ImageUtils.IconResource(channel.image_url);
	}
}
