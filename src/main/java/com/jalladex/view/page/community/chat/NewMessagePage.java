/*
 * Lets the user pick a recipient for a new chat. It reuses the user picker page but searches chat
 * users through the web service, and picking a user opens a chat with them instead of a profile.
 */
package com.jalladex.view.page.community.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.CommunityChatLauncher;
import com.jalladex.view.page.subpage.UserPickerPage;

public class NewMessagePage extends UserPickerPage {
	public NewMessagePage(MainView mainView) {
		super(mainView);
	}
	
	@NonNull
	@Override
	protected String getSearchHint() {
		return controller.getMainActivity().getString(R.string.message_to);
	}
	
	@Override
	protected void openUserProfile(@NonNull User user) {
		CommunityChatLauncher.openUserChat(mainView, user.id, 1);
	}
	
	@Override
	protected void searchUsers(String searchQuery, final ResultCallback<List<User>> callback) {
		// A current user id of 0 or an empty query skips the remote search and leaves the query to
		// the base class's search.
		int userId = controller.getCurrentUserId();
		
		if (StringUtils.isNotEmpty(searchQuery) && userId != 0) {
			// The current user's id is passed twice, with the query, and the request is limited to
			// one page of 50 results.
			controller.getWebserviceAPI().searchChatUsers(userId, userId, searchQuery, 1, 50, new GetRequestCallBack<ResourcesListResource<User>>() {
				@Override
				protected void requestResult(@Nullable ResourcesListResource<User> resource) {
					handleResult(resource);
				}
				
				protected void handleResult(@Nullable ResourcesListResource<User> resource) {
					// A null resource is passed on as a null result, so the callback must accept
					// null.
					if (resource == null) {
						callback.result(null);
					} else {
						callback.result(resource.resourcesList);
					}
				}
			});
		} else {
			super.searchUsers(searchQuery, callback);
		}
	}
	
	@Override
	protected int getMinQueryLength() {
		// Returns 0 as the minimum query length; searchUsers itself sends empty queries to the
		// base search.
		return 0;
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.SELECT_USER;
	}
	
}
