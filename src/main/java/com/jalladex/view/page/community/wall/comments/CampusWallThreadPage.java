package com.jalladex.view.page.community.wall.comments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.BasePage2;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of the campus wall with its comments, each under its author's name, the one the page
 * was opened for marked out. The page closes when the post cannot be had.
 */
public class CampusWallThreadPage extends BasePage2 {
	private final int threadId;
	@Nullable private final Integer commentId;
	@Nullable private volatile CampusWallThread thread;
	@NonNull private volatile List<CampusWallComment> comments = new ArrayList<>();
	private UIBlocksContainer blocksContainer;

	public CampusWallThreadPage(@NonNull MainView mainView, int threadId) {
		this(mainView, threadId, null);
	}

	/**
	 * The post, with the comment of the id marked out.
	 */
	public CampusWallThreadPage(@NonNull MainView mainView, int threadId, @Nullable Integer commentId) {
		super(mainView);
		this.threadId = threadId;
		this.commentId = commentId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.post;
	}

	@Override
	protected void initComponents(View pageView) {
		blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		controller.getWebserviceAPI().getCampusWallThread(threadId, new GetRequestCallBack<CampusWallThread>() {
			@Override
			protected void requestResult(@Nullable CampusWallThread result, int statusCode, @Nullable String errorMessage) {
				if (result == null) {
					closeSubPageWithHttpErrorCode(statusCode);
					return;
				}
				GetRequestCallBack<ResourcesListResource<CampusWallComment>> commentsCallback = new GetRequestCallBack<>();
				controller.getWebserviceAPI().getCampusWallComments(threadId, commentsCallback);
				ResourcesListResource<CampusWallComment> loaded = commentsCallback.waitAndGetResult().getResult();
				thread = result;
				comments = loaded == null ? new ArrayList<CampusWallComment>() : loaded.resourcesList;
				onComplete.run();
			}
		});
	}

	@Override
	protected void refreshUIRun() {
		CampusWallThread shown = thread;
		if (shown == null) {return;}
		blocksContainer.clearContent();
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBBaseRowItem.Params(controller.getMainActivity())
				.setTitle(shown.creator_info.name).setDescription(shown.message).setDescriptionMaxLines(Integer.MAX_VALUE));
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(R.string.comments));
		for (CampusWallComment comment : comments) {
			UIBBaseRowItem.Params params = new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitle(comment.creator_info.name).setDescription(comment.message).setDescriptionMaxLines(Integer.MAX_VALUE);
			if (commentId != null && comment.id == commentId) {
				params.setBackgroundColor(controller.getMainActivity().getColor(R.color.highlight));
			}
			blocksContainer.addUIBlockItem(controller.getMainActivity(), params);
		}
	}

	@Override
	public @NonNull AnalyticsContext getAnalyticsCurrentContext() {
		return AnalyticsContext.CAMPUS_WALL_THREAD;
	}
}
