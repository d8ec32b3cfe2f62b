/*
 * Feeds the inbox list with one row per conversation. It pages rows in from the web service and
 * hands row binding back to InboxListComponent. When the base adapter asks loadPage for a range,
 * the server's list goes to iterateOverResources together with that range and the success
 * callback. A failed request runs the failure callback instead. Deletion calls the inbox delete
 * endpoint and drops the row by id only when the server reports success.
 */
package com.jalladex.view.page.community.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.listview.BaseListAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.uicomponents.uiblock.UIBEmptyStateListFooter;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

class InboxListAdapter extends BaseListAdapter<Object> {
	
	/**
	 * Gives access to the shared controller, which every request and every view created here goes
	 * through.
	 */
	final InboxListComponent listComponent;
	
	InboxListAdapter(InboxListComponent listComponent, Activity activity, PullToRefreshListViewContainer listViewContainer) {
		super(activity, listViewContainer);
		
		this.listComponent = listComponent;
	}
	
	@Override
	protected View getView(int position, Object obj, ViewGroup parent, View rowView) {
		// Every item reaching this method is cast to UserInbox, so only inbox items may be bound
		// here; view reuse and filling the row happen in bindInboxRow.
		return InboxListComponent.bindInboxRow(listComponent.controller, rowView, parent, (UserInbox) obj);
	}
	
	@Override
	protected void loadPage(final int firstIndex, final int howMuchToLoad, final Runnable onSuccess, final Runnable onFailure) {
		listComponent.controller.getWebserviceAPI().getInboxPage(firstIndex, howMuchToLoad, new GetRequestCallBack<ResourcesListResource<UserInbox>>() {
			@Override
			protected void handleFailure(String errorUserMsg, String errorDevMsg) {
				super.handleFailure(errorUserMsg, errorDevMsg);
				// The inherited failure handling runs first, then the caller's onFailure callback.
				onFailure.run();
			}
			
			@Override
			protected void requestResult(ResourcesListResource<UserInbox> resource) {
				handleResult(resource);
			}
			
			protected void handleResult(ResourcesListResource<UserInbox> resource) {
				// The requested range and onSuccess are passed along so the base class can place
				// the returned rows at firstIndex.
				iterateOverResources(resource, firstIndex, howMuchToLoad, onSuccess);
			}
		});
	}
	
	@Override
	protected void deleteItem(final int itemId, @NonNull final Object itemToDeleteInAdapter) {
		listComponent.controller.getWebserviceAPI().deleteInbox(itemId, new DeleteRequestCallBack<UserInbox>() {
			@Override
			public void requestResult(boolean success) {
				if (success) {
					// A failed delete leaves the row in place with no message shown.
					removeItemById(itemId);
				}
			}
		});
	}
	
	@Override
	protected int getItemId(Object object) {
		// Items that are not inbox entries get id 0.
		if (object instanceof UserInbox) {
			return ((UserInbox) object).id;
		} else {
			return 0;
		}
	}
	
	@Override
	protected View createEmptyView() {
		return UIBlocksContainer.createUIBlock(listComponent.controller.getMainActivity(), new UIBEmptyStateListFooter.Params(listComponent.controller.getMainActivity()).setIconImageResId(R.drawable.empty_discussions)
				.setHintTitleText(R.string.no_messages)
				.setHintBodyText(R.string.send_private_messages_to_other_students)).getInflatedView();
	}
	
	@Override
	protected View createRefreshView() {
		return createFooterView(listComponent.controller.getMainActivity(), listComponent.controller.getMainActivity().getString(R.string.refresh));
	}
	
	@Override
	protected boolean isSelectable(Object obj) {
		// Only inbox and user items can be selected, and they must also pass the base class's
		// check.
		return (obj instanceof UserInbox || obj instanceof User) && super.isSelectable(obj);
	}
}
