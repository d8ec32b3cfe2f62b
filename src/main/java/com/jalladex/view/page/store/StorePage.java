/*
 * Loads a store and, when the store is flagged as a service, its campus service record. It then
 * loads the store's deals or events and, if the store has a group and a user is signed in, that
 * group, and renders the result as a header above a group wall list. refreshUIImpl chains these as
 * nested web callbacks and folds the results into a StoreDetails. It posts that object to the UI
 * thread, where applyStoreData and bindStoreHeader rebuild the header. The section title and
 * featured-items blocks are created once and moved into whichever header layout is chosen on each
 * refresh. A model listener reloads the page when the user's membership in the store's group
 * changes, and pull-to-refresh is enabled only for a joined group's wall.
 */
package com.jalladex.view.page.store;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.accessibility.ViewUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.tuple.StoreBundle;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.members.MembersPage;
import com.jalladex.view.page.community.StoreSettingsPage;
import com.jalladex.view.page.community.wall.AccessibilityPage;
import com.jalladex.view.page.community.wall.helper.WallScrollHelper;
import com.jalladex.view.page.events.EventPage;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItems;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AccessibilityPage so body traversal starts at the pull-to-refresh list's internal
 * view.
 */
public class StorePage extends BasePage2 implements AccessibilityPage {
	
	private final int storeId;
	/**
	 * Only returned through getOptionalId; the service record itself is fetched with storeId.
	 */
	@Nullable private final Integer serviceId;
	
	private PullToRefreshListViewContainer pullToRefreshContainer;
	private WallScrollHelper wallHelper;
	
	private View topContainer;
	
	/**
	 * Group id of the last applied store. It is null until the first load is applied, and the
	 * model listener ignores changes while it is null.
	 */
	@Nullable private Integer groupId;
	
	/**
	 * Built only when a store without a group shows its info blocks inline; released before each
	 * rebuild and in kill.
	 */
	@Nullable private UIBLocation locationBlock = null;
	private LinearLayout mainContainer;

	private WebImageView headerImage;
	private TextView headerTitle;
	
	/**
	 * Created once in initComponents and re-attached to mainContainer on every header bind.
	 */
	private UIBListSectionTitle sectionTitle;
	private UIBFeaturedItems featuredItems;
	
	public StorePage(@NonNull MainView mainView, int storeId) {
		this(mainView, storeId, null);
	}
	public StorePage(@NonNull MainView mainView, int storeId, @Nullable Integer serviceId) {
		super(mainView);
		
		this.storeId = storeId;
		this.serviceId = serviceId;
	}
	
	/**
	 * Builds the parameters for one card; hintText may be null, as it is for deals.
	 */
	@NonNull
	private UIBFeaturedItem.Params createFeaturedItem(@NonNull String imageURL, @NonNull String title, @Nullable String hintText, @NonNull AnalyticsClickListener onClickListener) {
		return new UIBFeaturedItem.Params(controller.getMainActivity()).setImageURL(imageURL).setTitleText(title).setHintText(hintText).setOnClickListener(onClickListener);
	}
	
