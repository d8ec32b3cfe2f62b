/*
 * Covers actions on another user's profile: answering and sending friend requests, blocking and
 * unblocking, and opening the chat. Each test signs in as user 100, opens a profile by id and
 * waits for a text that shows the profile has loaded. Two tests change the stub's data under the
 * open page and check the pending state while holding the stub's monitor, then wait for the page
 * to settle.
 */
package com.jalladex.view.page.chat;

import android.app.AlertDialog;
import android.view.View;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.account.BlockListPage;
import com.jalladex.view.page.community.ProfilePages;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OtherUserProfilePageTest extends AppTestBase {

	/**
	 * Waits for a text from the loaded profile, since the page is on top before its data arrives.
	 */
	private void openProfile(int userId, String shownText) {
		launchSignedIn("alex@valleystate.example", "secret1");
		ProfilePages.openUserProfile(controller.getMainView(), userId);
		topPage(UserProfilePage.class);
		waitFor(() -> shownTexts().contains(shownText));
	}

	/**
	 * Presses the positive button of whichever dialog was shown last.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aFriendRequestReceivedIsAccepted() {
		openProfile(103, "Taylor Brooks");
		click(findViewWithText("Accept"));
		confirm();
		waitFor(() -> shownTexts().contains("Friends"));
		assertEquals(1, stub.where("friendships", friendship -> friendship.optInt("friend_id") == 103).size());
	}

	@Test
	public void aRequestWithdrawnMeanwhileIsNotAcceptedAsAFriendship() {
		openProfile(103, "Taylor Brooks");
		// The request from user 103 is removed after the page showed it, so Accept now refers to a
		// request that no longer exists.
		stub.removeWhere("friend_requests", request -> request.optInt("from_user_id") == 103);
		View accept = findViewWithText("Accept");
		synchronized (stub) {
			click(accept);
			confirm();
			idle();
			// While the monitor is held, Accept must be disabled because the request is still in
			// flight.
			assertFalse(accept.isEnabled());
		}
		// Once the button is enabled again, no friendship may be shown.
		waitFor(accept::isEnabled);
		assertFalse(shownTexts().contains("Friends"));
	}

	@Test
	public void aBlockOfAnAccountClosedMeanwhileLeavesThePageAsItWas() {
		openProfile(103, "Taylor Brooks");
		UserProfilePage page = topPage(UserProfilePage.class);
		// User 103's account is deleted under the open page before the block is chosen from the
		// settings menu.
		stub.removeWhere("users", user -> user.optInt("id") == 103);
		click(page.findViewById(R.id.header_settings_button));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		View waitView = page.getView().findViewById(R.id.page_frame_wait_view);
		synchronized (stub) {
			confirm();
			idle();
			assertEquals(View.VISIBLE, waitView.getVisibility());
		}
		waitFor(() -> waitView.getVisibility() == View.GONE);
		// After the block fails, the same page instance must still be on top.
		assertEquals(page, topPage(UserProfilePage.class));
	}

	@Test
	public void aDeclinedRequestLeavesAFriendRequestToSend() {
		openProfile(103, "Taylor Brooks");
		click(findViewWithText("Decline"));
		confirm();
		waitFor(() -> shownTexts().contains("Add friend"));
		click(findViewWithText("Add friend"));
		waitFor(() -> shownTexts().contains("Friend request sent"));
		assertNotNull(stub.findBy("friend_requests", "to_user_id", 103));
	}

	@Test
	public void someoneWhoBlockedTheUserGetsNoFriendRequest() {
		openProfile(105, "Riley Adams");
		click(findViewWithText("Add friend"));
		// The notice arrives in a dialog, and no friend request may be stored for user 105.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(activity.getString(R.string.user_is_blocked_cannot_send_request), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(stub.findBy("friend_requests", "to_user_id", 105));
	}

	@Test
	public void aBlockedUserIsListedAmongTheBlockedAndUnblockedThere() {
		openProfile(103, "Taylor Brooks");
		click(topPage(UserProfilePage.class).findViewById(R.id.header_settings_button));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirm();
		// Blocking closes the profile. The block list then shows the newly blocked user beside one
		// already blocked, and unblocking user 104 removes its stored block.
		waitFor(() -> controller.getMainView().getPageStack().findPage(UserProfilePage.class) == null);
		controller.getMainView().openPage(new BlockListPage(controller.getMainView()));
		waitFor(() -> shownTexts().contains("Taylor Brooks") && shownTexts().contains("Morgan Lee"));
		clickRow("Morgan Lee");
		confirm();
		waitFor(() -> !shownTexts().contains("Morgan Lee"));
		assertNull(stub.findBy("blocks", "blocked_user_id", 104));
	}

	@Test
	public void theMessageRowOpensTheChat() {
		openProfile(101, "Chess and hiking");
		click(findViewWithText("Message"));
		// The chat id must equal the other user's id, 101.
		assertEquals(101, topPage(ChatPage.class).getChatId());
	}
}
