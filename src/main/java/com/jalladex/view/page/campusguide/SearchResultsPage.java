/*
 * Runs the global search through the web service and adapts each Search result to the generic
 * searchable list page. performSearch passes the text to getSearchResults and forwards the
 * returned list to the base-class callback. The base class then calls the getItem* and
 * isItemVisible overrides, which cast the Object to Search and delegate to the helpers below. Each
 * result's obj_type string drives three parallel branches: placeholder image, type label and how a
 * tap opens it. Some types open a page straight from the result id; others first fetch the full
 * resource and open only on success, otherwise passing the response code to the controller's error
 * handler.
 */
package com.jalladex.view.page.campusguide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.campuslink.CampusLinkHelper;
import com.jalladex.view.page.campusmap.CampusMapPage;
import com.jalladex.view.page.campusmap.CampusMapPageParams;
import com.jalladex.view.page.campusservices.CampusServicePage;
import com.jalladex.view.page.community.ProfilePages;
import com.jalladex.view.page.community.wall.comments.ChannelPostPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostParams;
import com.jalladex.view.page.community.wall.comments.SocialGroupThreadPage;
import com.jalladex.view.page.events.EventPage;
import com.jalladex.view.page.jobs.JobDetailsPage;
import com.jalladex.view.page.search.AbstractSearchListPage;
import com.jalladex.view.page.store.StorePage;

public class SearchResultsPage extends AbstractSearchListPage {
    
    protected SearchResultsPage(MainView mainView) {super(mainView);}

    @NonNull
    @Override
    protected String getSearchTitle() {
        return controller.getMainActivity().getString(R.string.search);
    }

    @Override
    protected int getItemId(@NonNull Object modelObject) {
        // Each model object handed in by the base class must be a Search, or this cast and the
        // ones below throw ClassCastException.
        return getId((Search) modelObject);
    }

    @Override
    protected String getItemDescription(@NonNull Object modelObject) {
        return getDescription((Search) modelObject);
    }

    @Override
    protected String getItemImageUrl(@NonNull Object modelObject) {
        return getImageUrl((Search) modelObject);
    }

    @Override
    protected String getItemTypeLabel(@NonNull Object modelObject) {
        return getResultTypeLabel((Search) modelObject);
    }

    @Override
    protected String getItemName(@NonNull Object modelObject) {
        return getResultName((Search) modelObject);
    }

    @Nullable
    @Override
    protected String getNoResultsMessage() {
        return controller.getMainActivity().getString(R.string.no_search_results);
    }

    @Override
    protected boolean isItemVisible(int currentUserId, Object modelObject) {
        return isVisibleFor(currentUserId, (Search) modelObject);
    }

    @Override
    protected void onItemClicked(@NonNull Object modelObject) {
        openResult((Search) modelObject);
    }

    @Override
    protected void performSearch(String searchText, final ResultCallback callback) {
        GetRequestCallBack<ResourcesListResource<Search>> searchCallback = new GetRequestCallBack<ResourcesListResource<Search>>() {
            @Override
            protected void requestResult(ResourcesListResource<Search> resourcesListResource) {
                // A null response is forwarded as null rather than as an empty list, so the
                // callback receives either the server's list or null.
                if (resourcesListResource == null) callback.result(null);
                else callback.result(resourcesListResource.resourcesList);
            }
        };
        controller.getWebserviceAPI().getSearchResults(searchText, searchCallback);

    }



    /**
     * Hides only the current user's own profile: a null result is hidden, and every other result
     * is visible. Example: with currentUserId 42, a "user" result with id 42 gives false, while an
     * "event" result with id 42 gives true.
     */
    protected boolean isVisibleFor(int currentUserId, Search search) {
        if (search == null) return false;
        boolean isVisible = true;
        if ("user".equals(search.obj_type)) {
            isVisible = search.id != currentUserId;
        }
        return isVisible;
    }
    
    /**
     * Picks a local image for results without their own image URL; a null search or an unmatched
     * type such as "campus_poi" keeps the generic placeholder. The string literal is on the left
     * of each equals, so a null obj_type also falls through to the generic image.
     */
    private static int getPlaceholderDrawableId(Search search) {
    	int placeholderDrawableId = R.drawable.ic_search_result_placeholder;
        if (search == null) {
            return placeholderDrawableId;
        }
        if ("campus_service".equals(search.obj_type)) {
        	placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_service;
        } else if ("event".equals(search.obj_type)) {
        	placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_event;
        } else if ("job_listing".equals(search.obj_type)) {
        	placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_job;
        } else if ("campus_link".equals(search.obj_type)) {
        	placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_link;
        } else if ("store".equals(search.obj_type)) {
        	placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_store;
        	// Within store results, the category overrides the store image: -1 selects the
        	// campus-club image and 16 the athletics-club image, and any other category keeps the
        	// store image.
        	if (search.category == -1) placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_campus_club;
        	else if (search.category == 16) placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_athletics_club;
        } else if ("user".equals(search.obj_type)) placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_user;
        else if ("campus_thread".equals(search.obj_type) || "campus_comment".equals(search.obj_type) || "group_thread".equals(search.obj_type) 
        		|| "group_comment".equals(search.obj_type) || "channel_top_level_post".equals(search.obj_type)
        		|| "channel_sub_level_post".equals(search.obj_type)) {
        	// Campus, group and channel posts and comments all share one post placeholder.
        	placeholderDrawableId = R.drawable.ic_search_result_placeholder_hint_post;
        }
        return placeholderDrawableId;
    }

