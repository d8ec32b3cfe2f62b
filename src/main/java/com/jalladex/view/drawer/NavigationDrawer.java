package com.jalladex.view.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.events.ModelEvent;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.view.page.account.AccountPages;
import com.jalladex.view.page.account.EditProfilePage;
import com.jalladex.view.page.community.chat.InboxPage;
import com.jalladex.view.page.coursesearch.CoursesPage;
import com.jalladex.view.page.form.FormPage;
import com.jalladex.view.page.health.HealthHomePage;
import com.jalladex.view.page.integration.IntegrationConfigPage;
import com.jalladex.view.page.jobs.JobListPage;
import com.jalladex.view.page.settings.account.EmailSettingsPage;
import com.jalladex.view.page.subpage.MyFinancesPage;
import com.jalladex.view.page.subpage.MyFriendsPage;
import com.jalladex.view.page.subpage.MyGradesPage;
import com.jalladex.view.page.subpage.MyGroupsPage;
import com.jalladex.view.uicomponents.uiblock.UIBFoldableSectionTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The main view's navigation drawer, over the pages: a row that closes it, then foldable
 * sections of rows that open the pages nothing else opens (which closes the drawer), and log out.
 * The inbox's row shows the number of unread messages.
 */
public class NavigationDrawer extends ScrollView {
	@NonNull private final LinearLayout sectionsLayout;
	@NonNull private final AppController controller;
	@NonNull private final Row inboxRow;

	public NavigationDrawer(@NonNull final MainView mainView) {
		super(mainView.getContext());
		this.controller = mainView.getController();
		controller.getModel().addListener(new ModelListener() {
			@Override
			public void eventReceived(ModelEvent event) {
				if (event.type == -1 && isShown()) {
					refreshUnreadCount();
				}
			}
		});
		setBackgroundResource(R.color.white);
		sectionsLayout = new LinearLayout(getContext());
		sectionsLayout.setOrientation(LinearLayout.VERTICAL);
		addView(sectionsLayout);

		TextView closeView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.component_drawer_row, sectionsLayout, false);
		closeView.setText(R.string.close);
		closeView.setOnClickListener(v -> mainView.closeDrawer());
		sectionsLayout.addView(closeView);
		addSection(R.string.campus,
				new Row(R.string.health_and_wellness, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new HealthHomePage(mainView))),
				new Row(R.string.job_listing, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new JobListPage(mainView))),
				new Row(R.string.forms, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new FormPage(mainView))));
		addSection(R.string.academics,
				new Row(R.string.my_courses, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new CoursesPage(mainView))),
				new Row(R.string.my_grades, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new MyGradesPage(mainView))),
				new Row(R.string.my_finances, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new MyFinancesPage(mainView))));
		inboxRow = new Row(R.string.inbox, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new InboxPage(mainView)));
		addSection(R.string.community,
				inboxRow,
				new Row(R.string.my_friends, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new MyFriendsPage(mainView))),
				new Row(R.string.my_groups, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new MyGroupsPage(mainView))));
		addSection(R.string.account,
				new Row(R.string.edit_profile, AnalyticsAction.ROW_SELECTION, () -> mainView.openPage(new EditProfilePage(mainView))),
				new Row(R.string.privacy, AnalyticsAction.ROW_SELECTION, () -> AccountPages.openPrivacySettings(mainView)),
				new Row(R.string.email_settings, AnalyticsAction.ROW_SELECTION, () -> {
					School school = controller.getModel().getSchoolInfo().getSchool();
					if (school != null) {
						mainView.openPage(new EmailSettingsPage(mainView, school));
					}
				}),
				new Row(R.string.school_account, AnalyticsAction.ROW_SELECTION, () -> {
					IntegrationManager manager = controller.getServices().getIntegrationManager();
					if (manager != null && manager.getIntegrationData() != null) {
						mainView.openPage(new IntegrationConfigPage(mainView, manager, manager.getIntegrationData()));
					}
				}),
				new Row(R.string.app_environment, AnalyticsAction.ROW_SELECTION, () -> AccountPages.openAppEnvironment(mainView)),
				new Row(R.string.about, AnalyticsAction.ROW_SELECTION, () -> AccountPages.openAbout(mainView)),
				new Row(R.string.log_out, AnalyticsAction.LOGOUT, () -> controller.getMainActivity().logout()));
	}

	/**
	 * Shows the number of unread messages of the user's latest conversations in the inbox's row.
	 */
	public void refreshUnreadCount() {
		controller.getWebserviceAPI().getInboxPage(1, 50, new GetRequestCallBack<ResourcesListResource<UserInbox>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<UserInbox> inbox) {
				if (inbox == null) {return;}
				int unread = 0;
				for (UserInbox conversation : inbox.resourcesList) {
					unread += conversation.num_unread;
				}
				final int count = unread;
				post(() -> inboxRow.view.setText(count > 0 ? getContext().getString(R.string.inbox_x_unread, count) : getContext().getString(R.string.inbox)));
			}
		});
	}

	private static final class Row {
		@StringRes final int titleResId;
		@NonNull final AnalyticsAction action;
		@NonNull final Runnable onClick;
		TextView view;

		Row(@StringRes int titleResId, @NonNull AnalyticsAction action, @NonNull Runnable onClick) {
			this.titleResId = titleResId;
			this.action = action;
			this.onClick = onClick;
		}
	}

	private void addSection(@StringRes int titleResId, @NonNull Row... rows) {
		final UIBFoldableSectionTitle title;
		try {
			title = new UIBFoldableSectionTitle(getContext());
		} catch (Throwable e) {
			throw new IllegalStateException(e);
		}
		final UIBFoldableSectionTitle.Params params = new UIBFoldableSectionTitle.Params(getContext())
				.setTitleTextResId(titleResId).setTitleAllCaps(true).setFoldedState(false);
		title.setParams(params);
		sectionsLayout.addView(title.getInflatedView());

		final List<View> rowViews = new ArrayList<>();
		for (final Row row : rows) {
			TextView rowView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.component_drawer_row, sectionsLayout, false);
			rowView.setText(row.titleResId);
			row.view = rowView;
			rowView.setOnClickListener(new AnalyticsClickListener(row.action) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					row.onClick.run();
					clickHandle.complete();
				}
			});
			sectionsLayout.addView(rowView);
			rowViews.add(rowView);
		}

		title.getInflatedView().setOnClickListener(new AnalyticsClickListener(AnalyticsAction.DRAWER_SECTION_FOLD) {
			private boolean folded = false;

			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				folded = !folded;
				title.setParams(params.setFoldedState(folded));
				for (View rowView : rowViews) {
					rowView.setVisibility(folded ? View.GONE : View.VISIBLE);
				}
				clickHandle.complete();
			}
		});
	}
}
