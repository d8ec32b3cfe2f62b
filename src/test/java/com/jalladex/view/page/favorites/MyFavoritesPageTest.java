/*
 * Robolectric tests, on a 1200dp-tall screen, for the page that edits a user's home favorites.
 * They cover adding up to a limit of three and removing, reordering by drag, rolling back a change
 * the stub refuses, searching, and the home page taking up the result. Each check compares what
 * the page shows with the user_favorites rows held by the stub.
 */
package com.jalladex.view.page.favorites;

import android.view.View;
import android.widget.EditText;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.home.HomePage;
import com.jalladex.view.uicomponents.READragListView;
import com.woxthebox.draglistview.DragListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1200dp")
public class MyFavoritesPageTest extends AppTestBase {

	/**
	 * Opens the editor from the home page's Edit text and waits for its title before returning it.
	 */
	private MyFavoritesPage openFavorites(String email, String password) {
		launchSignedIn(email, password);
		waitFor(() -> shownTexts().contains("Edit"));
		click(findViewWithText("Edit"));
		MyFavoritesPage page = topPage(MyFavoritesPage.class);
		waitFor(() -> shownTexts().contains("My favorites"));
		return page;
	}

	/** The add or remove button of the row that shows the text. */
	private View rowButton(String text) {
		// Climbs two parents from the row's text view to the row and takes its button, so it
		// depends on that layout depth.
		return ((View) findViewWithText(text).getParent().getParent()).findViewById(R.id.component_favorite_row_button);
	}

	private int favoritesOfAlex() {
		// Counts the stub's favorites for user id 100, the account most tests here sign in with.
		return stub.filter("user_favorites", "user_id", 100).length();
	}

	@Test
	public void favoritesAreAddedUpToTheMostAndRemovedAndTheHomePageFollows() {
		openFavorites("alex@valleystate.example", "secret1");
		assertTrue(shownTexts().containsAll(Arrays.asList("(2/3)", "Jobs", "Campus guide", "Library hours", "Clubs", "My profile", "My Friends")));
		click(rowButton("Library hours"));
		// Going from (2/3) to (3/3) reaches the limit, after which add buttons such as the one for
		// Clubs are disabled.
		waitFor(() -> favoritesOfAlex() == 3 && shownTexts().contains("(3/3)"));
		assertFalse(rowButton("Clubs").isEnabled());

		click(rowButton("Jobs"));
		// Removing Jobs drops back to (2/3) and enables the add buttons again.
		waitFor(() -> favoritesOfAlex() == 2 && shownTexts().contains("(2/3)") && rowButton("Clubs").isEnabled() && shownTexts().contains("Close"));
		click(findViewWithText("Close"));
		// After closing, the model holds the two remaining favorites, with Library hours, the one
		// added last, in second place.
		waitFor(() -> controller.getModel().getUserInfo().getUserFavorites().size() == 2
				&& controller.getModel().getUserInfo().getUserFavorites().get(1).obj.name.equals("Library hours"));
	}

	@Test
	public void aDropPutsTheFavoritesInTheNewOrder() throws Exception {
		MyFavoritesPage page = openFavorites("alex@valleystate.example", "secret1");
		click(findViewWithText("Reorder"));
		// Reorder mode lists only the current favorites, so a non-favorite such as Clubs is gone.
		waitFor(() -> shownTexts().contains("Done") && !shownTexts().contains("Clubs"));
		READragListView list = (READragListView) page.findViewById(R.id.subpage_my_favorites_draglistview);
		// Moves the adapter item from 1 to 2, then calls the listener DragListView keeps in its
		// private field mDragListListener, as a finished drag would; the stub must then swap the
		// positions of favorites 1 and 2.
		list.getAdapter().changeItemPosition(1, 2);
		Field listener = DragListView.class.getDeclaredField("mDragListListener");
		listener.setAccessible(true);
		((DragListView.DragListListener) listener.get(list)).onItemDragEnded(1, 2);
		waitFor(() -> stub.find("user_favorites", 2).optInt("position") == 1 && stub.find("user_favorites", 1).optInt("position") == 2);
	}

	@Test
	public void aChangeTheServiceRefusesIsRolledBack() {
		openFavorites("alex@valleystate.example", "secret1");
		// Deleting favorite row 2 from the stub makes the removal of My Courses fail, which brings
		// the toast and leaves (2/3) with the row still labelled Remove.
		stub.removeWhere("user_favorites", favorite -> favorite.optInt("id") == 2);
		click(rowButton("My Courses"));
		waitFor(() -> "Your favorites could not be saved. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> shownTexts().contains("(2/3)") && "Remove".equals(((android.widget.TextView) rowButton("My Courses")).getText().toString()));
	}

	@Test
	public void theSearchKeepsTheFavoritesAndItemsOfTheText() {
		MyFavoritesPage page = openFavorites("alex@valleystate.example", "secret1");
		click(page.findViewById(R.id.header_search_button));
		((EditText) page.findViewById(R.id.component_search_bar_search_edittext)).setText("lib");
		// The search keeps only matching items, so Clubs disappears; clearing it restores the full
		// list and the Close button.
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Search results", "Library hours")) && !shownTexts().contains("Clubs"));
		((EditText) page.findViewById(R.id.component_search_bar_search_edittext)).setText("nothing like it");
		waitFor(() -> shownTexts().contains("No results"));
		click(page.findViewById(R.id.component_search_bar_clear_search_button));
		waitFor(() -> shownTexts().containsAll(Arrays.asList("Clubs", "Close")));
	}

	@Test
	public void afterSeveralChangesInARowHomeHoldsWhatTheServiceHolds() {
		// Uses user id 101; Clubs is tapped twice and ends where it started, so the stub, the home
		// page and the model must all hold My Schedule and Library hours.
		launchSignedIn("sam@valleystate.example", "secret2");
		waitFor(() -> shownTexts().contains("Edit"));
		click(findViewWithText("Edit"));
		waitFor(() -> shownTexts().contains("Clubs"));
		for (String favorite : Arrays.asList("Clubs", "My Schedule", "Library hours", "Clubs")) {
			click(rowButton(favorite));
			// Waiting for Close between taps lets each change settle before the next tap.
			waitFor(() -> shownTexts().contains("Close"));
		}
		click(findViewWithText("Close"));
		topPage(HomePage.class);
		waitFor(() -> stub.filter("user_favorites", "user_id", 101).length() == 2);
		waitFor(() -> shownTexts().containsAll(Arrays.asList("My Schedule", "Library hours")) && !shownTexts().contains("Clubs"));
		// The model's order must follow the order in which the favorites were added.
		assertEquals(Arrays.asList("My Schedule", "Library hours"), controller.getModel().getUserInfo().getUserFavorites().stream()
				.map(favorite -> favorite.obj.name).collect(Collectors.toList()));
	}
}
