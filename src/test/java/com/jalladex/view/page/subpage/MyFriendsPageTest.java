/*
 * Tests of My Friends. Unfriending someone from their profile empties the list once the profile
 * closes, and the search opens a picker whose result leads to a profile.
 */
package com.jalladex.view.page.subpage;

import android.app.AlertDialog;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.chat.UserProfilePage;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;

public class MyFriendsPageTest extends AppTestBase {

	@Test
	public void aFriendUnfriendedFromTheirProfileLeavesMyFriends() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("My Friends");
		MyFriendsPage page = topPage(MyFriendsPage.class);
		waitFor(() -> shownTexts().contains("Sam Chen"));
		click(findViewWithText("Sam Chen"));
		UserProfilePage profile = topPage(UserProfilePage.class);
		waitFor(() -> shownTexts().contains("Friends"));
		click(findViewWithText("Friends"));
		// Unfriending asks for confirmation first; the dialog's positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shownTexts().contains("Add friend"));
		// Closing the profile must return to the very page opened before, which then shows that
		// there are no friends.
		profile.closeSubPage();
		assertEquals(page, topPage(MyFriendsPage.class));
		waitFor(() -> shownTexts().contains("You have no friends here yet"));
	}

	@Test
	public void theSearchFindsPeopleByNameAndOpensTheirProfile() {
		launchSignedIn("alex@valleystate.example", "secret1");
		controller.getMainView().openPage(new MyFriendsPage(controller.getMainView()));
		click(findViewWithText("Search"));
		UserPickerPage picker = topPage(UserPickerPage.class);
		((EditText) picker.findViewById(R.id.component_search_bar_search_edittext)).setText("mor");
		waitFor(() -> shownTexts().contains("Morgan Lee"));
		clickRow("Morgan Lee");
		// The profile opened is the picked person's, with chat id 104.
		assertEquals(104, topPage(UserProfilePage.class).getChatId());
		waitFor(() -> shownTexts().contains("Add friend"));
	}
}
