/*
 * A SearchListPage for users. It searches through the web service, draws each User as a
 * UIBUserRowItem row, and opens the user's profile on selection. The base class hands items over
 * as Object, so each override casts to User and forwards to a protected User-typed hook.
 * Subclasses can change selection, text or avatar behaviour through these hooks without casting.
 */
package com.jalladex.view.page.subpage;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.uicomponents.listview.rows.RowStyle;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.ProfilePages;
import com.jalladex.view.page.search.SearchListPage;
import com.jalladex.view.uicomponents.uiblock.UIBUserRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.List;

public class UserPickerPage extends SearchListPage {

	public UserPickerPage(MainView mainView) {
		super(mainView);
	}
	
	@NonNull
	protected View getUserView(@Nullable View parentView, @Nullable final ViewGroup parent, @NonNull User user) {
		// The row comes from a UIBlocksContainer view holder that is given parentView to reuse;
		// parent is not used.
		return UIBlocksContainer.getAsViewHolder(
				controller.getMainActivity(),
				new UIBUserRowItem.Params(controller.getMainActivity()).setUser(user),
				parentView
		).getInflatedView();
	}
	
	@Override
	@NonNull
	protected View getRowView(@Nullable View parentView, @Nullable final ViewGroup parent, @NonNull Object item) {
		return getUserView(parentView, parent, (User)item);
	}
	
	@NonNull
	@Override
	protected String getSearchHint() {
		return controller.getMainActivity().getString(R.string.search_users);
	}
	
	protected void openUserProfile(@NonNull User user) {
		ProfilePages.openUserProfile(mainView, user.id);
	}
	
	@Override
	protected void openItem(@NonNull Object item) {
		openUserProfile((User)item);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void searchUsers(String searchString, final ResultCallback<List<User>> callback) {
		controller.getWebserviceAPI().searchUsers(searchString, new GetRequestCallBack() {
			@Override
			protected void requestResult(@Nullable Object data) {
				// Unchecked cast; the response is taken to hold a list of User.
				handleResult((ResourcesListResource<User>)data);
			}
			
			protected void handleResult(@Nullable ResourcesListResource<User> data) {
				// A null response passes null to the callback, while a response passes its
				// resourcesList.
				if (data == null) {
					callback.result(null);
				} else {
					callback.result(data.resourcesList);
				}
			}
		});
	}
	
	@Override
	protected boolean isItemSelectable(int position, Object item) {
		return isRowSelectable(position, (User)item);
	}
	
	protected boolean isRowSelectable(int position, User user) {
		// By default every row is selectable; subclasses can narrow this.
		return true;
	}
	
	@Override
	protected int getItemId(@NonNull Object item) {
		// The id comes from the getUserId hook, which returns user.id unless overridden.
		return getUserId((User)item);
	}
	
	@Nullable
	@Override
	protected String getNoResultMessage() {
		return controller.getMainActivity().getString(R.string.no_user_found_with_that_name);
	}
	
	protected String getUsername(@NonNull User user) {
		return user.username;
	}
	
	protected String getSecondaryText(@NonNull User user) {
		// By default rows have no secondary text.
		return null;
	}
	
	@Override
	protected String getSecondaryText(@NonNull Object item) {
		return getSecondaryText((User)item);
	}
	
	protected String getLookingFor(@NonNull User user) {
		return user.looking_for;
	}
	
	@Override
	protected String getLookingFor(@NonNull Object item) {
		return getLookingFor((User)item);
	}
	
	@NonNull
	@Override
	protected RowStyle getListStyle() {
		return RowStyle.VERY_BIG_ROW_ROUND;
	}
	
	protected String getAvatarUrl(@NonNull User user) {
		return user.avatar_thumb_url;
	}
	
	@Override
	protected String getAvatarUrl(@NonNull Object item) {
		return getAvatarUrl((User)item);
	}
	
	protected int getUserId(@NonNull User user) {
		return user.id;
	}
	
	@Override
	protected String getTitle(@NonNull Object item) {
		// The row title is the username, through the overridable getUsername hook.
		return getUsername((User)item);
	}
	
	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.STUDENTS_SEARCH;
	}
	
}
