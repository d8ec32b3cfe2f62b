/*
 * Builds the health and wellness menu when the view is added: one row per feature that the app
 * config enables. The rows come in a fixed order: campus pass, assessment history, location log,
 * then a testing-centers link. Each row handles its own tap through an analytics-tracking listener
 * that opens the matching page or link and then completes the click.
 */
package com.jalladex.view.page.health;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.BaseRecyclerAdapter;
import com.jalladex.config.AppConfig;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campuslink.CampusLinkHelper;
import com.jalladex.view.page.list.RecyclerListPage;
import com.jalladex.view.uicomponents.ViewAdapter;
import com.jalladex.view.uicomponents.uiblock.UIBLeftIconRowItem;

public class HealthHomePage extends RecyclerListPage {

	public HealthHomePage(@NonNull MainView mainView) {
		super(mainView);
	}

	@NonNull
	@Override
	protected BaseRecyclerAdapter createAdapter() {
		// The adapter renders rows from UIBLeftIconRowItem.Params, the type every row added below
		// uses.
		return new ViewAdapter(controller.getMainActivity(), UIBLeftIconRowItem.Params.class);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.HEALTH_AND_WELLNESS_HOME;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.health_and_wellness; 
	}

	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// The config is read on each viewAdded, so which rows are added follows the config at that
		// moment.
		AppConfig config = controller.getConfigManager().getAppConfig();
		
		// Rows carry their own click listeners
		adapter.setOnItemClickListener(null);
		
		if (config.isHealthPassEnabled()) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
					.setTitle(R.string.my_campus_pass)
					.setIconImageResId(R.drawable.ic_health_pass)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {

						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							openPage(new HealthPassPage(mainView));

							// Completes the click only after the pass page has been opened.
							clickHandle.complete();
						}

					}));
		}
		if (config.isAssessmentHistoryEnabled()) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
					.setTitle(R.string.assessment_history)
					.setIconImageResId(R.drawable.ic_health_history)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {

						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							openPage(new AssessmentHistoryPage(mainView));

							clickHandle.complete();
						}

					}));
		}
		if (config.isLocationLogEnabled()) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
					.setTitle(R.string.location_log)
					.setIconImageResId(R.drawable.ic_health_contact)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {

						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							openPage(new HealthContactLogPage(mainView));

							clickHandle.complete();
						}

					}));
		}
		
		// This row depends on a configured link rather than a feature flag. The link is final so
		// the listener below can capture it.
		final CampusLink campusLink = config.getTestingCentersLink();
		if (campusLink != null) {
			adapter.addItem(new UIBLeftIconRowItem.Params(controller.getMainActivity())
					.setTitle(R.string.testing_centers)
					.setIconImageResId(R.drawable.ic_health_testing)
					.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.ROW_SELECTION) {

						@Override
						public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
							CampusLinkHelper.openCampusLink(mainView, campusLink);

							clickHandle.complete();
						}

					}));
		}
		
		// One notify after all rows are added, covering every combination of enabled rows,
		// including none.
		adapter.notifyDataSetChanged();
	}

}
