/*
 * Lists the current user's friends in a paged, pull-to-refresh list, and each row opens that
 * user's profile. initComponents builds the paging adapter and attaches it to the recycler view.
 * It then registers listeners so that a session change or a model event of type 211 reloads the
 * list, and finally starts the first load. refreshUI reloads the adapter directly, so it relies on
 * initComponents having run first. The search action opens the user picker instead of filtering
 * this list.
 */
package com.jalladex.view.page.subpage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.ListViewAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.OnItemClickListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.controller.service.events.ModelEvent;
import com.jalladex.controller.service.session.listeners.SessionListener;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.community.ProfilePages;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBUserRowItem;

public class MyFriendsPage extends BasePage2 {
    
    /**
     * Set in initComponents. refreshUI dereferences it without a check.
     */
    private PagedListView<User> friendsAdapter;

    public MyFriendsPage(@NonNull MainView mainView) { super(mainView); }

    @NonNull
    private PagedListView<User> createFriendsAdapter(REPullRecyclerView recyclerView) {
        return new PagedListView<User>(mainView.getController().getMainActivity(), recyclerView, UIBUserRowItem.Params.class) {
            @NonNull
            @Override
            protected AbstractUIBParams createRowParams(@NonNull User item) {
                return new UIBUserRowItem.Params(controller.getMainActivity())
                        .setUser(item);
            }

            @Override
            protected boolean isCurrentUser(AbstractUIBParams rowParams) {
                User currentUser = controller.getSessionManager().getCurrentUser();
                User user = (User) AbstractUIBParams.getAssociatedObject(rowParams);
                // With no signed-in user, the base class decides. Otherwise a row is the current
                // user only when its user id equals the session user's id, and a row with no
                // associated user never matches.
                if (currentUser == null) {
                    return super.isCurrentUser(rowParams);
                }
                return user != null && user.id == currentUser.id;
            }

            @Override
            protected int getObjectId(@NonNull User item) {
                return item.id;
            }

            @Override
            protected void loadPage(int page, int pageSize, @NonNull final PageLoadCallback<User> pageCallback) {
                // The current user id is passed for both id arguments. page and pageSize come from
                // the paging list.
                controller.getWebserviceAPI().getUserFriends(controller.getCurrentUserId(), controller.getCurrentUserId(), page, pageSize,
                        new GetRequestCallBack<ResourcesListResource<User>>() {
                            @Override
                            protected void requestResult(ResourcesListResource<User> response) {
                                // The whole list resource is handed to the paging callback
                                // unchanged.
                                pageCallback.onResourceLoaded(response);
                            }
                        });
            }

            @Override
            @Nullable
            protected Integer getListHeaderResId() {
                // Null means no header row above the friends.
                return null;
            }

            @Override
            protected View createEmptyView() {
                return ListViewAdapter.createEmptyStateView(controller.getMainActivity(), R.drawable.ic_friends_empty, controller.getMainActivity().getString(R.string.no_friends), null, null);
            }
        };
    }
    @Override
    protected int getLayoutID() {
        return R.layout.subpage_my_friends;
    }
    
    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.MY_FRIENDS;
    }
    
    @Override
    protected void actionSearchButton(@NonNull ClickHandle clickHandle) {
        openPage(new UserPickerPage(mainView));
        // The click is completed right after the picker page is opened.
        clickHandle.complete();
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.my_friends;
    }

    @Override
    protected void initComponents(View contentView) {
        REPullRecyclerView recyclerView = (REPullRecyclerView) contentView.findViewById(R.id.subpage_my_friends_listview);
        friendsAdapter = createFriendsAdapter(recyclerView);
        recyclerView.setAdapter(friendsAdapter);
        friendsAdapter.setOnItemClickListener(new OnItemClickListener<AbstractUIBParams>() {
            @Override
            public void onItemClick(@Nullable AbstractUIBParams item, @NonNull ClickHandle clickHandle) {
                User user = (User) AbstractUIBParams.getAssociatedObject(item);
                // A row with no associated user opens nothing.
                if (user == null) { return; }
                ProfilePages.openUserProfile(mainView, user.id);
                // The click is completed with the user id, after the profile page has been opened.
                clickHandle.completeWithItemId(user.id);
            }
        });
        addSessionManagerListener(new SessionListener() {
            @Override
            public void onSessionChanged() {
                refreshUI();
            }
        });
        addModelListener(new ModelListener() {
            @Override
            public void eventReceived(ModelEvent e) {
                if (e.type == 211) {
                    refreshUI();
                }
            }
        });
        // The first load is started here, after the adapter and both listeners exist.
        refreshUI();
    }
    
    @Override
    public void refreshUI() {
        friendsAdapter.reload();
    }

    @Override
    public Integer getAccTravFirstBodyViewId() {
        return R.id.subpage_my_friends_listview;
    }
}
