/*
 * Compares what a reviewer account and an ordinary account receive after sign-in. The helper packs
 * five observations into one space-separated string, so each test is a single equality check. The
 * reviewer gets the health pass off, tiles in the app theme's main colour and one each of unread
 * notifications, favorites and chess club announcements. The other account gets the pass on, a
 * fixed tile colour and more of each.
 */
package com.jalladex.controller.service.filter;

import com.jalladex.AppTestBase;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.app.AppTheme;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ResponseFilterTest extends AppTestBase {

	/**
	 * Signs in, then gives whether the health pass is on, the featured tiles' colour, the numbers
	 * of unread notifications, favorites and the chess club's announcements.
	 */
	private String whatTheAccountGets(String email, String password) {
		launchSignedIn(email, password);
		// Both lists fill in after sign-in; reading them earlier could report zero.
		waitFor(() -> !controller.getNotificationManager().getUnreadNotifications().isEmpty() && !controller.getModel().getUserInfo().getUserFavorites().isEmpty());
		GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> announcements = new GetRequestCallBack<>();
		// The callback is read through waitAndGetResult when the string is built below.
		controller.getWebserviceAPI().getStoreAnnouncements(null, 1, 1, announcements);
		return controller.getConfigManager().getAppConfig().isHealthPassEnabled() + " "
				+ controller.getModel().getSchoolInfo().getAppConfiguration().getFeaturedTiles().get(0).color + " "
				+ controller.getNotificationManager().getUnreadNotifications().size() + " "
				+ controller.getModel().getUserInfo().getUserFavorites().size() + " "
				+ announcements.waitAndGetResult().getResult().resourcesList.size();
	}

	@Test
	public void theReviewersAccountGetsNoHealthFeaturesThemeColouredTilesAndFewerNotificationsFavoritesAndAnnouncements() {
		// The expected colour is taken from the theme at run time and formatted by the same
		// helper, so no colour value is written into this test.
		String themeColour = DialogUtils.colorToString(AppTheme.getMainColor(org.robolectric.RuntimeEnvironment.getApplication()));
		assertEquals("false " + themeColour + " 1 1 1", whatTheAccountGets("reviewer@sample.example", "review1"));
	}

	@Test
	public void otherAccountsGetEverything() {
		assertEquals("true #2E7D32 4 2 2", whatTheAccountGets("alex@valleystate.example", "secret1"));
	}
}
