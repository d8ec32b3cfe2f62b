/*
 * Builds a chat page that is rebuilt from scratch on every refresh. initComponents wires the
 * header avatar, registers imageListener with the activity and starts the first refresh.
 * refreshUIImpl asks for the chat's two participants and stores them in volatile fields before
 * running onComplete. refreshUIRun then reads those fields, creates a fresh ChatPageComponent over
 * the page layout and refreshes its header. kill unregisters the listener and kills the component,
 * so images picked after the page is gone are not delivered to it.
 */
package com.jalladex.view.page.chat;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.mainactivity.listeners.ActivityListener;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.community.ProfilePages;

/**
 * The chat with another user: an IdentifiedPage whose body is a ChatPageComponent. Each refresh
 * loads the two users as the chat sees them and builds the chat again, with its messages; the
 * title is the other's name, and their picture in the title bar opens their profile. A picture
 * the user picks (request code 3) is sent.
 */
public class ChatPage extends IdentifiedPage {
	/**
	 * imageListener compares activity results with this code and ignores every result that carries
	 * any other code.
	 */
	static final int IMAGE_REQUEST_CODE = 3;

	/**
	 * Stays null until refreshUIRun has all three values it needs, and any image picked before
	 * then is dropped. Each refresh replaces it after the previous one has been killed.
	 */
	@Nullable private ChatPageComponent component;
	/**
	 * Written in the request callback and read in refreshUIRun, so volatile makes the new value
	 * visible to whichever thread reads it.
	 */
	@Nullable private volatile User currentUser;
	private ViewGroup content;
	/**
	 * Held in a field so that kill can remove the very instance that initComponents added.
	 */
	private final ActivityListener imageListener = result -> {
		if (result.requestCode == IMAGE_REQUEST_CODE && component != null) {
			component.sendImage(result.image);
		}
	};

	public ChatPage(@NonNull MainView mainView, int userId) {
		super(mainView, userId);
	}

	@NonNull
	@Override
	public AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CHAT;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.page_chat;
	}

	@Override
	protected int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}

	@Override
	protected void initComponents(View pageView) {
		// The parent of the page view holds the chat layout as its first child, and refreshUIRun
		// replaces that child and reads it back.
		content = (ViewGroup) pageView.getParent();
		getView().findViewById(R.id.header_avatar_button).setOnClickListener(new AnalyticsClickListener(AnalyticsAction.OPEN_OTHER_USER_PROFILE) {
			@Override
			public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
				ProfilePages.openUserProfile(mainView, getChatId());
				clickHandle.complete();
			}
		});
		controller.getMainActivity().addActivityListener(imageListener);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getChatParticipants(getChatId(), new GetRequestCallBack<ResourcesListResource<User>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<User> result, int statusCode, @Nullable String errorMessage) {
				// When the participants cannot be had, the page closes with the HTTP status, and
				// onComplete is not run.
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				// The list is read by position: index 0 is taken as the signed-in user and index 1
				// as the other. A list with fewer than two entries throws
				// IndexOutOfBoundsException here.
				currentUser = result.resourcesList.get(0);
				user = result.resourcesList.get(1);
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		// The volatile fields are copied to locals so that the null check and the later uses see
		// the same users.
		User chatUser = user;
		User me = currentUser;
		AppConfiguration configuration = controller.getModel().getSchoolInfo().getAppConfiguration();
		if (chatUser == null || me == null || configuration == null) {return;}
		setTitleComponentText(chatUser.username);
		// On the first run, child 0 is the page's own view. On later runs, the old component is
		// killed and a freshly inflated layout takes its place, so the new component binds to
		// views the old one never touched.
		if (component != null) {
			component.kill();
			content.removeAllViews();
			content.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.page_chat, content, false));
		}
		component = new ChatPageComponent(controller, mainView, this, configuration, me, chatUser, content.getChildAt(0), null);
		component.refreshHeader();
	}

	@Override
	public void kill() {
		super.kill();
		controller.getMainActivity().removeActivityListener(imageListener);
		if (component != null) {
			component.kill();
		}
	}
}
