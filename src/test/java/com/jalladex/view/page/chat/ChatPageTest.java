/*
 * Exercises one-to-one chat through the real pages, with the stub serving messages and recording
 * what is sent. Each test signs in, opens a chat with a given user id through
 * CommunityChatLauncher, and waits for the page to load. The tests cover live typing, sent and
 * read marks between two signed-in sessions, and picking and showing an image. They also cover the
 * long-press copy and delete menu, the input length limit, and messages held while the stub is
 * stopped and sent in order afterwards. The rest check chats that cannot take new messages.
 */
package com.jalladex.view.page.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.controller.AppController;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.view.page.community.CommunityChatLauncher;
import com.jalladex.view.page.image.ImagePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatPageTest extends AppTestBase {

	/**
	 * The page is taken from the top of the stack right after opening. The wait then requires both
	 * a hidden wait view and a loaded page.user, since tests read the header and list straight
	 * away.
	 */
	private ChatPage openChat(AppController controller, int userId) {
		CommunityChatLauncher.openUserChat(controller.getMainView(), userId, 1);
		ChatPage page = (ChatPage) controller.getMainView().getPageStack().getTopPage();
		waitFor(() -> page.findViewById(R.id.page_wait_component).getVisibility() != View.VISIBLE && page.user != null);
		return page;
	}

	/**
	 * Sets the input text and taps send; whether and when to wait for the result is left to the
	 * caller.
	 */
	private static void send(ChatPage page, String text) {
		((EditText) page.findViewById(R.id.page_component_chat_input_textview)).setText(text);
		click(page.findViewById(R.id.page_component_chat_send_text_button));
	}

	@Test
	public void twoSignedInUsersTalkWithTypingSentAndReadMarks() {
		launchSignedIn("alex@valleystate.example", "secret1");
		MainActivity alex = activity;
		ChatPage alexChat = openChat(controller, 101);
		waitFor(() -> shownTexts(alexChat.getView()).contains("Great, I'll bring the board"));
		// A second sign-in runs in the same test while the first user's activity and chat page are
		// kept, so both sides can be watched. The controller is then used for user 101's side.
		launchSignedIn("sam@valleystate.example", "secret2");
		ChatPage samChat = openChat(controller, 100);
		ListView alexList = (ListView) alexChat.findViewById(R.id.page_component_chat_list);
		int rows = alexList.getCount();

		((EditText) samChat.findViewById(R.id.page_component_chat_input_textview)).setText("O");
		waitFor(() -> alexList.getCount() == rows + 1);
		send(samChat, "On my way");
		// After sending, the row count stays at rows + 1, so the message takes the place of the
		// typing row instead of adding to it.
		waitFor(() -> shownTexts(alexChat.getView()).contains("On my way") && alexList.getCount() == rows + 1);

		send(alexChat, "See you");
		waitFor(() -> shownTexts(samChat.getView()).contains("See you"));
		// The Read mark appears on the sender's side after the other side has shown the message.
		waitFor(() -> shownTexts(alexChat.getView()).contains("Read"));
		// The first activity must still count as being in the foreground after the second sign-in.
		assertTrue(alex.isInForeground());
	}

	@Test
	public void aPictureIsPickedSentShownAndOpenedFullScreen() throws Exception {
		// User 100's avatar URL is pointed at the stub's image path, so the row's avatar tag can
		// be compared with it later.
		String avatar = stub.getUrl() + "images/1";
		stub.find("users", 100).put("avatar_thumb_url", avatar);
		launchSignedIn("alex@valleystate.example", "secret1");
		ChatPage chat = openChat(controller, 101);
		Uri photo = Uri.parse("content://photos/1");
		// The content resolver serves three bytes for the photo URI, so the upload has a readable
		// stream for it.
		shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		click(chat.findViewById(R.id.page_component_chat_send_image_button));
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// The picker result is delivered by hand with RESULT_OK and the photo URI as its data.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(photo));
		// Exactly one stored message must carry an image_url, so the image is sent once.
		waitFor(() -> stub.where("chat_messages", message -> message.has("image_url")).size() == 1);
		ListView list = (ListView) chat.findViewById(R.id.page_component_chat_list);
		// The last list row holds the newest message, and its right-hand image view must be shown
		// once the image message is on screen.
		waitFor(() -> list.getChildAt(list.getChildCount() - 1).findViewById(R.id.component_chat_list_element_right_imageView).isShown());
		assertEquals(avatar, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.component_chat_list_element_right_avatar_imageview).getTag());
		click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.component_chat_list_element_right_imageView));
		assertTrue(topPage(ImagePage.class).isFullScreen());
	}

	@Test
	public void aMessageIsCopiedThenDeletedFromItsLongPressMenu() {
		launchSignedIn("alex@valleystate.example", "secret1");
		ChatPage chat = openChat(controller, 101);
		waitFor(() -> shownTexts(chat.getView()).contains("Yes, see you there!"));
		findViewWithText("Yes, see you there!").performLongClick();
		// Item 0 of the long-press menu copies the text and item 1 deletes it, after a
		// confirmation dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Yes, see you there!", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		findViewWithText("Yes, see you there!").performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Message 2 must be removed from the stub, and the view must drop it while keeping the
		// earlier message.
		waitFor(() -> stub.find("chat_messages", 2) == null);
		waitFor(() -> !shownTexts(chat.getView()).contains("Yes, see you there!") && shownTexts(chat.getView()).contains("Hi Alex, are you going to the chess club tonight?"));
	}

	@Test
	public void aMessageThatFailsWhileTheServiceIsOutOfReachIsSentOnceItIsBack() throws Exception {
		launchSignedIn("alex@valleystate.example", "secret1");
		ChatPage chat = openChat(controller, 101);
		EditText input = (EditText) chat.findViewById(R.id.page_component_chat_input_textview);
		// A 250-character text is cut to 200 by the input, which shows 200 is its maximum length.
		input.setText(new String(new char[250]).replace('\0', 'a'));
		assertEquals(200, input.length());
		// With the stub stopped the message cannot reach it but must still show. The restart sits
		// in finally so the stub runs again even if the wait fails.
		stub.stop();
		try {
			send(chat, "Are you there?");
			waitFor(() -> shownTexts(chat.getView()).contains("Are you there?"));
		} finally {
			stub.restart();
		}
		// Once the stub is back, the message must reach it without any further user action.
		waitFor(() -> !stub.where("chat_messages", message -> message.optString("message").equals("Are you there?")).isEmpty());
	}

	@Test
	public void aMessageToSomeoneWithoutChatStaysInTheField() {
		launchSignedIn("alex@valleystate.example", "secret1");
		// For user 108 the send leaves the text in the field and stores nothing for them.
		ChatPage chat = openChat(controller, 108);
		send(chat, "Hello Casey");
		idle();
		assertEquals("Hello Casey", ((EditText) chat.findViewById(R.id.page_component_chat_input_textview)).getText().toString());
		assertTrue(stub.where("chat_messages", message -> message.optInt("to_user_id") == 108).isEmpty());
	}

	@Test
	public void theChatOfSomeoneWhoBlockedTheUserShowsItsHistoryWithoutTheComposeBar() {
		launchSignedIn("alex@valleystate.example", "secret1");
		ChatPage chat = openChat(controller, 105);
		waitFor(() -> shownTexts(chat.getView()).contains("Hello from Riley"));
		// For user 105 the history still loads, the muted notice shows and the compose bar is
		// hidden.
		assertTrue(shownTexts(chat.getView()).contains(activity.getString(R.string.error_message_not_allowed_user_has_muted)));
		assertFalse(chat.findViewById(R.id.page_component_chat_bottom_compose_banner_container).isShown());
	}

	@Test
	public void messagesTypedWhileTheServiceIsOutOfReachAreSentInTheOrderTyped() throws Exception {
		launchSignedIn("sam@valleystate.example", "secret2");
		ChatPage chat = openChat(controller, 103);
		List<String> typed = Arrays.asList("Are you still in the library?", "I'm outside the main door", "Call me when you can");
		// Three messages sent while the stub is stopped must all show locally. After the restart
		// they must reach the stub in the order typed.
		stub.stop();
		try {
			for (String text : typed) {
				send(chat, text);
			}
			waitFor(() -> shownTexts(chat.getView()).containsAll(typed));
		} finally {
			stub.restart();
		}
		waitFor(() -> stub.where("chat_messages", message -> message.optInt("to_user_id") == 103).size() == 3);
		assertEquals(typed, stub.where("chat_messages", message -> message.optInt("to_user_id") == 103).stream()
				.map(message -> message.optString("message")).collect(Collectors.toList()));
	}
}
