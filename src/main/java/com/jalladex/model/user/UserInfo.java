package com.jalladex.model.user;

import androidx.annotation.NonNull;

import com.jalladex.model.ModelManager;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * What the signed-in user has chosen: the user's favorites, in the user's order.
 */
public class UserInfo {
	@NonNull private final ModelManager model;
	@NonNull private volatile List<UserFavorite> userFavorites = new ArrayList<>();

	public UserInfo(@NonNull ModelManager model) {
		this.model = model;
	}

	@NonNull
	public List<UserFavorite> getUserFavorites() {
		return userFavorites;
	}

	/**
	 * Keeps the user's favorites among the list the web service gave, which also holds the
	 * items the user may make favorites (without an id).
	 */
	public void setUserFavorites(@NonNull List<UserFavorite> favoritesAndItems) {
		// Kept in the order given. Three entries, one with a null id, leave two.
		List<UserFavorite> favorites = new ArrayList<>();
		for (UserFavorite favorite : favoritesAndItems) {
			if (favorite.id != null) {
				favorites.add(favorite);
			}
		}
		// A new list replaces the old one, so a reader still looping over the old list is not
		// disturbed.
		userFavorites = favorites;
		model.notifyListeners(ModelListener::onUserFavoritesChanged);
	}
}
