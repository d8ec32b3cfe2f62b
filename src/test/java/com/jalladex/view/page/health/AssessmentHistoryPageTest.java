/*
 * Robolectric test of the assessment history under Health & Wellness: it counts the signed-in
 * user's form responses, narrows them with a form chosen on a filter selection page, and opens one
 * response.
 */
package com.jalladex.view.page.health;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;
import com.jalladex.view.page.form.FormResponsePage;
import com.jalladex.view.page.selector.FilterSelectionPage;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AssessmentHistoryPageTest extends AppTestBase {

	@Test
	public void listsMyResponsesFiltersThemByFormAndOpensOne() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Health & Wellness");
		waitFor(() -> shownTexts().contains("Assessment History"));
		click(findViewWithText("Assessment History"));
		AssessmentHistoryPage page = topPage(AssessmentHistoryPage.class);
		RecyclerView list = page.getView().findViewById(R.id.pull_to_refresh_internal_view);
		// Alex's three responses, not Sam's; the bar shows with two forms to choose from.
		waitFor(() -> list.getAdapter().getItemCount() == 3 && shownTexts().contains("All history"));
		// Two of the three rows name the daily symptom form.
		assertEquals(2, Collections.frequency(shownTexts(), "Daily symptom check"));

		click(findViewWithText("All history"));
		topPage(FilterSelectionPage.class);
		waitFor(() -> shownTexts().contains("Vaccination record"));
		click(findViewWithText("Vaccination record"));
		waitFor(() -> list.getAdapter().getItemCount() == 1 && !shownTexts().contains("Daily symptom check"));
		// One row remains after filtering, and the vaccination form's name is counted three times
		// among the shown texts.
		assertEquals(3, Collections.frequency(shownTexts(), "Vaccination record"));

		// Tapping the first visible row opens the full response with its question and answer.
		click(list.getChildAt(0));
		topPage(FormResponsePage.class);
		waitFor(() -> shownTexts().contains("Are you vaccinated?"));
		assertTrue(shownTexts().contains("Yes"));
	}
}
