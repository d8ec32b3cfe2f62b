package com.jalladex.view.page.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

/**
 * A page about another user (the chat with them, their profile), who is loaded again with each
 * refresh. The page may be closed from any thread.
 */
public abstract class IdentifiedPage extends BasePage2 {
	/**
	 * Replaced by each refresh's request result and read when the page draws. It is volatile so
	 * each read sees the latest value.
	 */
	@Nullable public volatile User user;
	private final int chatId;

	protected IdentifiedPage(@NonNull MainView mainView, int userId) {
		super(mainView);
		chatId = userId;
	}

	/**
	 * The other user's id.
	 */
	public int getChatId() {
		return chatId;
	}

	@Override
	public void closeSubPage() {
		// Posted to the UI thread, so request callbacks may close the page.
		controller.getMainActivity().runOnUiThread(super::closeSubPage);
	}
}
