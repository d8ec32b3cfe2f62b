/*
 * Shows two read-only rows for one academic account in a blocks container: the account's username
 * and the integration manager's last-sync text. The title is the integration's short name. The
 * three objects passed to the constructor are only read when initComponents builds the rows.
 */
package com.jalladex.view.page.integration;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * The user's account in the school's system: its username and its last sync.
 */
class AccountPage extends BasePage2 {
	@NonNull private final IntegrationManager integrationManager;
	@NonNull private final IntegrationData integrationData;
	@NonNull private final AcademicAccount account;

	AccountPage(@NonNull MainView mainView, @NonNull IntegrationManager integrationManager, @NonNull IntegrationData integrationData, @NonNull AcademicAccount account) {
		super(mainView);
		this.integrationManager = integrationManager;
		this.integrationData = integrationData;
		this.account = account;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.INTEGRATION_ACCOUNT;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected String getTitleString() {
		// The title comes from the integration data rather than a string resource, so it follows
		// the school's system name.
		return integrationData.integration_short_name;
	}

	@Override
	protected void initComponents(View pageView) {
		UIBlocksContainer container = pageView.findViewById(R.id.subpage_blocks_container);
		container.addUIBlockItem(controller.getMainActivity(), new UIBLeftIconRowItem.Params(controller.getMainActivity())
				.setTitle(R.string.username).setDescription(account.username));
		// The last-sync text is read once, when the views are built; this code doesn't update the
		// row if a sync finishes while the page is open.
		container.addUIBlockItem(controller.getMainActivity(), new UIBLeftIconRowItem.Params(controller.getMainActivity())
				.setTitle(R.string.last_synced).setDescription(integrationManager.getLastSyncTimeText()));
	}
}
