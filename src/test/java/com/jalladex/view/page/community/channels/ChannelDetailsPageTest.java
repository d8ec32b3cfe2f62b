/*
 * Tests the channel details page for an open channel, a channel that needs approval, a channel the
 * signed-in user was invited to, and one that another school's user cannot load. Membership
 * actions go through tap, which clicks a button by its text, confirms where the action asks, and
 * waits for the text that should replace it. stored then counts the stub's rows for user 100 in
 * that channel, so each step is checked against both the screen and the data.
 */
package com.jalladex.view.page.community.channels;

import android.app.AlertDialog;

import com.jalladex.AppTestBase;
import com.jalladex.view.page.community.members.ChannelMembersPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChannelDetailsPageTest extends AppTestBase {

	/**
	 * Opens the page directly by channel id and waits for a text that belongs to the loaded
	 * channel.
	 */
	private void openChannel(int channelId, String shownText) {
		launchSignedIn("alex@valleystate.example", "secret1");
		controller.getMainView().openPage(new ChannelDetailsPage(controller.getMainView(), channelId));
		waitFor(() -> shownTexts().contains(shownText));
	}

	/** Taps the button, confirms in the dialog when one asks, and waits for the page to show the text. */
	private void tap(String button, boolean confirm, String shownAfter) {
		click(findViewWithText(button));
		if (confirm) {
			// idle runs before the dialog is fetched, so the dialog this click opened is the
			// latest one.
			idle();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		waitFor(() -> shownTexts().contains(shownAfter));
	}

	private int stored(String collection, int channelId) {
		// Counts rows that match both the channel and user 100, the signed-in user in these tests.
		return stub.where(collection, entry -> entry.optInt("channel_id") == channelId && entry.optInt("user_id") == 100).size();
	}

	@Test
	public void aChannelPostOpensItsChannelWithAPreviewOfTheMembers() {
		launchSignedIn("alex@valleystate.example", "secret1");
		controller.getMainView().openPage(new ChannelPostPage(controller.getMainView(), ChannelPostParams.create(1)));
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Campus News", "Welcome week starts Monday.", "Replies", "The schedule is on the website.")));
		click(findViewWithText("Campus News"));
		topPage(ChannelDetailsPage.class);
		// The details page previews the members and has a View all link that opens the full member
		// list.
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Channel Details", "Campus News", "Announcements from student life.", "Members", "Sam Chen", "Join Channel")));
		click(findViewWithText("View all"));
		topPage(ChannelMembersPage.class);
		waitFor(() -> shownTexts().contains("Sam Chen"));
	}

	@Test
	public void anOpenChannelIsJoinedAndLeft() {
		openChannel(1, "Join Channel");
		tap("Join Channel", false, "Leave Channel");
		assertEquals(1, stored("channel_members", 1));
		tap("Leave Channel", true, "Join Channel");
		assertEquals(0, stored("channel_members", 1));
	}

	@Test
	public void joiningAClosedChannelIsAskedForAndTheRequestWithdrawn() {
		openChannel(2, "Request to Join");
		assertTrue(shownTexts().contains("Joining this channel needs the approval of its admins."));
		tap("Request to Join", false, "Your request to join is pending approval.");
		// A request is stored, but no membership yet.
		assertEquals(1, stored("channel_membership_requests", 2));
		assertEquals(0, stored("channel_members", 2));
		tap("Cancel Request", true, "Request to Join");
		assertEquals(0, stored("channel_membership_requests", 2));
	}

	@Test
	public void anInvitationIsAccepted() {
		openChannel(3, "Sam Chen invited you to join this channel.");
		tap("Accept", false, "Leave Channel");
		assertEquals(1, stored("channel_members", 3));
		// Accepting the invitation makes the user a member and leaves no pending request.
		assertEquals(0, stored("channel_membership_requests", 3));
	}

	@Test
	public void anInvitationIsDeclined() {
		openChannel(3, "Decline");
		tap("Decline", true, "Request to Join");
		assertEquals(0, stored("channel_members", 3));
		assertFalse(shownTexts().contains("Sam Chen invited you to join this channel."));
	}

	@Test
	public void aChannelThatCannotBeHadClosesThePage() {
		launchSignedIn("jo@northernvalley.example", "secret3");
		controller.getMainView().openPage(new ChannelDetailsPage(controller.getMainView(), 1));
		waitFor(() -> controller.getMainView().getPageStack().findPage(ChannelDetailsPage.class) == null);
		// Opening channel 1 as a user of the other school must close the page and show a toast
		// containing 404.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("404"));
	}
}
