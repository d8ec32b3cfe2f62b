/*
 * Lists job listings in a paged, pull-to-refresh recycler view and opens a details page when a row
 * is tapped. PagedListView calls loadPage for each page, and loadPage passes the shared searchText
 * to the web service as a filter once it has at least three characters. The search manager writes
 * searchText and reloads the list only when the old or the new text reaches that length. Setup and
 * model changes both go through refreshUI, which reloads only when a session exists.
 */
package com.jalladex.view.page.jobs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.ListViewAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.OnItemClickListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.search.SearchTextManager;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.List;

public class JobListPage extends BasePage2 {

	private PagedListView<JobListing> jobsList;
	/**
	 * Starts empty so the first load has no filter. performSearch writes it, and loadPage reads it
	 * on each page request.
	 */
	private String searchText = "";

	public JobListPage(MainView mainView) {
		super(mainView);
	}

	@Override
	public Integer getAccTravFirstBodyViewId() {
		return R.id.pull_to_refresh_internal_view;
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.JOB_LIST;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_joblisting;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.job_listing;
	}

	@Override
	public void initComponents(View v) {
		final REPullRecyclerView pullRecyclerView = v.findViewById(R.id.subpage_joblisting_pulllistview);

		// The anonymous subclass supplies row rendering, row ids, the empty view and page fetching
		// for the paged list.
		jobsList = new PagedListView<JobListing>(controller.getMainActivity(), pullRecyclerView) {
			@NonNull
			@Override
			protected AbstractUIBParams createRowParams(@NonNull JobListing jobListing) {
				// Each row shows the store logo, the job title and the description.
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageUtils.IconResource(jobListing.store_logo_url))
						.setTitle(jobListing.title)
						.setDescription(jobListing.description);
			}

			@Override
			protected int getObjectId(@NonNull JobListing jobListing) {
				return jobListing.id;
			}

			@Override
			protected View createEmptyView() {
				// The empty state uses the no-search-results message, shown whether or not a
				// search is active.
				return ListViewAdapter.createEmptyStateView(
						controller.getMainActivity(),
						null,
						controller.getMainActivity().getString(R.string.no_search_results),
						null,
						null);
			}

			@Override
			protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<JobListing> pageCallback) {
				// Search texts shorter than three characters are not sent as a filter
				String searchTextToUse = searchText.length() < 3 ? null : searchText;

                // The web-service result is handed straight to the paging callback with no checks
                // here.
                controller.getWebserviceAPI().getJobListings(page, pageSize, searchTextToUse, new GetRequestCallBack<ResourcesListResource<JobListing>>() {
                    @Override
                    protected void requestResult(ResourcesListResource<JobListing> requestResult) {
                        pageCallback.onResourceLoaded(requestResult);
                    }
                });
            }
		};

		pullRecyclerView.setAdapter(jobsList);

		SearchTextManager<Void> searchManager = new SearchTextManager<Void>(controller.getMainActivity(), this, v) {
            @Override
            protected void performSearch(String newText, ResultCallback<List<Void>> callback) {
                // The previous text must be read before searchText is overwritten, because the
                // reload check below compares the old and new lengths.
                String lastText = searchText;
                searchText = newText;

                // No reload needed while the text stays below the filter length
                if (lastText.length() < 3 && newText.length() < 3) {
                    callback.result(null);
                    return;
                }

                // The search callback completes only after the reload finishes.
                jobsList.reload(new Runnable() {
                    @Override
                    public void run() {
                        callback.result(null);
                    }
                });
            }

            @Override
            protected void onSearchResults(List<Void> requestResult) {}
        };

		// The recycler view's scroll events are forwarded to the search manager through its scroll
		// listener.
		pullRecyclerView.getRecyclerView().addOnScrollListener(searchManager.getScrollListener());

		jobsList.setOnItemClickListener(new OnItemClickListener<AbstractUIBParams>() {
			@Override
			public void onItemClick(@Nullable AbstractUIBParams params, @NonNull ClickHandle handler) {
                // The tapped row's params carry the listing they were built from. A null result
                // means the tap is ignored and the handle is not completed.
                JobListing jobListing = (JobListing) AbstractUIBParams.getAssociatedObject(params);
                if (jobListing != null) {
                    openPage(new JobDetailsPage(mainView, jobListing));
                    // The handle is completed with the listing id after the details page is
                    // opened.
                    handler.completeWithItemId(jobListing.id);
                }
            }
		});

		// A model change re-runs refreshUI, so a list skipped for lack of a session loads once the
		// model changes and a session exists.
		addModelListener(new ModelListener() {
			@Override
			public void onModelChanged() {
				refreshUI();
			}
		});

		refreshUI();
	}

	@Override
	public void refreshUI() {
        // Without a session nothing is reloaded, and the list keeps its current content.
        if (controller.getModel().getSessionModel().getSession() == null) {
            return;
        }

        jobsList.reload();
	}
}
