package com.jalladex.view.page.community.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.controller.AppController;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.page.chat.ChatPage;

import java.util.Arrays;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InboxPageTest extends AppTestBase {

	/**
	 * Waits for the text of a last message, so the conversation rows have loaded before any test
	 * checks them.
	 */
	private void openInbox() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Inbox (1 unread)");
		topPage(InboxPage.class);
		waitFor(() -> shownTexts().contains("Great, I'll bring the board"));
	}

	@Test
	public void theDrawersInboxListsTheConversationsAndOpensOne() {
		openInbox();
		// "Chat with Taylor" stands in a row for a conversation that shows no last message.
		assertTrue(shownTexts().containsAll(Arrays.asList("Sam Chen", "Riley Adams", "Hello from Riley", "Chat with Taylor")));
		clickRow("Sam Chen");
		// The chat id is the other person's user id: Sam is user 101.
		assertEquals(101, topPage(ChatPage.class).getChatId());
		waitFor(() -> shownTexts().contains("Hi Alex, are you going to the chess club tonight?"));
	}

	@Test
	public void aConversationIsDeletedFromItsLongPressMenu() {
		openInbox();
		findViewWithText("Riley Adams").performLongClick();
		// Item 0 of the long-press menu deletes; the positive button of the next dialog confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The row falls back to its no-message text once Riley's messages are gone.
		waitFor(() -> shownTexts().contains("Chat with Riley"));
		assertTrue(stub.where("chat_messages", message -> message.optInt("from_user_id") == 105).isEmpty());
	}

	@Test
	public void theInboxFollowsTheMessagesThatArrive() throws Exception {
		openInbox();
		// Keeps Alex's app, because the next sign-in replaces the controller with Sam's.
		AppController alex = controller;
		launchSignedIn("sam@valleystate.example", "secret2");
		// User 100 is Alex.
		controller.getChatManager().sendMessage("Are you coming?", null, new User(stub.find("users", 100)), sent -> {});
		// Reads Alex's view, not the current controller's, so the message must reach the other
		// app.
		waitFor(() -> shownTexts(alex.getMainView()).contains("Are you coming?"));
	}

	@Test
	public void aNewMessageGoesToThePersonPickedAmongThoseFound() throws Exception {
		openInbox();
		// User 103 gets a thumbnail served by the stub, so one result row also loads an image.
		stub.find("users", 103).put("avatar_thumb_url", stub.getUrl() + "images/1");
		click(activity.findViewById(R.id.page_inbox_fab_menu_overlay));
		NewMessagePage page = topPage(NewMessagePage.class);
		waitFor(() -> shownTexts().contains("Riley Adams"));
		EditText search = (EditText) page.findViewById(R.id.component_search_bar_search_edittext);
		search.setText("r");
		// A single letter already filters: Taylor Brooks stays, while Riley Adams and Morgan Lee
		// are dropped.
		waitFor(() -> shownTexts().contains("Taylor Brooks") && !shownTexts().contains("Riley Adams"));
		assertFalse(shownTexts().contains("Morgan Lee"));
		search.setText("zzz");
		waitFor(() -> shownTexts().contains("No one found with that name"));
		search.setText("tay");
		waitFor(() -> shownTexts().contains("Taylor Brooks") && !shownTexts().contains("Sam Chen"));
		// The first row of the list carries the name as its content description, so Taylor is the
		// top match.
		assertEquals("Taylor Brooks", ((ListView) page.findViewById(R.id.subpage_search_list_listview)).getChildAt(0).getContentDescription().toString());
		clickRow("Taylor Brooks");
		assertEquals(103, topPage(ChatPage.class).getChatId());
	}

	/**
	 * Signs in the other user, then sam, who opens the inbox; gives the other's app.
	 */
	private AppController openSamsInboxBeside(String email, String password) {
		launchSignedIn(email, password);
		AppController other = controller;
		launchSignedIn("sam@valleystate.example", "secret2");
		clickDrawerRow("Inbox");
		// Alex Rivera's row shows once Sam's inbox has loaded.
		waitFor(() -> shownTexts().contains("Alex Rivera"));
		return other;
	}

	@Test
	public void aConversationBegunByAnotherOrByTheUserComesIntoTheInbox() {
		AppController taylor = openSamsInboxBeside("taylor@valleystate.example", "secret4");
		// User 101 is Sam, so Taylor starts this conversation.
		taylor.getChatManager().sendMessage("New lab partner here!", null, new User(stub.find("users", 101)), sent -> {});
		waitFor(() -> shownTexts().contains("New lab partner here!"));

		click(activity.findViewById(R.id.page_inbox_fab_menu_overlay));
		waitFor(() -> shownTexts().contains("Morgan Lee"));
		clickRow("Morgan Lee");
		ChatPage chat = topPage(ChatPage.class);
		// The chat page fills in its user asynchronously, so the test waits for it before typing.
		waitFor(() -> chat.user != null);
		((EditText) chat.findViewById(R.id.page_component_chat_input_textview)).setText("Hi Morgan");
		click(chat.findViewById(R.id.page_component_chat_send_text_button));
		waitFor(() -> stub.findBy("chat_messages", "message", "Hi Morgan") != null);
		// Two backs: one leaves the chat and one leaves the new-message page.
		activity.onBackPressed();
		activity.onBackPressed();
		topPage(InboxPage.class);
		waitFor(() -> shownTexts().contains("Hi Morgan"));
	}

	@Test
	public void backInTheInboxAConversationReadShowsNoUnreadCounter() {
		AppController morgan = openSamsInboxBeside("morgan@valleystate.example", "secret5");
		User sam = new User(stub.find("users", 101));
		morgan.getChatManager().sendMessage("Lab at 3?", null, sam, sent -> {});
		morgan.getChatManager().sendMessage("Bring the goggles", null, sam, sent -> {});
		waitFor(() -> shownTexts().contains("Bring the goggles"));
		clickRow("Morgan Lee");
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Lab at 3?", "Bring the goggles")));
		activity.onBackPressed();
		topPage(InboxPage.class);
		View row = findViewWithText("Morgan Lee");
		// Walks up from the name's text view to the row that holds the unread counter.
		while (row.findViewById(R.id.component_inbox_list_element_display_unread_counter_textview) == null) {
			row = (View) row.getParent();
		}
		View counter = row.findViewById(R.id.component_inbox_list_element_display_unread_counter_textview);
		// Both of Morgan's messages (from user 104) must be marked read on the service before the
		// counter hides.
		waitFor(() -> stub.where("chat_messages", message -> message.optInt("from_user_id") == 104 && message.optBoolean("is_read")).size() == 2);
		waitFor(() -> !counter.isShown());
	}
}
