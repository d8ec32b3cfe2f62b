package com.jalladex.view.page.community;

import androidx.annotation.NonNull;

import com.jalladex.view.MainView;
import com.jalladex.view.page.chat.ChatPage;

/**
 * Opens chats.
 */
public final class CommunityChatLauncher {

	private CommunityChatLauncher() {
	}

	/**
	 * Opens the chat with the user; kind 1, the chat of two users, is the one kind there is.
	 */
	public static void openUserChat(@NonNull MainView mainView, int userId, int kind) {
		// kind is not read; every call opens the chat of two users.
		mainView.openPage(new ChatPage(mainView, userId));
	}
}
