/*
 * Robolectric tests of the campus pass page: it shows a pass with its status texts and a
 * two-colour gradient banner, closes when the pass's validity runs out, and closes with an error
 * toast when the pass can't be loaded.
 */
package com.jalladex.view.page.health;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HealthPassPageTest extends AppTestBase {

	private void openPass(String email, String password) {
		launchSignedIn(email, password);
		clickDrawerRow("Health & Wellness");
		waitFor(() -> shownTexts().contains("My Campus Pass"));
		click(findViewWithText("My Campus Pass"));
	}

	@Test
	public void showsThePassInItsColoursAndClosesWhenItRunsOut() {
		openPass("alex@valleystate.example", "secret1");
		HealthPassPage page = topPage(HealthPassPage.class);
		waitFor(() -> shownTexts().contains("Campus access granted"));
		assertTrue(shownTexts().containsAll(Arrays.asList("Cleared", "Alex Rivera", "VS-100234", "Show this pass at the building entrances.")));
		GradientDrawable banner = (GradientDrawable) page.getView().findViewById(R.id.subpage_health_pass_top_banner).getBackground();
		// The banner's gradient runs bottom to top through the two colours checked here.
		assertArrayEquals(new int[] {0xFF2E7D32, 0xFF66BB6A}, banner.getColors());
		assertEquals(GradientDrawable.Orientation.BOTTOM_TOP, banner.getOrientation());

		// A refresh restarts the countdown of valid_for (90 s) instead of running a second one.
		page.refreshUI();
		View waitView = page.getView().findViewById(R.id.page_frame_wait_view);
		waitFor(() -> waitView.getVisibility() == View.GONE);
		// Counting from the finished refresh, 80 s stays within the 90 s, so the page lives; 11 s
		// more reaches 91 s, and the page is killed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
		assertFalse(page.isKilled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertTrue(page.isKilled());
	}

	@Test
	public void aPassThatCannotBeLoadedClosesThePage() {
		openPass("sam@valleystate.example", "secret2");
		// The stub answers the second account's pass request with 404, so the page leaves the
		// stack and a toast gives the error code.
		waitFor(() -> controller.getMainView().getPageStack().findPage(HealthPassPage.class) == null);
		assertEquals("This page could not be loaded (error 404).", ShadowToast.getTextOfLatestToast());
	}
}
