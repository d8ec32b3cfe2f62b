package com.jalladex.view.page;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * A page of blocks that shows one resource of the web service, fetched on each refresh with
 * what else loadMore() loads beside it. The page closes when the resource cannot be had.
 */
public abstract class ResourceBlocksPage<T> extends BasePage2 {
	/**
	 * Written by refreshUIImpl, which blocks on the request, and read by refreshUIRun. It is
	 * volatile so the reader sees the latest result.
	 */
	@Nullable protected volatile T resource;
	protected UIBlocksContainer blocksContainer;

	protected ResourceBlocksPage(@NonNull MainView mainView) {
		super(mainView);
	}

	protected abstract void fetch(@NonNull GetRequestCallBack<T> callback);

	/**
	 * Loads, off the UI thread, what the page shows beside the resource.
	 */
	protected void loadMore() {
	}

	protected abstract void addBlocks(@NonNull T shown);

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_blocks;
	}

	@Override
	protected void initComponents(View pageView) {
		blocksContainer = pageView.findViewById(R.id.subpage_blocks_container);
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		GetRequestCallBack<T> callback = new GetRequestCallBack<>();
		fetch(callback);
		// Blocks this thread until the request has answered.
		T result = callback.waitAndGetResult().getResult();
		if (result == null) {
			// The previous resource is kept and onComplete does not run.
			closeSubPageWithHttpErrorCode(callback.getStatusCode());
			return;
		}
		// Runs before the resource is set, so refreshUIRun never gets a resource without what
		// loadMore loads with it.
		loadMore();
		resource = result;
		onComplete.run();
	}

	@Override
	protected void refreshUIRun() {
		// Read once so that clearing and adding use the same value, even if a refresh sets a new
		// one in between.
		T shown = resource;
		// Nothing is drawn until a fetch has succeeded.
		if (shown == null) {return;}
		blocksContainer.clearContent();
		addBlocks(shown);
	}
}
