package com.jalladex.view.page.favorites;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserFavorite;

/**
 * A row of the favorites page: one of the user's favorites (shown with the section it comes
 * from), or an item the user may add (when there is room left).
 */
class FavoriteRow {
	@NonNull final UserFavorite favorite;
	/**
	 * When set, the row shows its drag handle and no add or remove button.
	 */
	final boolean reorderMode;
	final boolean isFavorite;
	/**
	 * Enables the add button of an item that is not yet a favorite.
	 */
	final boolean isReorderable;

	FavoriteRow(@NonNull UserFavorite favorite, boolean reorderMode, boolean isFavorite, boolean isReorderable) {
		this.favorite = favorite;
		this.reorderMode = reorderMode;
		this.isFavorite = isFavorite;
		this.isReorderable = isReorderable;
	}
}