    protected int getId(@NonNull Search search) {
        return search.id;
    }

    protected String getResultName(@NonNull Search search) {
        return search.name;
    }

    protected String getDescription(@NonNull Search search) {
    	return search.description;
    }

    /**
     * Maps obj_type to a localized label and returns an empty string, never null, for unmatched
     * types. obj_type must be non-null here, since equals is called on it. Thread and top-level
     * post types share the wall-post label, and comment and sub-level post types share the comment
     * label.
     */
    protected String getResultTypeLabel(@NonNull Search search) {
        String labelText = null;
        int labelId = -1;
        if (search.obj_type.equals("campus_service")) {
            labelId = R.string.search_result_type_campus_service;
        }
        else if (search.obj_type.equals("event")) {
            labelId = R.string.search_result_type_event;
        }
        else if (search.obj_type.equals("job_listing")) {
            labelId = R.string.search_result_type_job_opportunity;
        }
        else if (search.obj_type.equals("campus_link")) {
            labelId = R.string.search_result_type_link;
        }
        else if (search.obj_type.equals("store")) {
        	labelId = R.string.search_result_type_store;
        	// Store categories pick their labels the same way as the placeholder images: -1 and 16
        	// replace the store label.
        	if (search.category == -1) labelId = R.string.search_result_type_campus_club;
        	else if (search.category == 16) labelId = R.string.search_result_type_athletics_club;
        }
        else if (search.obj_type.equals("campus_poi")) {
        	// Points of interest with category 3 get the bus-route label; every other category is
        	// labelled as a location.
        	if (search.category == 3) labelId = R.string.search_result_type_bus_route;
        	else labelId = R.string.search_result_type_location;
        }
        else if (search.obj_type.equals("user")) {
            labelId = R.string.search_result_type_profile;
        }
        else if (search.obj_type.equals("campus_thread")) {
        	labelId = R.string.search_result_type_wall_post;
        }
        else if (search.obj_type.equals("campus_comment")) {
        	labelId = R.string.search_result_type_wall_post_comment;
        }
        else if (search.obj_type.equals("group_thread")) {
        	labelId = R.string.search_result_type_wall_post;
        }
        else if (search.obj_type.equals("group_comment")) {
        	labelId = R.string.search_result_type_wall_post_comment;
        }
        else if (search.obj_type.equals("channel_top_level_post")) {
            labelId = R.string.search_result_type_wall_post;
        }
        else if (search.obj_type.equals("channel_sub_level_post")) {
            labelId = R.string.search_result_type_wall_post_comment;
        }

        // -1 marks that no branch matched. Example: obj_type "unknown" leaves labelId at -1, so no
        // string is loaded and "" is returned.
        if (labelId != -1) labelText = controller.getMainActivity().getString(labelId);
        return labelText == null ? "" : labelText;
    }

    protected String getImageUrl(@NonNull Search search) {
        // Uses the server's img_url when it is neither null nor empty; otherwise it turns the
        // type's placeholder drawable into a resource URI.
        return !StringUtils.isNullOrEmpty(search.img_url) ? search.img_url : ImageUtils.getDrawableResourceUri(getPlaceholderDrawableId(search));
    }

