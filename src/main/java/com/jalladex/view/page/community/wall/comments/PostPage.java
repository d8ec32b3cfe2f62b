/*
 * Builds a generic post page over ResourceBlocksPage for a post and its comments. Subclasses
 * supply the post fetch and fetchComments. loadMore fetches the comments into a volatile list, and
 * addBlocks then adds the post, a section title and one row per comment, each comment row
 * highlighted when its id equals markedId.
 */
package com.jalladex.view.page.community.wall.comments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.studentlifemobileapi.resource.Post;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.ResourceBlocksPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import java.util.ArrayList;
import java.util.List;

/**
 * A post with its comments or replies under a section title, each under its author's name, the
 * one the page was opened for marked out. The page closes when the post cannot be had.
 */
abstract class PostPage<P extends Post, C extends Post> extends ResourceBlocksPage<P> {
	final int postId;
	@Nullable final Integer markedId;
	@StringRes private final int commentsTitleResId;
	/**
	 * The whole list is replaced in loadMore and never changed in place. It starts empty and
	 * becomes empty again when a fetch fails.
	 */
	@NonNull private volatile List<C> comments = new ArrayList<>();

	PostPage(@NonNull MainView mainView, int postId, @Nullable Integer markedId, @StringRes int commentsTitleResId) {
		super(mainView);
		this.postId = postId;
		this.markedId = markedId;
		this.commentsTitleResId = commentsTitleResId;
	}

	protected abstract void fetchComments(@NonNull GetRequestCallBack<ResourcesListResource<C>> callback);

	@Override
	protected int getTitleStringResId() {
		return R.string.post;
	}

	/**
	 * Blocks until the comments response arrives.
	 */
	@Override
	protected void loadMore() {
		GetRequestCallBack<ResourcesListResource<C>> commentsCallback = new GetRequestCallBack<>();
		fetchComments(commentsCallback);
		ResourcesListResource<C> loaded = commentsCallback.waitAndGetResult().getResult();
		// A failed fetch shows an empty comment list instead of leaving the previous comments on
		// screen.
		comments = loaded == null ? new ArrayList<C>() : loaded.resourcesList;
	}

	@Override
	protected void addBlocks(@NonNull P shown) {
		// Null is passed here, so in this default layout the post itself is never highlighted.
		addPost(shown, null);
		addComments();
	}

	void addComments() {
		// The section title is added even when there are no comments.
		blocksContainer.addUIBlockItem(controller.getMainActivity(), new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(commentsTitleResId));
		for (C comment : comments) {
			addPost(comment, markedId);
		}
	}

	void addPost(@NonNull Post shown, @Nullable Integer markedId) {
		UIBBaseRowItem.Params row = new UIBBaseRowItem.Params(controller.getMainActivity())
				.setTitle(shown.creator_info.name).setDescription(shown.message).setDescriptionMaxLines(Integer.MAX_VALUE);
		// markedId is checked for null before it is unboxed for the int comparison. Example:
		// markedId 42 highlights only the row whose id is 42.
		if (markedId != null && shown.id == markedId) {
			row.setBackgroundColor(controller.getMainActivity().getColor(R.color.highlight));
		}
		blocksContainer.addUIBlockItem(controller.getMainActivity(), row);
	}
}
