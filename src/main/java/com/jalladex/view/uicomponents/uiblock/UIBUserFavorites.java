/*
 * Lays out one page of favorite tiles. applyParams caps the list at maxFavoritesCount, splits it
 * into pages of PAGE_SIZE and adds one equal-weight tile per favorite on the current page. The
 * More button advances pageIndex in the params, reports it through the callback, and calls
 * setParams again, which rebuilds the tiles. When no favorites are shown, a single tile without a
 * click listener says so.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.desire2learn.valdosta.state.university.mobile.campuslife.directory.R;
import com.jalladex.androidutils.view.listeners.AnalyticsClickListener;
import com.jalladex.androidutils.view.listeners.ClickHandle;
import com.jalladex.controller.AppController;
import com.jalladex.controller.service.analytics.AnalyticsAction;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.utils.ResultCallback2;
import com.jalladex.view.page.campuslink.CampusLinkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of the user's favorites (up to the most the school allows), four to a page: a tap
 * opens a favorite's link, "More" shows the next page.
 */
public class UIBUserFavorites extends AbstractUIB<UIBUserFavorites.Params> {
	private static final int PAGE_SIZE = 4;
	private LinearLayout container;
	private View moreButton;

	UIBUserFavorites(@NonNull Context context) {
		super(context);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.ui_block_user_favorites;
	}

	@Override
	protected void initView(@NonNull View rootView) {
		container = rootView.findViewById(R.id.ui_block_user_favorites_container);
		moreButton = rootView.findViewById(R.id.ui_block_user_favorites_more_button);
	}

	@Override
	protected void applyParams(@NonNull final Params params) {
		super.applyParams(params);
		container.removeAllViews();
		// maxFavoritesCount defaults to 0, which shows no favorites at all until it is set.
		List<UserFavorite> shown = params.userFavorites.subList(0, Math.min(params.userFavorites.size(), params.maxFavoritesCount));
		// Rounds up: 8 shown gives (8 + 3) / 4 = 2 pages. Zero shown still counts as one page, so
		// the modulo below never divides by zero.
		final int pages = Math.max(1, (shown.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		// A pageIndex past the end wraps; for example, 3 with 2 pages shows page 1, which holds
		// favorites 4 to 7.
		final int page = params.pageIndex % pages;
		if (shown.isEmpty()) {
			addTile(context.getString(R.string.no_favorites), null);
		}
		// The last page may hold fewer than four tiles; for example, 6 shown puts two on page 1.
		for (final UserFavorite favorite : shown.subList(page * PAGE_SIZE, Math.min(shown.size(), (page + 1) * PAGE_SIZE))) {
			addTile(UIBUserFavorite.getFavoriteTitleText(context, favorite), new AnalyticsClickListener(AnalyticsAction.FAVORITE_CLICK) {
				@Override
				public void onClickImpl(View v, @NonNull ClickHandle clickHandle) {
					// A favorite with no object still gets a tile and logs the click, but it opens
					// nothing.
					if (favorite.obj != null) {
						CampusLinkHelper.openCampusLink(AppController.getInstance(context).getMainView(), favorite.obj);
					}
					clickHandle.complete();
				}
			});
		}
		// More appears only when there is a second page.
		moreButton.setVisibility(pages > 1 ? View.VISIBLE : View.GONE);
		moreButton.setOnClickListener(v -> {
			// Wraps back to page 0 after the last page. The callback hears the new index before
			// setParams rebuilds the tiles.
			params.pageIndex = (page + 1) % pages;
			ResultCallback2.result(params.pageIndexChangedCallback, params.pageIndex);
			setParams(params);
		});
	}

	private void addTile(@Nullable String title, @Nullable AnalyticsClickListener onClick) {
		TextView tile = new TextView(context);
		tile.setText(title);
		tile.setGravity(Gravity.CENTER);
		tile.setTextColor(context.getColor(R.color.text_dark));
		// 48 dp converted to pixels, for example 96 at a density of 2.
		tile.setMinHeight(Math.round(48 * context.getResources().getDisplayMetrics().density));
		tile.setOnClickListener(onClick);
		// Zero size with weight 1 gives every tile an equal share of the container's space.
		container.addView(tile, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public static class Params extends AbstractUIBParams<UIBUserFavorites> {
		@NonNull List<UserFavorite> userFavorites = new ArrayList<>();
		int maxFavoritesCount;
		int pageIndex;
		@Nullable ResultCallback2<Integer> pageIndexChangedCallback;

		public Params(@NonNull Context context) {
			super(context);
		}

		public Params setUserFavorites(@NonNull List<UserFavorite> userFavorites) {
			this.userFavorites = userFavorites;
			return this;
		}

		public Params setMaxFavoritesCount(int maxFavoritesCount) {
			this.maxFavoritesCount = maxFavoritesCount;
			return this;
		}

		public Params setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
			return this;
		}

		/** Told of the page the user has turned to. */
		public Params setPageIndexChangedCallback(@Nullable ResultCallback2<Integer> pageIndexChangedCallback) {
			this.pageIndexChangedCallback = pageIndexChangedCallback;
			return this;
		}
	}
}