    /**
     * Opens the detail view for a result by its obj_type; an unmatched type does nothing. obj_type
     * must be non-null. Campus services, stores, points of interest, users and channel posts open
     * directly from search.id. Every other handled type fetches its resource first and calls
     * waitForRequestCompletion right after the request is issued.
     */
    protected void openResult(@NonNull Search search) {
        if (search.obj_type.equals("campus_service")) {
            openPage(new CampusServicePage(mainView, search.id));
        } else if (search.obj_type.equals("event")) {
            // The fetched event is only checked for null; EventPage is built from search.id, not
            // from the returned resource.
            GetRequestCallBack callBack = new GetRequestCallBack<Event>() {
                @Override
                protected void requestResult(@Nullable Event eventResource, int responseCode, String responseMessage) {
                    // A null resource sends the HTTP response code, boxed, to the controller's
                    // error handler, and no page opens.
                    if (eventResource == null) controller.handleRequestError(Integer.valueOf(responseCode));
                    else openPage(new EventPage(mainView, search.id));
                }
            };
            controller.getWebserviceAPI().getEvent(search.id, callBack);
            callBack.waitForRequestCompletion();
        } else if (search.obj_type.equals("job_listing")) {
            // Unlike the event branch, the fetched job listing itself is passed to the details
            // page.
            GetRequestCallBack callBack = new GetRequestCallBack<JobListing>() {
                @Override
                protected void requestResult(@Nullable JobListing jobListingResource, int responseCode, String responseMessage) {
                    if (jobListingResource == null) controller.handleRequestError(Integer.valueOf(responseCode));
                    else openPage(new JobDetailsPage(mainView, jobListingResource));
                }
            };
            controller.getWebserviceAPI().getJobListing(search.id, callBack);
            callBack.waitForRequestCompletion();
        } else if (search.obj_type.equals("campus_link")) {
            GetRequestCallBack callBack = new GetRequestCallBack<CampusLink>() {
                @Override
                protected void requestResult(@Nullable CampusLink campusLinkResource, int responseCode, String responseMessage) {
                    // Campus links are handed to CampusLinkHelper instead of opening a page from
                    // here.
                    if (campusLinkResource == null) controller.handleRequestError(Integer.valueOf(responseCode));
                    else CampusLinkHelper.openCampusLink(mainView, campusLinkResource);
                }
            };
            controller.getWebserviceAPI().getCampusLink(search.id, callBack);
            callBack.waitForRequestCompletion();
        } else if (search.obj_type.equals("store")) {
        	// Store and map results call mainView.openPage directly, with no fetch.
        	mainView.openPage(new StorePage(mainView, search.id));
        } else if (search.obj_type.equals("campus_poi")) {
        	// The map page receives the result id as the point of interest to select.
        	mainView.openPage(new CampusMapPage(mainView, new CampusMapPageParams().setPoiId(search.id)));
        } else if (search.obj_type.equals("user")) {
            ProfilePages.openUserProfile(mainView, search.id);
        } else if (search.obj_type.equals("campus_thread")) {
        	GetRequestCallBack callBack = new GetRequestCallBack<CampusWallThread>() {
                @Override
                protected void requestResult(@Nullable CampusWallThread campusWallThreadResource, int responseCode, String responseMessage) {
                    if (campusWallThreadResource == null) controller.handleRequestError(Integer.valueOf(responseCode));
                    else openPage(new com.jalladex.view.page.community.wall.comments.CampusWallThreadPage(mainView, campusWallThreadResource.id));
                }
            };
            controller.getWebserviceAPI().getCampusWallThread(search.id, callBack);
            callBack.waitForRequestCompletion();
        } else if (search.obj_type.equals("campus_comment")) {
        	GetRequestCallBack callBack = new GetRequestCallBack<CampusWallComment>() {
                @Override
                protected void requestResult(@Nullable CampusWallComment campusWallCommentResource, int responseCode, String responseMessage) {
                    if (campusWallCommentResource == null) controller.handleRequestError(Integer.valueOf(responseCode));
                    else {
                    	// A wall comment opens its parent thread page with the comment id as the
                    	// second argument, so both ids come from the fetched comment rather than
                    	// from search.id.
                    	int threadID = campusWallCommentResource.campus_thread_id;
                    	int commentID = campusWallCommentResource.id;
                    	openPage(new com.jalladex.view.page.community.wall.comments.CampusWallThreadPage(mainView, threadID, commentID));
                    }
                }
            };
            controller.getWebserviceAPI().getCampusWallComment(search.id, callBack);
            callBack.waitForRequestCompletion();
        } else if (search.obj_type.equals("group_thread")) {
        	GetRequestCallBack callBack = new GetRequestCallBack<SocialGroupThread>() {
                @Override
                protected void requestResult(@Nullable SocialGroupThread groupThreadResource, int responseCode, String responseMessage) {
                    if (groupThreadResource == null) controller.handleRequestError(Integer.valueOf(responseCode));
                    else openPage(new SocialGroupThreadPage(mainView, groupThreadResource.id));
                }
            };
            controller.getWebserviceAPI().getSocialGroupThread(search.id, callBack);
            callBack.waitForRequestCompletion();
        } else if (search.obj_type.equals("group_comment")) {
        	GetRequestCallBack callBack = new GetRequestCallBack<SocialGroupComment>() {
                @Override
                protected void requestResult(@Nullable SocialGroupComment groupCommentResource, int responseCode, String responseMessage) {
                    if (groupCommentResource == null) controller.handleRequestError(Integer.valueOf(responseCode));
                    else {
	                	// Group comments follow the same pattern as wall comments: parent thread
	                	// id first, then the comment id.
	                	int threadID = groupCommentResource.group_thread_id;
	                	int commentID = groupCommentResource.id;
	                	openPage(new SocialGroupThreadPage(mainView, threadID, commentID));
	                }
                }
            };
            controller.getWebserviceAPI().getSocialGroupComment(search.id, callBack);
            callBack.waitForRequestCompletion();
        }
        else if (search.obj_type.equals("channel_top_level_post")) {
            // Top-level channel posts are built from the result id alone.
            openPage(new ChannelPostPage(mainView, ChannelPostParams.create(search.id)));
        }
        else if (search.obj_type.equals("channel_sub_level_post")) {
            // Sub-level channel posts use the two-argument create, with search.id in both
            // positions.
            openPage(new ChannelPostPage(mainView, ChannelPostParams.create(search.id, search.id)));
        }
    }
    
    @Override
    public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
    	return AnalyticsContext.GLOBAL_SEARCH;
    }

}
