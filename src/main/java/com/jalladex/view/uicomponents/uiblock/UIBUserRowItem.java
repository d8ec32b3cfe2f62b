package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.studentlifemobileapi.resource.User;

/**
 * A person's row: their picture (round), name and what they say of themselves.
 */
public class UIBUserRowItem extends UIBRow<UIBUserRowItem.Params> {

	public UIBUserRowItem(@NonNull Context context) {
		super(context);
	}

	public static class Params extends RowParams<UIBUserRowItem, Params> {

		public Params(@NonNull Context context) {
			super(context);
			hasCircularImage = true;
		}

		/**
		 * Shows the user, who becomes the row's associated object.
		 */
		@NonNull
		public Params setUser(@NonNull User user) {
			setAssociatedObject(user);
			setTitle(user.username);
			setDescription(user.looking_for);
			// With no avatar URL, the person icon is used instead. It goes through the image, not
			// iconResId, so the round clip and frame apply to both.
			return setImage(user.avatar_thumb_url == null ? new ImageUtils.IconResource(R.drawable.ic_person_solid) : new ImageUtils.IconResource(user.avatar_thumb_url));
		}
	}
}
