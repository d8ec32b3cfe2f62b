package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserFavorite;

/**
 * How a favorite of the user is shown.
 */
public final class UIBUserFavorite {

	private UIBUserFavorite() {
	}

	/**
	 * The name of the link the favorite opens.
	 */
	@Nullable
	public static String getFavoriteTitleText(@NonNull Context context, @NonNull UserFavorite favorite) {
		// Null when the favorite has no linked object; its tile then shows no text.
		return favorite.obj == null ? null : favorite.obj.name;
	}
}
