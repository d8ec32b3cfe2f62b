package com.jalladex.view.page.subpage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebRoundImageView;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;

/**
 * The header of a person's profile: their picture, name and what they say of themselves.
 */
public final class ProfileHeaderHelper {

	private ProfileHeaderHelper() {
	}

	/**
	 * The header's views in a profile's layout.
	 */
	public static final class ProfileHeaderView {
		@NonNull final WebRoundImageView avatar;
		@NonNull final View badge;
		@NonNull final TextView name;
		@NonNull final TextView lookingFor;

		public ProfileHeaderView(@NonNull View root) {
			avatar = root.findViewById(R.id.component_profile_header_avatar);
			badge = root.findViewById(R.id.component_profile_header_badge);
			name = root.findViewById(R.id.component_profile_header_name);
			lookingFor = root.findViewById(R.id.component_profile_header_looking_for);
		}
	}

	/**
	 * Shows the user, or nothing for none; the staff badge only when asked for.
	 */
	public static void fillHeader(@NonNull MainView mainView, @NonNull ProfileHeaderView header, @Nullable User user, boolean showBadge) {
		header.avatar.setBitmapUrl(user == null ? null : user.avatar_thumb_url);
		header.badge.setVisibility(showBadge && user != null && user.hasCCUserBadge() ? View.VISIBLE : View.GONE);
		header.name.setText(user == null ? null : user.username);
		header.lookingFor.setText(user == null ? null : user.looking_for);
	}
}
