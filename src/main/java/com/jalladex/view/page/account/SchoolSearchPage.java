/*
 * Abstract page where the user types a school name, sees matching schools from the web service and
 * picks one. SearchListHelper drives the search bar. Its performSearch goes through searchSchools,
 * and its showResults goes through showSchools to populateResults on the UI thread. Picking a row
 * fetches the school's client and integration data and hands them to the subclass's
 * onSchoolSelected.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsItemClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.search.SearchListHelper;
import com.jalladex.androidutils.view.uicomponents.listview.EntryListAdapter;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.tuple.SchoolIntegrationTriple;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;

import java.util.ArrayList;
import java.util.List;

public abstract class SchoolSearchPage extends BasePage2 {

	/////////////////
	// Constructor.
	/////////////////

	protected SchoolSearchPage(MainView mainView) {
		super(mainView);
	}

	/////////////////
	// Search.
	/////////////////

	private void searchSchools(String searchString, final ResultCallback<List<School>> resultCallback) {
		// Passes the resource list's schools on, or null when the request returned no resource
		// list.
		controller.getWebserviceAPI().searchSchools(searchString, new GetRequestCallBack<ResourcesListResource<School>>() {
			@Override
			protected void requestResult(ResourcesListResource<School> schoolsResourceList) {
				if (schoolsResourceList == null) {
					resultCallback.result(null);
				} else {
					resultCallback.result(schoolsResourceList.resourcesList);
				}
			}
		});
	}

	private void showSchools(final List<School> resultList) {
		// A null result, as from a failed search, becomes an empty list, which hides the result
		// view instead of failing in populateResults.
		final List<School> resultListLocal = (resultList == null) ? new ArrayList<School>() : resultList;

		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				populateResults(resultListLocal);
			}
		});
	}

	
	/**
	 * Kept as a field so viewAdded can show the keyboard for it, which relies on initComponents
	 * having set it first.
	 */
	private TextView searchField;
	private ListView resultList;

	@Override
	public void initComponents(View pageView) {
		setWaitViewVisible(false);

		searchField = (TextView) pageView.findViewById(R.id.component_search_bar_search_edittext);
		searchField.setHint(R.string.type_in_school_name);

		// Search Bar and search handlers.
		new SearchListHelper<School>(controller.getMainActivity(), pageView, R.id.component_search_bar_search_edittext, R.id.component_search_bar_progressbar,
				R.id.component_search_bar_clear_search_button) {
			@Override
			protected void performSearch(String searchString, ResultCallback<List<School>> resultCallback) {
				SchoolSearchPage.this.searchSchools(searchString, resultCallback);
			}

			@Override
			protected void showResults(List<School> resultList) {
				SchoolSearchPage.this.showSchools(resultList);
			}
		};

		resultList = (ListView) pageView.findViewById(R.id.subpage_select_school_search_result);
		// The list stays hidden until the first non-empty results arrive.
		resultList.setVisibility(View.GONE);
	}

	private static final class SchoolViewHolder {

		final TextView schoolNameView;

		SchoolViewHolder(View rowView) {
			schoolNameView = (TextView) rowView.findViewById(R.id.component_school_list_element_display_school_name);
		}
	}

	private void populateResults(final List<School> schools) {

		// Each call replaces both the click listener and the adapter, and both use the same
		// schools list, so a row position always indexes the list that drew it.
		resultList.setVisibility(schools.isEmpty() ? View.GONE : View.VISIBLE);
		resultList.setOnItemClickListener(new AnalyticsItemClickListener(AnalyticsAction.ROW_SELECTION) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ClickHandle handle) {
				School selectedSchool = schools.get(position);
				if (selectedSchool == null) { return; }

				setWaitViewVisible(true);
				
				// On a null reply the wait view is hidden and the user can pick again. On success
				// it stays visible while onSchoolSelected takes over. The click is completed with
				// the school id right after the request starts, not after the reply.
				controller.getWebserviceAPI().getIntegrationData(selectedSchool.id, new ResultCallback<SchoolIntegrationTriple<Client, School, List<IntegrationData>>>() {
					@Override
					public void result(@Nullable SchoolIntegrationTriple<Client, School, List<IntegrationData>> clientSchoolIntegrationDataTriple) {

						if (clientSchoolIntegrationDataTriple == null) {					
							setWaitViewVisible(false);
							return;
						}
						
						onSchoolSelected(clientSchoolIntegrationDataTriple.getClient(), clientSchoolIntegrationDataTriple.getSchool(), clientSchoolIntegrationDataTriple.getIntegrationData());
					}
				});
				
				handle.completeWithItemId(selectedSchool.id);
			}
		});

		resultList.setAdapter(new EntryListAdapter(controller.getMainActivity(), android.R.layout.simple_list_item_1) {

			@NonNull
			@Override
			public View createView(int position, View convertView, ViewGroup parent) {
				final String schoolName = getSchoolName(position);

				// A recycled row already carries its SchoolViewHolder tag, so only new rows are
				// inflated and tagged.
				if (convertView == null) {
					convertView = controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_school_list_element_display, parent, false);
					convertView.setTag(new SchoolViewHolder(convertView));
				}

				final SchoolViewHolder viewHolder = (SchoolViewHolder) convertView.getTag();
				viewHolder.schoolNameView.setText(schoolName);

				return convertView;
			}

			public String getSchoolName(int position) {
				return schools.get(position).name;
			}

			@Override
			public int getCount() {
				return schools.size();
			}

			// Returns the school's name rather than the School itself.
			@Override
			public Object getItem(int position) {
				return getSchoolName(position);
			}
		});
	}

	/**
	 * Called with the client, the school and its integration data once the fetch succeeds; the
	 * wait view is still showing when this runs.
	 */
	protected abstract void onSchoolSelected(@NonNull Client client, @NonNull School school, @NonNull List<IntegrationData> integrationData);

	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SELECT_SCHOOL;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_select_school;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.find_your_school;
	}

	@Override
	public void viewAdded() {
		super.viewAdded();

		DialogUtils.showKeyboard(controller.getMainActivity(), searchField);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}
	
}
