package com.jalladex.view.page.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.view.MainView;

/**
 * Answers to friend requests.
 */
public final class FriendRequestActions {

	private FriendRequestActions() {
	}

	/**
	 * Accepts or declines the user's friend request; the callback hears whether that was done.
	 */
	public static void respondToFriendRequest(@NonNull MainView mainView, int userId, boolean accept, @NonNull final ResultCallback2<Boolean> callback) {
		mainView.getController().getWebserviceAPI().respondToFriendRequest(userId, accept, new PutRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User user) {
				// The callback hears true for any returned user and false when none comes back. It
				// never hears null.
				callback.result(user != null);
			}
		});
	}
}
