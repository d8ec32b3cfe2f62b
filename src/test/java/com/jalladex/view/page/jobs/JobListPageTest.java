/*
 * Exercises the job list page: paged loading as the list scrolls, the search bar's minimum query
 * length, opening a result, and a search still pending while the model reloads the list. The
 * search helper types into the search field and waits until the bar's progress indicator is gone,
 * so the assertions after it see settled results.
 */
package com.jalladex.view.page.jobs;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class JobListPageTest extends AppTestBase {

	private void search(String text) {
		((EditText) activity.findViewById(R.id.component_search_bar_search_edittext)).setText(text);
		View progressBar = activity.findViewById(R.id.component_search_bar_progressbar);
		waitFor(() -> progressBar.getVisibility() == View.GONE);
	}

	@Test
	public void listsTheSchoolsJobsPageByPageSearchesThemAndOpensOne() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("Job Listings");
		topPage(JobListPage.class);
		RecyclerView list = activity.findViewById(R.id.pull_to_refresh_internal_view);
		// The first page holds ten rows; scrolling to the last of them (position 9) asks for the
		// next page, which brings the total to twelve.
		waitFor(() -> list.getAdapter().getItemCount() == 10);
		list.scrollToPosition(9);
		waitFor(() -> list.getAdapter().getItemCount() == 12);

		// Fewer than three characters filter nothing.
		search("nu");
		assertEquals(12, list.getAdapter().getItemCount());
		search("nurs");
		// Four characters are enough to start a search, and exactly two jobs match this query.
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		waitFor(() -> shownTexts().contains("Nursery helper"));
		assertTrue(shownTexts().contains("Nursing aide"));

		click(findViewWithText("Nursing aide"));
		topPage(JobDetailsPage.class);
		assertTrue(shownTexts().contains("Valley Health Center"));
	}

	@Test
	public void aSearchTypedWhileTheListIsStillLoadingHidesItsProgressWithItsResults() {
		launchSignedIn("morgan@valleystate.example", "secret5");
		clickDrawerRow("Job Listings");
		View progressBar = activity.findViewById(R.id.component_search_bar_progressbar);
		// The service is slow to answer the search (its store is held), while the model changes,
		// which reloads the list.
		synchronized (stub) {
			((EditText) activity.findViewById(R.id.component_search_bar_search_edittext)).setText("help");
			assertTrue(progressBar.isShown());
			controller.getModel().notifyModelChanged();
			idle();
		}
		waitFor(() -> progressBar.getVisibility() == View.GONE);
		// The titles checked are those expected for the search, so the list ends up showing the
		// search's answer after the reload.
		assertTrue(shownTexts().containsAll(Arrays.asList("Library assistant", "IT help desk", "Nursery helper")));
	}
}
