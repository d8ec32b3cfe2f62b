/*
 * Lists the user's groups of the store-club and calendar types, read from the local model rather
 * than requested page by page. Rows are sorted by name, and each row opens the store or calendar
 * page that its group relates to. Each time the view is added, a sync starts and the list reloads
 * when it finishes. A social-group change in the model also reloads the list. The empty state
 * offers a button that opens group browsing.
 */
package com.jalladex.view.page.subpage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.ImageUtils.IconResource;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.ListViewAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.OnItemClickListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.paging.callbacks.PageLoadCallback;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.model.listeners.ModelListener;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.page.groups.BrowseGroupsPage;
import com.jalladex.view.page.schoolcalendar.SchoolCalendarDetailsPage;
import com.jalladex.view.page.store.StorePage;
import com.jalladex.view.uicomponents.PagedListView;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyGroupsPage extends BasePage2 {

    private PagedListView<SocialGroup> groupsAdapter;

    public MyGroupsPage(@NonNull MainView mainView) {
        super(mainView);
    }

    @NonNull
    private PagedListView<SocialGroup> createGroupsAdapter(RERecyclerView recyclerView) {
        return new PagedListView<SocialGroup>(controller.getMainActivity(), recyclerView) {
            @NonNull
            @Override
            protected AbstractUIBParams createRowParams(@NonNull SocialGroup item) {
                return new UIBImageRowItem.Params(controller.getMainActivity())
                        .setImage(new IconResource(item.image_url))
                        .setTitle(item.name);
            }

            @Override
            protected int getObjectId(@NonNull SocialGroup item) {
                return item.id;
            }

            @Override
            protected void loadPage(int beginIndex, int endIndex, @NonNull PageLoadCallback<SocialGroup> pageCallback) {
                // The paging indices are ignored. The model's groups are filtered to the two
                // types, sorted by name and returned in one call, matching the Integer.MAX_VALUE
                // page size.
                List<SocialGroup> listedGroups = new ArrayList<>();
                List<SocialGroup> allSocialGroups = MyGroupsPage.this.controller.getModel().getSocialGroupsModel().getMySocialGroups();
                for (SocialGroup socialGroup : allSocialGroups) {
                    if (SocialGroup.SocialGroupType.isSocialGroupOfType(socialGroup, SocialGroup.SocialGroupType.TYPE_STORE_CLUB, SocialGroup.SocialGroupType.TYPE_CALENDAR)) {
                        listedGroups.add(socialGroup);
                    }
                }
                Collections.sort(listedGroups, SocialGroup.SOCIAL_GROUP_BY_NAME_COMPARATOR);
                // The finished list is handed over directly, not as a web response.
                pageCallback.onItemsLoaded(listedGroups);
            }

            @Override
            protected int getPageSize() {
                return Integer.MAX_VALUE;
            }

            @Override
            protected View createEmptyView() {
                return ListViewAdapter.createEmptyStateView(controller.getMainActivity(), R.drawable.ic_groups_empty,
                        controller.getMainActivity().getString(R.string.no_groups),
                        controller.getMainActivity().getString(R.string.browse_groups),
                        new AnalyticsClickListener(AnalyticsAction.BROWSE_GROUPS) {
                            @Override
                            public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
                                openPage(new BrowseGroupsPage(mainView, 0));
                                clickHandle.complete();
                            }
                        });
            }
        };
    }

    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.MY_GROUPS;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.subpage_my_groups;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.my_groups;
    }

    @Override
    protected void initComponents(View contentView) {
        RERecyclerView recyclerView = (RERecyclerView) contentView.findViewById(R.id.subpage_my_groups_listview);
        groupsAdapter = createGroupsAdapter(recyclerView);
        recyclerView.setAdapter(groupsAdapter);

        groupsAdapter.setOnItemClickListener(new OnItemClickListener<AbstractUIBParams>() {
            @Override
            public void onItemClick(@Nullable AbstractUIBParams item, @NonNull ClickHandle clickHandle) {
                SocialGroup socialGroup = (SocialGroup) AbstractUIBParams.getAssociatedObject(item);
                if (socialGroup == null) { return; }
                // Calendar groups open calendar details and store-club groups open the store page,
                // both by related_obj_id. A group of another type opens nothing, but the click is
                // still completed with its id.
                if (SocialGroup.SocialGroupType.getSocialGroupType(socialGroup) == SocialGroup.SocialGroupType.TYPE_CALENDAR) {
                    openPage(new SchoolCalendarDetailsPage(mainView, socialGroup.related_obj_id));
                } else if (SocialGroup.SocialGroupType.getSocialGroupType(socialGroup) == SocialGroup.SocialGroupType.TYPE_STORE_CLUB) {
                    openPage(new StorePage(mainView, socialGroup.related_obj_id));
                }
                clickHandle.completeWithItemId(socialGroup.id);
            }
        });

        // Needed because loadPage reads the model directly. Without this listener, changes to the
        // model would not show until the next reload.
        addModelListener(new ModelListener() {
            @Override
            public void socialGroupsChanged() {
                refreshUI();
            }
        });
    }

    @Override
    public void refreshUI() {
        groupsAdapter.reload();
    }

    @Override
    public void viewAdded() {
        super.viewAdded();
        // refreshUI runs when the sync finishes, whatever its result, because the callback ignores
        // its argument.
        controller.getServices().getSyncService().synchronize(new ResultCallback<Void>() {
            @Override
            public void result(@Nullable Void nothing) {
                refreshUI();
            }
        });
    }
}
