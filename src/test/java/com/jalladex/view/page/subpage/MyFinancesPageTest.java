/*
 * Tests of the My Finances page, reached from the drawer: alex's balances and hold, and sam's
 * empty state, which a refresh fills once the stub has a finances row.
 */
package com.jalladex.view.page.subpage;

import com.jalladex.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyFinancesPageTest extends AppTestBase {

	@Test
	public void showsTheBalancesAndTheHold() {
		launchSignedIn("alex@valleystate.example", "secret1");
		clickDrawerRow("My Finances");
		waitFor(() -> shownTexts().contains("USD 1250.00"));
		assertTrue(shownTexts().containsAll(Arrays.asList("Meal plan", "USD 310.50", "A hold is in effect on your account")));
	}

	@Test
	public void noFinancesShowTheEmptyStateUntilARefreshBringsThem() throws Exception {
		launchSignedIn("sam@valleystate.example", "secret2");
		clickDrawerRow("My Finances");
		MyFinancesPage page = topPage(MyFinancesPage.class);
		waitFor(() -> shownTexts().contains("Financial information is not available"));

		// Adds a finances row for user 101, sam, with no hold. refreshUI then fetches again
		// without leaving the page.
		stub.add("finances", new JSONObject().put("user_id", 101).put("balance_currency", "USD").put("balance", "0.00").put("hold", false));
		page.refreshUI();
		// A hold of false shows as the no-hold text, and the empty state goes away.
		waitFor(() -> shownTexts().contains("No hold on your account"));
		assertTrue(shownTexts().contains("USD 0.00"));
		assertFalse(shownTexts().contains("Financial information is not available"));
	}
}
