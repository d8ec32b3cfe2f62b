/*
 * Lists the blocked users and lets the user unblock them. refreshUI requests the list, and the
 * result is given to populateList on the UI thread. populateList builds a new adapter and item
 * listener each time. Tapping a row asks for confirmation. A yes shows the wait view and sends an
 * unblock request, whose callback calls refreshUI again whatever the outcome. populateList hides
 * the wait view at the end of each reload.
 */
package com.jalladex.view.page.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.DialogUtils;
import com.jalladex.androidutils.view.listeners.AnalyticsItemClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.androidutils.view.uicomponents.listview.EntryListAdapter;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.RowFactory;

import java.util.ArrayList;
import java.util.List;

public class BlockListPage extends BasePage2 {
    private ListView blockListView;

    public BlockListPage(MainView mainView) {
        super(mainView);
    }

    @Override
    @NonNull
    public AnalyticsContext getAnalyticsCurrentContext() {
        return AnalyticsContext.BLOCK_LIST;
    }

    @Override
    public int getLayoutID() {
        return R.layout.subpage_user_profile_edit_blocklist;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.blocked_users;
    }

    @Override
    public void initComponents(View parentView) {
        this.blockListView = (ListView) parentView.findViewById(R.id.subpage_user_profile_edit_blocklist_listview);
        // Initial load of the list.
        refreshUI();
    }

    @Override
    public void refreshUI() {
        this.controller.getWebserviceAPI().getBlockedUsers(new GetRequestCallBack() {
            @Override
            protected void requestResult(Object data) {
                handleResult((ResourcesListResource) data);
            }

            protected void handleResult(@Nullable ResourcesListResource<User> data) {
                final List<User> users = new ArrayList<>();
                // A null result becomes an empty list, so the page still gets an adapter and the
                // wait view is hidden.
                if (data != null) {
                    users.addAll(data.resourcesList);
                }
                // The list is posted to the UI thread because populateList sets the adapter and
                // views.
                BlockListPage.this.controller.getMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BlockListPage.this.populateList(users);
                    }
                });
            }
        });
    }

    /**
     * Static, so the controller is passed in explicitly. Each row comes from
     * RowFactory.createUserRow, with the recycled view arriving as parentView.
     */
    private static EntryListAdapter<User> createBlockedUserAdapter(final AppController controller, List<User> users) {
        return new EntryListAdapter<User>(controller.getMainActivity(), android.R.layout.simple_list_item_1, users) {
            @Override
            @NonNull
            public View createView(int position, View parentView, ViewGroup parent) {
                User item = getItem(position);
                assert item != null;
                return RowFactory.createUserRow(controller, parentView, parent, item);
            }
        };
    }

    private void populateList(List<User> users) {
        // A fresh adapter is made on each reload, so the click listener below always reads from
        // the adapter that is currently shown.
        final EntryListAdapter<User> blockedUserAdapter = createBlockedUserAdapter(this.controller, users);
        this.blockListView.setAdapter(blockedUserAdapter);
        this.blockListView.setOnItemClickListener(new AnalyticsItemClickListener(AnalyticsAction.ROW_SELECTION) {
            @Override
            protected void onItemClickImpl(AdapterView<?> adapterView, View view, int position, long id, ClickHandle clickHandle) {
                final User user = blockedUserAdapter.getItem(position);
                if (user != null) {
                    Runnable unblockAction = new Runnable() {
                        @Override
                        public void run() {
                            BlockListPage.this.setWaitViewVisible(true);
                            BlockListPage.this.controller.getWebserviceAPI().unblockUser(user.id, new PutRequestCallBack() {
                                @Override
                                public void requestResult(Object data, int status, String dataLabel) {
                                    handleResult((User) data, status, dataLabel);
                                }

                                // The returned user and status are ignored; the list reloads
                                // whether the unblock succeeded or not.
                                public void handleResult(User u, int status, String dataLabel) {
                                    BlockListPage.this.refreshUI();
                                }
                            });
                        }
                    };

                    // Unblocking runs only through the positive action; answering no leaves the
                    // list unchanged.
                    DialogUtils.showDialog(new DialogUtils.DialogBuilder(BlockListPage.this.controller.getMainActivity()).setMessage(R.string.unblock_question).setPositiveButtonText(R.string.yes).setNegativeButtonText(R.string.no).setPositiveAction(unblockAction));
                    // The click is completed with the user's id right after the dialog opens,
                    // before the user answers.
                    clickHandle.completeWithItemId(Integer.valueOf(user.id));
                }
            }
        });
        // Hides the wait view that the unblock action shows.
        setWaitViewVisible(false);
    }
}
