/*
 * Seeds ten extra read notifications for the signed-in user, so the notifications page has more
 * than one page to load. It then checks that seeded and existing items both appear, and that
 * tapping one opens its target page and marks it read in the stub.
 */
package com.jalladex.view.page.notifications;

import com.jalladex.AppTestBase;
import com.jalladex.view.page.health.HealthHomePage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * A very tall screen lets many rows be laid out at once, so rows from several pages can be found
 * by their text.
 */
@Config(qualifiers = "h2000dp")
public class NotificationsPageTest extends AppTestBase {

	@Test
	public void allMyNotificationsArrivePageByPageAndATapMarksOneReadAndOpensIt() throws Exception {
		for (int i = 0; i < 10; i++) {
			stub.add("notifications", new JSONObject().put("user_id", 100).put("notification_type", 211).put("obj_id", 101)
					.put("title", "Old news " + i).put("content_updated_time_epoch", 1700000000 + i).put("is_read", true));
		}
		launchSignedIn("alex@valleystate.example", "secret1");
		waitFor(() -> shownTexts().contains("Unread notifications"));
		clickRowButton("Unread notifications");
		topPage(NotificationsPage.class);
		waitFor(() -> shownTexts().contains("Campus News") && shownTexts().contains("Old news 0"));

		click(findViewWithText("Daily symptom check"));
		// The wait covers both the navigation and the stub's notification with id 4 becoming read,
		// since the mark-read request completes asynchronously.
		waitFor(() -> controller.getMainView().getPageStack().getTopPage() instanceof HealthHomePage && stub.find("notifications", 4).optBoolean("is_read"));
	}
}
