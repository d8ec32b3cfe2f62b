/*
 * Shows the contact and detail blocks for a store or campus service on a sub-page. The
 * block-building step is a static method, so the store home page can embed the same blocks inline.
 * The page receives an already-built StoreDetails at construction and builds the blocks into the
 * layout's container in initComponents. It keeps the returned location block so kill can release
 * it after the base page is torn down.
 */
package com.jalladex.view.page.store;

import android.view.View;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.utils.StringUtils;
import com.jalladex.utils.analytics.actions.params.links.LinkClickAnalytics;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.activity.ServiceActivityPage;
import com.jalladex.view.page.activity.StoreActivityPage;
import com.jalladex.view.page.links.CampusLinkPage;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBEmail;
import com.jalladex.view.uicomponents.uiblock.UIBLinkPreviewsGroup;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBMyActivity;
import com.jalladex.view.uicomponents.uiblock.UIBPhone;
import com.jalladex.view.uicomponents.uiblock.UIBWebLink;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * Store details page. Its blocks are also built inline into the store home page when a store has
 * no group.
 */
public class StoreInfoPage extends BasePage2 {

	/**
	 * Data loaded by the caller and handed over whole; this page does no fetching of its own.
	 */
	@NonNull private final StoreDetails storeData;

	/**
	 * Location block returned by buildBlocks; unset until initComponents runs, and released in
	 * kill.
	 */
	private UIBLocation locationBlock;

	StoreInfoPage(@NonNull MainView mainView, @NonNull StoreDetails storeData) {
		super(mainView);

		this.storeData = storeData;
	}

	@Override protected int getTitleStringResId() { return storeData.getDetailsTitleResId(); }
	@Override protected int getLayoutID() { return R.layout.subpage_store_info; }
	@Override @NonNull public AnalyticsContext getAnalyticsCurrentContext() { return AnalyticsContext.STORE_INFO; }

	/**
	 * Appends blocks to the given container in a fixed order: optional activity entry, map,
	 * location text, phone, email, website, Twitter, link previews and description. It returns the
	 * map block, which the caller must later pass to UIBLocation.kill. It works only from its
	 * arguments and holds no page state, so StorePage can call it for stores without a group.
	 */
	static UIBLocation buildBlocks(@NonNull final AppController controller, @NonNull final MainView mainView, @NonNull StoreDetails storeData, UIBlocksContainer uiBlocksContainer) {
		final Store store = storeData.getStore();
		final CampusService campusService = storeData.getCampusService();

		UIBlocksContainer.UIBAddParams addParams = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);
		
		// The activity entry appears when the service keeps a provider attendance log or the store
		// keeps an event attendance log. For a plain store campusService is null, so only the
		// store flag counts.
		if ((campusService != null && campusService.has_service_provider_attendance_log) || storeData.getStore().has_event_attendance_log) {
			uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBMyActivity.class, addParams).setParams((UIBMyActivity.Params) new UIBMyActivity.Params(controller.getMainActivity()).setTitle(R.string.my_activity).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.STORE_MY_ACTIVITY_BUTTON) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					// A service opens its activity page by service id, a plain store by store id.
					mainView.openPage(campusService == null ? new StoreActivityPage(mainView, store.id) : new ServiceActivityPage(mainView, campusService.id));
					clickHandle.complete();
				}
			}));
		}
		
		// Added without addParams, so unlike every other block here it gets no separator after it.
		final UIBLocation locationBlock = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBLocation.class);
		UIBLocationString locationString = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBLocationString.class, addParams);
		UIBPhone phone = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBPhone.class, addParams);
		UIBEmail email = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBEmail.class, addParams);
		UIBWebLink website = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBWebLink.class, addParams);
		UIBWebLink twitter = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBWebLink.class, addParams);
		UIBLinkPreviewsGroup linksPreviews = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBLinkPreviewsGroup.class, addParams);
		UIBDescription description = uiBlocksContainer.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, addParams);
		
		locationBlock.setLocationInfo(controller, null, store.latitude, store.longitude);

		locationString.setParams(new UIBLocationString.Params(controller.getMainActivity()).setLocationString(Store.getLocationString(store)).setLatLng(store.latitude, store.longitude));

		phone.setParams(new UIBPhone.Params(controller.getMainActivity()).setPhoneNumber(store.phone));

		email.setParams(new UIBEmail.Params(controller.getMainActivity()).setEmail(store.email));

		website.setParams(new UIBWebLink.Params(controller.getMainActivity()).setLinkUrl(store.website));

		if (store.twitter_info != null && !StringUtils.isNullOrEmpty(store.twitter_info.twitter_handle)) {
			final String twitterHandle = store.twitter_info.twitter_handle;

			final String linkDisplayName = "@" + twitterHandle;

			twitter.setParams(new UIBWebLink.Params(controller.getMainActivity()).setLinkUrl(linkDisplayName));
			twitter.setOnClickListener(new AnalyticsClickListener(AnalyticsAction.TWITTER_SUB_TAB) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					mainView.openPage(new CampusLinkPage(mainView, new CampusLink(twitterHandle, "https://twitter.com/" + twitterHandle)));
					clickHandle.complete();
				}
			});
		}
		else {
			// Without a handle the Twitter block still sits in the container, but it is given a
			// null link.
			twitter.setParams(new UIBWebLink.Params(controller.getMainActivity()).setLinkUrl(null));
		}

		// One analytics parameter object is shared by the link previews and the description. A
		// service reports LINK_CLICK_SERVICE with its service id, and a plain store reports
		// LINK_CLICK_STORE with its store id.
		final LinkClickAnalytics linkClickAnalytics;

		if (campusService == null) {
			linkClickAnalytics = new LinkClickAnalytics(AnalyticsAction.LINK_CLICK_STORE, store.id);
		}
		else {
			linkClickAnalytics = new LinkClickAnalytics(AnalyticsAction.LINK_CLICK_SERVICE, campusService.id);
		}

		linksPreviews.setParams(new UIBLinkPreviewsGroup.Params(controller.getMainActivity()).setLinksMetadataList(store.metadata).setLinkClickAnalyticsActionParams(linkClickAnalytics));

		description.setText(store.description);
		description.setLinkClickAnalyticsActionParams(linkClickAnalytics);

		return locationBlock;
	}

	@Override
	protected void initComponents(View view) {
		UIBlocksContainer uiBlocksContainer = view.findViewById(R.id.subpage_store_info__content_ui_block);

		// Kept in the field so kill can release it.
		locationBlock = buildBlocks(controller, mainView, storeData, uiBlocksContainer);
	}

	@Override
	public void kill() {
		super.kill();

		// Releases the map block built in initComponents, after the base page's own teardown.
		UIBLocation.kill(locationBlock);
	}

}