	@Nullable
	private List<UIBFeaturedItem.Params> dealItems(final int storeId, @Nullable ResourcesListResource<Deal> dealsListResourceResult) {
		if (dealsListResourceResult == null) {
			return null;
		}
		else {
			List<UIBFeaturedItem.Params> result = new ArrayList<>();
			
			for (final Deal deal : dealsListResourceResult.resourcesList) {
				result.add(createFeaturedItem(deal.image_url, deal.title, null, new AnalyticsClickListener(AnalyticsAction.DEAL_CARD_CLICK) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new DealPage(mainView, storeId, deal.id));
						clickHandle.completeWithItemId(deal.id);
					}
				}));
			}
			
			return result;
		}
	}
	
	@Nullable
	private List<UIBFeaturedItem.Params> eventItems(@Nullable ResourcesListResource<Event> eventsListResourceResult) {
		if (eventsListResourceResult == null) {
			return null;
		}
		else {
			List<UIBFeaturedItem.Params> result = new ArrayList<>();
			
			for (final Event event : eventsListResourceResult.resourcesList) {
				// The hint is the event's start, given in epoch seconds, formatted as date and
				// time with the all-day flag passed along.
				String hintText = RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.TimeConverter.fromEpochSeconds(event.start), event.is_all_day);
				result.add(createFeaturedItem(event.getImageUrl(), event.title, hintText, new AnalyticsClickListener(AnalyticsAction.EVENT_CARD_CLICK) {
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new EventPage(mainView, event.id));
						clickHandle.completeWithItemId(event.id);
					}
				}));
			}
			
			return result;
		}
		
	}
	
	/**
	 * Picks the source by store kind: a deals store requests its deals, every other store requests
	 * its events, both with the arguments 1 and 6. The callback receives the card list from
	 * dealItems or eventItems, which is null when the response was null.
	 */
	private void loadStoreItems(@NonNull Store store, @NonNull ResultCallback<List<UIBFeaturedItem.Params>> callback) {
		final int storeId = store.id;
		
		if (Store.isDealsStore(store)) {
			controller.getWebserviceAPI().getStoreDeals(storeId, 1, 6, new GetRequestCallBack<ResourcesListResource<Deal>>() {
				
				@Override
				protected void requestResult(@Nullable ResourcesListResource<Deal> dealsListResourceResult) {
					onDealsReceived(dealsListResourceResult);
				}
				
				protected void onDealsReceived(@Nullable ResourcesListResource<Deal> dealsListResourceResult) {
					callback.result(dealItems(storeId, dealsListResourceResult));
				}
				
			});
		}
		else {
			controller.getWebserviceAPI().getStoreEvents(storeId, 1, 6, new GetRequestCallBack<ResourcesListResource<Event>>() {
				
				@Override
				protected void requestResult(@Nullable ResourcesListResource<Event> eventsListResourceResult) {
					onEventsReceived(eventsListResourceResult);
				}
				
				protected void onEventsReceived(@Nullable ResourcesListResource<Event> eventsListResourceResult) {
					callback.result(eventItems(eventsListResourceResult));
				}
				
			});
		}
	}
	
	/**
	 * Runs on the UI thread from postStoreData. It records the group id for the model listener,
	 * sets the title and rebuilds the header. It then points the wall at the group, passing null
	 * when group_id is 0 or less.
	 */
	private void applyStoreData(@NonNull StoreDetails storeData) {
		Store store = storeData.getStore();
		this.groupId = store.group_id;
		
		//set title
		setTitleComponentText(storeData.getDetailsTitleResId());
		
		bindStoreHeader(storeData);
		
		final boolean hasWall = store.group_id > 0;
		
		final boolean isJoinedGroup = storeData.isMember();
		
		wallHelper.setGroupId(hasWall ? groupId : null);
		// Enabled only for groups the user has joined; a store with no wall always keeps it off.
		pullToRefreshContainer.setPullToRefreshMotionEnabled(hasWall && isJoinedGroup); //only enable for joined groups
	}
	
	/**
	 * Both steps run through runOnUiThread, so views are touched on the UI thread. onComplete runs
	 * first, then the data is applied.
	 */
	private void postStoreData(@NonNull StoreDetails storeData, final Runnable onComplete) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onComplete.run();
				applyStoreData(storeData);
			}
		});
	}
	
	/**
	 * Chooses one of three header layouts. A joined member of the store's group gets the joined
	 * header, a non-member the not-joined header, and a store without a group gets the full info
	 * content inline.
	 */
	private void bindStoreHeader(StoreDetails storeData) {
		headerImage.setBitmapUrl(storeData.getLogoUrl());
		
		final Store store = storeData.getStore();
		headerTitle.setText(store.name);
		
		final boolean isGroupMember;
		// Captured for the join, members and settings listeners below, which all act on this group
		// id.
		final int storeGroupId = store.group_id;
		
		SocialGroup socialGroup = storeData.getSocialGroup();
		boolean hasGroup = storeData.hasGroup();
		
		// A null group, as when the store has no group or no user is signed in, counts as not a
		// member.
		if (socialGroup != null && socialGroup.is_member) {
			isGroupMember = true;
		}
		else {
			isGroupMember = false;
		}
		
		final int layoutID;
		if (hasGroup && isGroupMember) {
			layoutID = R.layout.subpage_store__header__joined;
		}
		else if (hasGroup) {
			layoutID = R.layout.subpage_store__header__not_joined;
		}
		else {
			layoutID = R.layout.subpage_store_info__content;
		}
		
		// Clears the previous layout. This also detaches sectionTitle and featuredItems, which
		// must have no parent before they can be added again, since Android rejects adding a view
		// that already has a parent.
		mainContainer.removeAllViews();
		DialogUtils.getLayoutInflater(controller.getMainActivity()).inflate(layoutID, mainContainer, true);
		
		// The joined layout keeps the header content on top, followed by a 12 dp separator, the
		// section title, the featured cards and a 1 dp separator at the bottom.
		if (layoutID == R.layout.subpage_store__header__joined) {
			mainContainer.addView(DialogUtils.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.component_simple_line_separator_full_12_dp, null));
			mainContainer.addView(sectionTitle.getInflatedView());
			mainContainer.addView(featuredItems.getInflatedView());
			mainContainer.addView(DialogUtils.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.component_simple_line_separator_full_1_dp_embedded, null));
		}
		else {
			//items are inserted at the top, in reverse order
			if (layoutID == R.layout.subpage_store_info__content) {
				mainContainer.addView(DialogUtils.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.component_simple_line_separator_full_12_dp, null), 0);
			}
			// After these index-0 inserts the order is section title, featured cards, the 12 dp
			// separator (info layout only), then the inflated layout.
			mainContainer.addView(featuredItems.getInflatedView(), 0);
			mainContainer.addView(sectionTitle.getInflatedView(), 0);
		}
		
		List<UIBFeaturedItem.Params> featuredItemList = storeData.getFeaturedItems();
		
		// An empty list hides both blocks. A non-empty one gets a heading chosen by storeData and
		// a View all action that opens the full list through storeData.
		if (featuredItemList.isEmpty()) {
			sectionTitle.setVisible(false);
			featuredItems.setVisible(false);
		}
		else {
			sectionTitle.setVisible(true);
			featuredItems.setVisible(true);
			
			sectionTitle.setParams(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(storeData.getHeadingResId()).setActionButtonText(R.string.view_all).setActionButtonAction(new AnalyticsClickListener(storeData.getViewAllAction()) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					storeData.openDetailPage(mainView);
					clickHandle.complete();
				}
			}));
			featuredItems.setParams(new UIBFeaturedItems.Params(controller.getMainActivity()).setFeaturedItems(featuredItemList));
		}

		// A store without a group shows the info blocks inline, built by the same code as
		// StoreInfoPage. The previous location block is released before the field is replaced, so
		// repeated refreshes do not leave old map blocks alive.
		if (layoutID == R.layout.subpage_store_info__content) {
			UIBLocation.kill(locationBlock);
			UIBlocksContainer uiBlocksContainer = mainContainer.findViewById(R.id.subpage_store_info__content_ui_block);
			locationBlock = StoreInfoPage.buildBlocks(controller, mainView, storeData, uiBlocksContainer);
		}
		else {
			// Each control below is null-checked, so a header layout that lacks one of these ids
			// just skips that control.
			View joinButtonContainer = mainContainer.findViewById(R.id.subpage_store_header_join_button_container);
			TextView joinButton = mainContainer.findViewById(R.id.subpage_store_header_join_button);
			
			TextView descriptionTextView = mainContainer.findViewById(R.id.subpage_store_header_description);
			View membersButton = mainContainer.findViewById(R.id.subpage_store_header_button_members);
			View settingsButton = mainContainer.findViewById(R.id.subpage_store_header_button_settings);
			View infoButton = mainContainer.findViewById(R.id.subpage_store_header_button_info);
			
			if (joinButtonContainer != null && joinButton != null) {
				// Members do not see the join button.
				joinButtonContainer.setVisibility(isGroupMember ? View.GONE : View.VISIBLE);
				
				joinButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.JOIN_GROUP) {
					
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						if (controller.shouldBlockUserAction()) { return; }
						
						// Disabled while the membership request is pending, so repeated taps do
						// not resend it. It is re-enabled on the UI thread when any result
						// arrives, and the whole page then reloads whatever the result.
						joinButton.setEnabled(false);
						
						controller.getWebserviceAPI().setGroupMembership(storeGroupId, true, new ResultCallback<Boolean>() {
							@Override
							public void result(@Nullable Boolean result) {
								onJoined(result);
							}
							
							public void onJoined(@Nullable Boolean result) {
								controller.getMainActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										joinButton.setEnabled(true);
									}
								});
								refreshUI();
							}
						});
						
						// The click completes right away, before the join request returns.
						clickHandle.complete();
					}
				});
			}
			
			if (descriptionTextView != null) {
				String description = store.description;
				descriptionTextView.setVisibility(StringUtils.isNullOrEmpty(description) ? View.GONE : View.VISIBLE);
				descriptionTextView.setText(description);
			}
			
			if (membersButton != null) {
				// Hidden when storeData reports no members.
				membersButton.setVisibility(!storeData.hasMembers() ? View.GONE : View.VISIBLE);
				membersButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.SHOW_MEMBERS) {
					
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new MembersPage(mainView, store, storeGroupId));
						clickHandle.complete();
					}
				});
			}
			
			if (settingsButton != null) {
				settingsButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.STORE_HOME_SETTINGS) {
					
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new StoreSettingsPage(mainView, storeGroupId));
						clickHandle.complete();
					}
				});
				
			}
			
			if (infoButton != null) {
				infoButton.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.STORE_HOME_INFO) {
					
					@Override
					public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
						openPage(new StoreInfoPage(mainView, storeData));
						clickHandle.complete();
					}
				});
			}
		}
	}
	
	@Override
	@Nullable
	public Integer getOptionalId() { return serviceId; }
	
	/**
	 * Fetches the store and, only when it exists and is flagged as a service, also fetches the
	 * campus service with the same storeId. The callback receives a bundle of store, service or
	 * null, and the store request's result code. A null store in the bundle signals failure.
	 */
	protected void loadStoreWithService(@NonNull final ResultCallback2<StoreBundle<Store, CampusService, Integer>> callback) {
		controller.getWebserviceAPI().getStore(storeId, new GetRequestCallBack<Store>() {
			
			@Override
			protected void requestResult(@Nullable Store store, int resultCode, String errorMessage) {
				onStoreReceived(store, resultCode, errorMessage);
			}
			
			protected void onStoreReceived(@Nullable final Store store, final int resultCode, String errorMessage) {
				if (store == null || !store.isService) {
					callback.result(new StoreBundle<Store, CampusService, Integer>(store, null, resultCode));
				}
				else {
					controller.getWebserviceAPI().getCampusService(storeId, new GetRequestCallBack<CampusService>() {
						
						@Override
						protected void requestResult(@Nullable CampusService campusService) {
							onServiceReceived(campusService);
						}
						
						protected void onServiceReceived(@Nullable CampusService campusService) {
							callback.result(new StoreBundle<Store, CampusService, Integer>(store, campusService, resultCode));
						}
					});
				}
			}
		});
	}
	
	@Override protected int getTitleStringResId() { return R.string.loading; }
	@Override protected int getLayoutID() { return R.layout.subpage_store; }
	@Override @NonNull public AnalyticsContext getAnalyticsCurrentContext() { return AnalyticsContext.STORE_HOME; }
	@Override @Nullable public Integer getAccTravFirstBodyViewId() { return R.id.pull_to_refresh_internal_view; }

	@Override
	protected void initComponents(View view) {
		pullToRefreshContainer = view.findViewById(R.id.page_wall_threads_list);
		
		// Inflated on its own and added as a list header, so the store header scrolls together
		// with the wall threads.
		View headerView = DialogUtils.getLayoutInflater(controller.getMainActivity()).inflate(R.layout.subpage_store__header, null);
		
		ViewUtils.setImportantForAccessibility(headerView, ViewUtils.AccessibilityMode.NO);
		
		headerImage = headerView.findViewById(R.id.subpage_store_header_imageview);
		
		headerTitle = headerView.findViewById(R.id.subpage_store_header_title_textview);
		
		topContainer = headerView.findViewById(R.id.subpage_store_header_top_container);
		mainContainer = headerView.findViewById(R.id.subpage_store_header_main_container);
		
		sectionTitle = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBListSectionTitle.class);
		featuredItems = UIBlocksContainer.createUIBlock(controller.getMainActivity(), UIBFeaturedItems.class);
		
		pullToRefreshContainer.getListView().addHeaderView(headerView);
		
		//disable pull to refresh until group gets loaded, content is not available yet
		pullToRefreshContainer.setPullToRefreshMotionEnabled(false);
		
		// Starts with group id 0 until the store loads. The hide and show actions collapse or
		// restore the header's top and main parts whenever the helper asks for it.
		wallHelper = new WallScrollHelper(controller, mainView, this, this.view);
		wallHelper.setGroupId(0);
		wallHelper.setOnHideHeaderAction(new Runnable() {
			@Override
			public void run() {
				topContainer.setVisibility(View.GONE);
				mainContainer.setVisibility(View.GONE);
			}
		});
		wallHelper.setOnShowHeaderAction(new Runnable() {
			@Override
			public void run() {
				topContainer.setVisibility(View.VISIBLE);
				mainContainer.setVisibility(View.VISIBLE);
			}
		});
		
		addModelListener(new ModelListener() {
			
			// Null at first, so the first model change after groupId is known always refreshes.
			// After that, only a membership flip triggers a refresh, for example false to true
			// after joining.
			private Boolean lastState = null;
			
			@Override
			public void onModelChanged() {
				if (groupId == null) {
					return;
				}
				
				boolean currentState = controller.getModel().getSocialGroupsModel().isGroupMember(groupId);
				if (!StringUtils.equalsNullSafe(currentState, lastState)) {
					lastState = currentState;
					refreshUI();
				}
				
			}
		});
		
		// Starts the first load; later loads come from the join button and the model listener.
		refreshUI();
	}
	
	@Override
	public synchronized void kill() {
		super.kill();
		// Releases the inline location block after the base teardown.
		UIBLocation.kill(locationBlock);
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		// The wait view is shown here, and onComplete travels through the whole chain to
		// postStoreData.
		setWaitViewVisible(true);
		
		loadStoreWithService(new ResultCallback2<StoreBundle<Store, CampusService, Integer>>() {
			
			@Override
			public void result(@NonNull StoreBundle<Store, CampusService, Integer> storeBundle) {
				onBundleLoaded(storeBundle);
			}
			
			public void onBundleLoaded(@NonNull final StoreBundle<Store, CampusService, Integer> storeBundle) {
				final Store store = storeBundle.getFirst();
				
				// A missing store closes the page with the store request's HTTP code.
				if (store == null) {
					closeSubPageWithHttpErrorCode(storeBundle.getThird());
					return;
				}
				
				loadStoreItems(store, new ResultCallback<List<UIBFeaturedItem.Params>>() {
					@Override
					public void result(@Nullable List<UIBFeaturedItem.Params> featuredItems) {
						
						onItemsLoaded(featuredItems);
					}
					
					public void onItemsLoaded(@Nullable final List<UIBFeaturedItem.Params> featuredItems) {
						
						// The group is fetched only for stores with a positive group id and a
						// signed-in user. Otherwise StoreDetails gets a null group and the header
						// treats the user as a non-member.
						if (store.group_id > 0 && controller.getSessionManager().getCurrentUser() != null) {
							controller.getWebserviceAPI().getSocialGroup(store.group_id, new GetRequestCallBack<SocialGroup>() {
								@Override
								protected void requestResult(@Nullable SocialGroup socialGroup, int resultCode, String errorMessage) {
									onGroupReceived(socialGroup, resultCode, errorMessage);
								}
								
								protected void onGroupReceived(@Nullable SocialGroup socialGroup, int resultCode, String errorMessage) {
									// A failed group fetch also closes the page, this time with
									// the group request's code.
									if (socialGroup == null) {
										closeSubPageWithHttpErrorCode(resultCode);
										return;
									}
									
									StoreDetails storeData = new StoreDetails(store, storeBundle.getSecond(), store.group_id, socialGroup, featuredItems);
									postStoreData(storeData, onComplete);
								}
							});
						}
						else {
							StoreDetails storeData = new StoreDetails(store, storeBundle.getSecond(), store.group_id, null, featuredItems);
							postStoreData(storeData, onComplete);
						}
					}
				});
			}
		});
	}
	
}
