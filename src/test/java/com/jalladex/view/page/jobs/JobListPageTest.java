package com.jalladex.view.page.jobs;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;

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
		waitFor(() -> list.getAdapter().getItemCount() == 10);
		list.scrollToPosition(9);
		waitFor(() -> list.getAdapter().getItemCount() == 12);

		// Fewer than three characters filter nothing.
		search("nu");
		assertEquals(12, list.getAdapter().getItemCount());
		search("nurs");
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		waitFor(() -> shownTexts().contains("Nursery helper"));
		assertTrue(shownTexts().contains("Nursing aide"));

		click(findViewWithText("Nursing aide"));
		topPage(JobDetailsPage.class);
		assertTrue(shownTexts().contains("Valley Health Center"));
	}
}
