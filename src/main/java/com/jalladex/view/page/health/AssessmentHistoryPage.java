/*
 * Lists the current user's completed assessment responses page by page and lets the user narrow
 * the list to one form through a filter bar above it. The paged list fetches each page from the
 * web service using the shared selectedFormId. Its first page also refreshes the filter bar, whose
 * forms are fetched once and cached in forms. Picking a filter item stores that form's id and
 * reloads the list, and tapping a row opens that response in a FormResponsePage. refreshUI uses
 * both formSelector and responseList, so it relies on initComponents having created them.
 */
package com.jalladex.view.page.health;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.OnItemClickListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.form.FormResponsePage;
import com.jalladex.view.page.selector.FilterSelectionPage;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

public class AssessmentHistoryPage extends BasePage2 {
	
	/**
	 * Forms offered by the filter, cached after the first non-null fetch. It stays null after a
	 * null response, so the next loadItems asks the server again.
	 */
	@Nullable
	private List<Form> forms = null;
	
	/**
	 * Form id that responses are filtered by; null requests responses for every form in
	 * Form.HAW_FORM_TYPES.
	 */
	@Nullable
	private Integer selectedFormId = null;
	
	private PagedListView<FormResponse> responseList;
	
	/**
	 * Null until initComponents calls initFormSelector; refreshUI and loadPage dereference it, so
	 * they need that to have happened first.
	 */
	private FilterSelectionPage.FilterBar formSelector = null;

	AssessmentHistoryPage(@NonNull MainView mainView) {
		super(mainView);
	}

	private void initFormSelector() {
		this.formSelector = new FilterSelectionPage.FilterBar(mainView, this, controller.getMainActivity().getString(R.string.all_history)) {
			
			// Builds one filter item per form, keyed by form id, so a selected item's id is
			// exactly the form id later sent to getFormResponses. A null list yields no items.
			private void addFormsToSelector(@Nullable List<Form> forms) {
				
				final List<FilterSelectionPage.FilterItem> items = new ArrayList<>();
				if (forms != null) {
					for (Form form : forms) {
						items.add(new FilterSelectionPage.FilterItem(form.id, form.name));
					}
				}
				setItems(items);
				
				// This can run from the web request callback, so visibility is recomputed through
				// refreshFormSelector, which posts it to the UI thread.
				refreshFormSelector();
			}
			
			@Override
			protected FilterSelectionPage createSelectionPage() {
				// The selection page receives the current selectedFormId along with this bar.
				return new FilterSelectionPage(AssessmentHistoryPage.this.mainView, this, selectedFormId) {
					
					@Override
					protected void onItemSelected(Integer selectedItemId) {
						selectedFormId = selectedItemId;

						// Only a cleared filter (null) resets the title to the default
						// assessment-history text here.
						if (selectedItemId == null) {
							AssessmentHistoryPage.this.setTitleComponentText(controller.getMainActivity().getString(R.string.assessment_history));
						}

						// Reloads the response list so the next pages are requested with the new
						// selectedFormId.
						AssessmentHistoryPage.this.refreshUI();
					}
				};
			}
			
			@Override
			protected void loadItems() {
				// Cached forms skip the network call; the cache is never cleared in this class.
				if (forms != null) {
					addFormsToSelector(forms);
				}
				else {
					controller.getWebserviceAPI().getForms(Form.HAW_FORM_TYPES, new GetRequestCallBack() {
						
						protected void handleFormsResponse(@Nullable ResourcesListResource<Form> response) {
							// On a null response, forms stays null and the bar gets an empty item
							// list, which keeps it hidden.
							if (response == null) {
								addFormsToSelector(null);
							}
							else {
								forms = response.resourcesList;
								addFormsToSelector(response.resourcesList);
							}
						};

						@Override
						protected void requestResult(@Nullable Object result) {
							handleFormsResponse((ResourcesListResource<Form>) result);
						};
					});
				}
			}
			
			@Override
			protected float getElevation() {
				return 0;
			}
		};
		// Loads the filter items, from cache or from the server, right after the bar is created.
		formSelector.refresh();
	}
	
	private void refreshFormSelector() {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				updateFormSelectorVisibility();
			}
		});
	}
	
	// Filtering is only offered when there are at least two forms to choose from
	@UiThread
	private void updateFormSelectorVisibility() {
		formSelector.setVisible(forms != null && forms.size() >= 2);
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.HEALTH_HISTORY_LISTING;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_health_history;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.assessment_history;
	}
	
	@Override
	protected void initComponents(View view) {
		REPullRecyclerView mainList = (REPullRecyclerView) view.findViewById(R.id.subpage_health_history_main_list_container);
		// Raw PagedListView, so the Object-typed overrides below cast each item to FormResponse.
		responseList = new PagedListView(controller.getMainActivity(), mainList, UIBBaseRowItem.Params.class) {

			protected int getResponseId(@NonNull FormResponse response) {
				return response.id;
			}

			@Nullable
			protected AbstractUIBParams createResponseRowParams(@NonNull final FormResponse response) {
				return new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(response.form_name)
					.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(response.response_completed_epoch)));				
			}

			@Override
			protected void loadPage(final int page, int pageSize, @NonNull final PageLoadCallback callback) {
				// A first page means the list is loading from the start, so the filter items are
				// refreshed and the bar is hidden until this page's response arrives.
				if (page == 1) {
					formSelector.refresh();
					formSelector.setVisible(false);
				}
				
				controller.getWebserviceAPI().getFormResponses(selectedFormId, page, pageSize, Form.HAW_FORM_TYPES, new GetRequestCallBack() {
					
					protected void handleResponsePage(@Nullable ResourcesListResource<FormResponse> resource) {
						// The pager receives the result even when it is null; after that, the
						// filter bar's visibility is restored from the cached forms and the wait
						// view is hidden.
						callback.onResourceLoaded(resource);
						refreshFormSelector();
						setWaitViewVisible(false);
					};

					@Override
					protected void requestResult(@Nullable Object result) {
						handleResponsePage((ResourcesListResource<FormResponse>) result);
					};
				});
			}

			@Override
			@Nullable
			protected AbstractUIBParams createRowParams(@NonNull Object item) {
				return createResponseRowParams((FormResponse) item);
			}

			@Override
			protected int getObjectId(@NonNull Object response) {
				return getResponseId((FormResponse) response);
			}

			@Override
			protected View createEmptyView() {
				return UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBEmptyStateListFooter.Params(controller.getMainActivity())
						.setIconImageResId(R.drawable.ic_health_history_empty)
						.setHintTitleText(R.string.assessment_history_empty_title)
					).getInflatedView();
			}
			
		};
		responseList.setOnItemClickListener(new OnItemClickListener<AbstractUIBParams>() {

			@Override
			public void onItemClick(@Nullable AbstractUIBParams params, @NonNull ClickHandle clickHandle) {
				// Rows with no associated FormResponse open nothing, but the click is still
				// completed below.
				FormResponse response = (FormResponse) AbstractUIBParams.getAssociatedObject(params);
				if (response != null) {
					openPage(new FormResponsePage(mainView, response.id));
				}
				
				clickHandle.complete();
			}
			
		});
		mainList.setAdapter(responseList);
		
		// The selector is created only after the list's adapter is set. refreshFormSelector then
		// sets its first visibility from the cached forms.
		initFormSelector();
		initCommonComponents(this.view);
		refreshFormSelector();
	}
	
	@Override
	public void refreshUI() {
		// Kept hidden during the reload; the page callback's refreshFormSelector shows it again if
		// there are two or more forms.
		formSelector.setVisible(false);
		responseList.reload();		
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		refreshUI();
	}
	
}
