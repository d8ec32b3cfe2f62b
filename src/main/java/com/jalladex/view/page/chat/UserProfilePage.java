/*
 * Builds a user profile page whose content and options are delegated to its OtherUserProfilePage
 * body. refreshUIImpl fetches the user into the inherited volatile field, and refreshUIRun then
 * has the body show it. The settings button reads that same field to choose what to do.
 */
package com.jalladex.view.page.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.account.EditProfilePage;

/**
 * Another user's profile: an IdentifiedPage whose body is OtherUserProfilePage. The title bar's
 * settings button opens the body's options, or on the signed-in user's own profile the page that
 * edits it.
 */
public class UserProfilePage extends IdentifiedPage {
	/**
	 * Created in the constructor, before any view exists. initComponents binds it to the page view
	 * and only then starts the first refresh.
	 */
	@NonNull private final OtherUserProfilePage body;

	public UserProfilePage(@NonNull MainView mainView, int userId) {
		super(mainView, userId);
		body = new OtherUserProfilePage(controller, mainView, this);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return body.getPageType();
	}

	@Override
	protected int getLayoutID() {
		return body.getLayoutId();
	}

	@Override
	protected int getTitleStringResId() {
		return body.getTitleResId();
	}

	@Override
	protected void initComponents(View pageView) {
		body.bindViews(pageView);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getUser(getChatId(), new GetRequestCallBack<User>() {
			@Override
			protected void requestResult(@Nullable User result, int statusCode, @Nullable String errorMessage) {
				// A failed fetch closes the page with the HTTP status and skips onComplete, so
				// refreshData is not called.
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				user = result;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		body.refreshData();
	}

	@Override
	protected void actionSettingsButton(@NonNull ClickHandle clickHandle) {
		// The volatile field is read once, so the id check and the options both use the same user.
		User shown = user;
		// While no user has loaded yet, the click is only completed.
		if (shown == null) {
			clickHandle.complete();
		} else if (shown.id == controller.getCurrentUserId()) {
			openPage(new EditProfilePage(mainView));
			clickHandle.complete();
		} else {
			// Here the click handle is passed to the body still uncompleted.
			body.addOverflowOptions(shown, clickHandle);
		}
	}
}
