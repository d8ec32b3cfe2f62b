/*
 * Bundles the data a store detail screen reads, all fixed at construction. The getters hand values
 * to the page. The store's service flag, category id and Store.isDealsStore choose which title,
 * heading, analytics action and follow-on page apply. A deals store therefore gets the deals
 * heading, the deals "view all" event and DealsPage together, and any other store gets the events
 * variants of all three.
 */
package com.jalladex.view.page.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.utils.analytics.core.event.type.AnalyticsEvent;
import com.jalladex.view.MainView;
import com.jalladex.view.page.events.StoreEventsPage;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one store with its optional campus service, group id, social group and featured items,
 * and derives titles, headings and analytics events from the store fields.
 */
class StoreDetails {
    
    @NonNull
    private final Store store;
    @Nullable
    private final CampusService campusService;
    private final int groupId;
    @Nullable
    private final SocialGroup socialGroup;
    /**
     * This list is created here, and the constructor only adds to it, so it is never null. The
     * caller's list is not stored, so later changes to it don't show here. getFeaturedItems
     * returns this same list, not a copy, so callers can change it.
     */
    @NonNull
    private final List<UIBFeaturedItem.Params> featuredItems = new ArrayList<>();
    
    StoreDetails(@NonNull Store store, @Nullable CampusService campusService, int groupId, @Nullable SocialGroup socialGroup, @Nullable List<UIBFeaturedItem.Params> featuredItems) {
        this.store = store;
        this.campusService = campusService;
        this.groupId = groupId;
        this.socialGroup = socialGroup;
        // A null argument leaves the list empty instead of failing.
        if (featuredItems != null)
            this.featuredItems.addAll(featuredItems);
    }
    
    @NonNull
    public Store getStore() {
        return store;
    }

    public void openDetailPage(MainView mainView) {
        // A deals store opens DealsPage with the whole store object. Any other store opens its
        // events page, passing only the store id.
        mainView.openPage(Store.isDealsStore(store) ? new DealsPage(mainView, store) : new StoreEventsPage(mainView, store.id));
    }
    
    @Nullable
    public CampusService getCampusService() {
        return campusService;
    }
    
    @NonNull
    public List<UIBFeaturedItem.Params> getFeaturedItems() {
        return featuredItems;
    }
    
    public boolean hasGroup() {
        // Any id of zero or below counts as no group. The social group object is not consulted, so
        // hasGroup can be true while getSocialGroup returns null.
        return groupId > 0;
    }
    
    public boolean isMember() {
        // A missing social group reads as not a member rather than throwing.
        return socialGroup != null && socialGroup.is_member;
    }
    
    @Nullable public SocialGroup getSocialGroup() {
        return socialGroup;
    }
    
    public boolean hasMembers() {
        // A null group or a member count of zero or less both give false.
        return socialGroup != null && socialGroup.member_count > 0;
    }
    
    public int getDetailsTitleResId() {
        // The service flag is checked before the category, so a service in category 16 still gets
        // the service title, not the team one.
        if(store.isService) {
            return R.string.service_details;
        } else {
            // category 0 holds clubs, category 16 holds teams
            if (store.category_id == 0) {
                return R.string.club_details;
            } else if (store.category_id == 16) {
                return R.string.team_details;
            } else {
                return R.string.store_details;
            }
        }
    }
    
    public String getLogoUrl() {
        return store.logo_url;
    }

    public int getHeadingResId() {
        if(Store.isDealsStore(store)){
            return R.string.deals;
        }
        return R.string.events;
    }

    /**
     * The action of "View all": deals for a deals store, events for any other, as the heading and
     * the page it opens.
     */
    public AnalyticsEvent getViewAllAction() {
        if (Store.isDealsStore(store)) {
            return AnalyticsAction.STORE_HOME_DEALS;
        } else {
            return AnalyticsAction.STORE_HOME_EVENTS;
        }
    }
}
